/* Stand-in for the Kakao login SDK's entry class: a holds the adapter the app hands over once at
   start (BaseApplication); a_2 is thrown when it is handed over a second time. */
package d.e.a;

public final class m {

    public static Adapter a;

    /** The type of the app's adapter (app.ui.callbacks.sdk.SdkAdapter); the stand-in asks it nothing. */
    public abstract static class Adapter {
    }

    public static class a_2 extends RuntimeException {
        public a_2() {
            super("the Kakao SDK is already initialized");
        }
    }
}
