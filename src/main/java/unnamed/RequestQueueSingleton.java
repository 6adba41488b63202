/*
 * Lazily builds one Volley request queue on the first getInstance call and hands every later
 * caller the same instance, so all requests added through it share one queue.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

/**
 * One request queue for the whole process, made by Volley.newRequestQueue on first use.
 */
public final class RequestQueueSingleton {
    private static RequestQueueSingleton instance;
    private final RequestQueue requestQueue;

    private RequestQueueSingleton(Context context) {
        // The application context is passed, so the queue does not keep the first caller's
        // context.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized, so two first calls cannot both build a queue. After the first call, the
     * context argument is ignored.
     */
    public static synchronized RequestQueueSingleton getInstance(Context context) {
        if (instance == null)
            instance = new RequestQueueSingleton(context);
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        requestQueue.add(request);
    }
}
