/* Stand-in for the Kakao login SDK's auth type: the way a session is to be opened. */
package d.e.a;

public enum g_2 {
    KAKAO_TALK
}
