/*
 * Enumerates log tags, each carrying its tag string in the tag field.
 */
package app.trace;

public enum LogTag {
    DEFAULT("kakao.sdk");

    public final String tag;

    LogTag(String tag) {
        this.tag = tag;
    }
}
