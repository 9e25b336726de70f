/*
 * Declares a callback taking an app id, a next-task flag and a StatusCallback.
 */
package app.device;

public interface ResultListener {
    void onResult(String appId, boolean hasNextTask, StatusCallback callback);
}
