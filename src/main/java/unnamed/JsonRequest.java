/*
 * Base for JSON Volley requests that leaves parsing to subclasses and adds listener delivery that
 * stops after cancel. The body field is always null, so getBody returns null and no request body
 * is sent, while both content-type getters report JSON in UTF-8. Cancel clears the listener under
 * a lock, and deliverResponse reads it under the same lock.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.UnsupportedEncodingException;

/**
 *
 * A request for retrieving a T type response body at a given URL.
 */

public abstract class JsonRequest<T> extends Request<T> {
    private final String body;

    /**
     * Resolves to "application/json; charset=utf-8".
     */
    private static final String CONTENT_TYPE_HEADER = String.format("application/json; charset=%s", "utf-8");

    private Response.Listener<T> responseListener;

    /**
     * Guards responseListener, which cancel and deliverResponse may touch from different threads.
     */
    private final Object mLock = new Object();

    public JsonRequest(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.responseListener = listener;
        this.body = null;
    }

    @Override
    public abstract Response<T> parseNetworkResponse(NetworkResponse response);

    @Override @Deprecated
    public final byte[] getPostBody() {
        return getBody();
    }

    /**
     * Clearing the listener after super.cancel() means a response that arrives late is dropped,
     * not delivered.
     */
    @Override
    public final void cancel() {
        super.cancel();
        synchronized (mLock) {
            responseListener = null;
        }
    }

    @Override
    public final void deliverResponse(T response) {
        // Only deliver the response if the request hasn't been canceled.
        Response.Listener<T> listener;
        // The listener is copied under the lock and called outside it, so a cancel during the
        // callback neither blocks nor causes a null dereference.
        synchronized (mLock) {
            listener = responseListener;
        }

        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    public final byte[] getBody() {
        try {
            // Only the constructor sets body, and it sets null, so this returns null.
            return body == null ? null : body.getBytes("utf-8");
        } catch (UnsupportedEncodingException e) {
            VolleyLog.e(
                    "Unsupported Encoding while trying to get the bytes of %s using %s",
                    body,
                    "utf-8"
            );
            return null;
        }
    }

    @Override @Deprecated
    public final String getPostBodyContentType() {
        return CONTENT_TYPE_HEADER;
    }

    @Override
    public final String getBodyContentType() {
        return CONTENT_TYPE_HEADER;
    }
}
