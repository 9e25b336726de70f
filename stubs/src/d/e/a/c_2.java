/* Stand-in for the Kakao login SDK's approval type, given to the session at start (BaseApplication). */
package d.e.a;

public enum c_2 {
    INDIVIDUAL
}
