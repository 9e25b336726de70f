/* Stand-in for the Kakao login SDK's OptionalBoolean (the value the app compares with). */
package d.e.e;

public enum c_2 {
    FALSE
}
