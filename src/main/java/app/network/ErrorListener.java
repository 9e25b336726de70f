package app.network;

import d.b.b.k;
import d.b.b.l;
import d.b.b.p;
import d.b.b.r;
import d.b.b.s;
import d.b.b.t;

/**
 * Forwards every error with a null map. Nothing is reported while owner.listener is null.
 */
public class ErrorListener implements p.a_2 {
    public final int requestId;
    public final NetworkRequest owner;

    public ErrorListener(final NetworkRequest o, final int rId) {
        owner = o;
        requestId = rId;

    }

    @Override
    public void a(t error) {
        // No type-specific handling; every error is forwarded to the listener below.
        if (error instanceof s || error instanceof k) {
        } else if (error instanceof d.b.b.a_2) {
        } else if (error instanceof r) {
        } else if (error instanceof d.b.b.i) {
        } else if (error instanceof l) {
        }


        if(owner.listener != null){
            owner.listener.onError(requestId, error, null);
        }


    }
}
