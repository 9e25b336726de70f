package app.ui.callbacks.sdk;

import d.e.a.m;

/**
 * The app's adapter for the Kakao login SDK, handed over at start (BaseApplication). The SDK asks
 * it for nothing, so it adds nothing to the SDK's adapter type.
 */
public class SdkAdapter extends m.Adapter {
}
