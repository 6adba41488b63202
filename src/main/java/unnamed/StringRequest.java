/*
 * Volley request that returns the response body as a String and drops the result if it is
 * cancelled before delivery. Only the public constructor, with its ignored byte argument, can
 * create one. Cancel clears the listener under a lock, and deliverResponse reads it under that
 * lock, so a cancelled request never reaches its listener.
 */
package unnamed;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public final class StringRequest extends Request<String> {

    private Response.Listener<String> responseListener;

    /**
     * Guards responseListener between cancel and deliverResponse, which may run on different
     * threads.
     */
    private final Object mLock = new Object();

    private StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(url, errorListener);
        this.responseListener = listener;
    }

    // The byte parameter only separates this public constructor from the private one.
    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener, byte ignored) {
        this(url, listener, errorListener);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;

        try {
            // Decodes with the charset from the Content-Type header; Volley's parseCharset assumes
            // ISO-8859-1 when the header names none.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // An unsupported charset falls back to the platform default, so parsing never ends in
            // an error response.
            parsed = new String(response.data);
        }
        // The cache entry comes from the response headers, so Volley's cache follows the server's
        // caching rules.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public final void cancel() {
        // The listener is nulled after the base cancel, so any response still in flight is dropped
        // by deliverResponse.
        super.cancel();
        synchronized (mLock) {
            responseListener = null;
        }
    }

    @Override
    public final void deliverResponse(String response) {
        // Only deliver the response if the request hasn't been canceled.
        Response.Listener<String> listener;
        // The listener is copied under the lock and invoked outside it, so a concurrent cancel
        // cannot leave it null midway or block on the callback.
        synchronized (mLock) {
            listener = responseListener;
        }
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
