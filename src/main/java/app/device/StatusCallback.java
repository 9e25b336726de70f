/*
 * Declares the callback through which integer status codes such as 0, 1, 2, 3 and 6 are reported.
 */
package app.device;

public interface StatusCallback {

    void onStatus(int status);
}
