/*
 * Declares a subtype of StatusCallback that adds no methods of its own.
 */
package app.device;

public interface DefaultStatusCallback extends StatusCallback {
}
