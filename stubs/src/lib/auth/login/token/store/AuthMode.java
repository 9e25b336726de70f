/* Stand-in for the Naver login SDK's error codes under their other name (d.i.a.a.d.a_2). */
package lib.auth.login.token.store;

public enum AuthMode {
    NONE
}
