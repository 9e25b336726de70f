package http.body;

import d.d.a.a.c.n.n;

/**
 * Base for multipart body parts; every part must carry a content type.
 */
public abstract class AbstractContentBody implements ContentBody {
    public final org.apache.http.entity.ContentType contentType;

    public AbstractContentBody(org.apache.http.entity.ContentType contentType) {
        n.U(contentType, "Content type");
        this.contentType = contentType;
    }

}
