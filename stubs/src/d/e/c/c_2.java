/* Stand-in for the Kakao login SDK's ErrorResult: a = the error code (-777 = client error). */
package d.e.c;

public class c_2 {

    public final int a;

    private final String message;

    public c_2(int a, String message) {
        this.a = a;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorResult{code=" + a + ", msg=" + message + "}";
    }
}
