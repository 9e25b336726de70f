/* Stand-in for the Naver login SDK's error codes; b(text) gives the code stored as text (NONE for
   none or an unknown one). */
package d.i.a.a.d;

public enum a_2 {
    NONE, LOGIN_UNAVAILABLE;

    public static a_2 b(String code) {
        for (a_2 value : values()) {
            if (value.name().equals(code)) {
                return value;
            }
        }
        return NONE;
    }
}
