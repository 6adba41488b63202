package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONTokener;

/**
 * Stand-in for the Firebase Realtime Database's reference to one location. fetch reads it once;
 * subscribe delivers the current value at once and again whenever it changes (by polling the REST
 * form every POLL_MILLIS), always on the main thread, until unsubscribe.
 */
public final class ScoreSubscription {
    static long POLL_MILLIS = 1000;
    private static final ThreadFactory DAEMONS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "database");
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ScheduledExecutorService POLLER = Executors.newScheduledThreadPool(2, DAEMONS);
    private static final ExecutorService FETCHER = Executors.newCachedThreadPool(DAEMONS);

    private final ApiClient client;
    private final String path;
    private final Map<ResultListener, ScheduledFuture<?>> polls = new ConcurrentHashMap<>();

    ScoreSubscription(ApiClient client, String path) {
        this.client = client;
        this.path = path;
    }

    public ScoreSubscription child(String key) {
        // Keys are not checked here, while the database client's child throws on a key holding
        // '.', '#', '$', '[' or ']'.
        return new ScoreSubscription(client, path.isEmpty() ? key : path + "/" + key);
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public void fetch(final ResultListener listener) {
        FETCHER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(listener, parse(download()), null, false);
                } catch (IOException | JSONException e) {
                    deliver(listener, null, new FetchError(e.toString()), false);
                }
            }
        });
    }

    public void subscribe(final ResultListener listener) {
        unsubscribe(listener);
        polls.put(listener, POLLER.scheduleWithFixedDelay(new Runnable() {
            String last;

            @Override
            public void run() {
                try {
                    // A failed poll never reaches onError in this stub, while the database client
                    // calls onCancelled when the server refuses the listener, as on a permission
                    // denial.
                    String body = download();
                    if (!body.equals(last)) {
                        last = body;
                        deliver(listener, parse(body), null, true);
                    }
                } catch (IOException | JSONException e) {
                    // Like the database client offline: no value, tried again at the next poll.
                }
            }
        }, 0, POLL_MILLIS, TimeUnit.MILLISECONDS));
    }

    public void unsubscribe(ResultListener listener) {
        ScheduledFuture<?> poll = polls.remove(listener);
        if (poll != null)
            poll.cancel(false);
    }

    private void deliver(final ResultListener listener, final JsonNode node, final FetchError error,
                         final boolean live) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A subscription ended meanwhile delivers nothing more.
                if (live && !polls.containsKey(listener))
                    return;
                if (error != null)
                    listener.onError(error);
                else
                    listener.onResult(node);
            }
        });
    }

    private JsonNode parse(String body) throws JSONException {
        return new JsonNode(this, new JSONTokener(body).nextValue());
    }

    private String download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(client.baseUrl + "/" + path + ".json").openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; )
                out.write(buffer, 0, n);
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
