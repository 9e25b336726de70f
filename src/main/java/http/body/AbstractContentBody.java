package http.body;

import d.d.a.a.c.n.n;

/**
 * Base for multipart body parts; every part must carry a content type.
 */
public abstract class AbstractContentBody implements ContentBody {
    public final g.a.a.b.a_2 contentType;

    public AbstractContentBody(g.a.a.b.a_2 contentType) {
        n.U(contentType, "Content type");
        this.contentType = contentType;
    }

}
