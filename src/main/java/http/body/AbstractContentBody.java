/*
 * Shared base for the body types below: it holds the content type and rejects null through
 * Args.notNull.
 */
package http.body;

import org.apache.http.util.Args;

public abstract class AbstractContentBody implements ContentBody {
    public final org.apache.http.entity.ContentType contentType;

    public AbstractContentBody(org.apache.http.entity.ContentType contentType) {
        Args.notNull(contentType, "Content type");
        this.contentType = contentType;
    }

}
