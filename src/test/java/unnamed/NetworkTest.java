/*
 * Exercises the project's Volley request classes and JsonFetcher against the data server. Both
 * listeners write into one AtomicReference. Each test waits until it is filled, then checks
 * whether it holds a parsed body or a VolleyError. It is cleared before a second request reuses
 * it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    private RequestQueue queue;
    /**
     * Holds whatever was delivered last, success or error. Null means nothing has arrived yet.
     */
    private final AtomicReference<Object> answer = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        TestData.start();
        queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
    }

    private final Response.Listener<Object> success = answer::set;
    private final Response.ErrorListener failure = answer::set;

    @Test
    public void jsonAndStringRequestsAreAnsweredByTheDataServer() throws Exception {
        // The raw Listener cast lets the Object-typed listener be passed where the request expects
        // a typed one.
        queue.add(new JsonObjectRequest("http://127.0.0.1:18080/api/update", (Response.Listener) success, failure, (byte) 0));
        TestData.await(() -> answer.get() != null);
        assertEquals(2, ((JSONObject) answer.get()).getJSONArray("Update_Dialog").length());

        // Cleared so the wait below sees only the second answer.
        answer.set(null);
        queue.add(new StringRequest("http://127.0.0.3:18080/api/live_series", (Response.Listener) success, failure, (byte) 0));
        TestData.await(() -> answer.get() != null);
        assertTrue(((String) answer.get()).contains("Big Bash League"));
    }

    @Test
    public void aBodyThatIsNotJsonReachesTheErrorListener() throws Exception {
        // live_series answers with text that is not a JSON object, so parsing fails and the error
        // listener receives a VolleyError.
        queue.add(new JsonObjectRequest("http://127.0.0.1:18080/api/live_series", (Response.Listener) success, failure, (byte) 0));
        TestData.await(() -> answer.get() != null);
        assertTrue(answer.get() instanceof VolleyError);
    }

    @Test
    public void aCancelledRequestDeliversNothing() throws Exception {
        StringRequest cancelled = new StringRequest("http://127.0.0.1:18080/api/update", (Response.Listener) success, failure, (byte) 0);
        AtomicReference<Object> control = new AtomicReference<>();
        queue.add(cancelled);
        cancelled.cancel();
        // A second request with its own holder shows when the queue has had time to deliver. Once
        // it has answered, a null answer shows the cancelled request delivered nothing.
        queue.add(new StringRequest("http://127.0.0.1:18080/api/update", control::set, control::set, (byte) 0));
        TestData.await(() -> control.get() != null);
        assertNull(answer.get());
    }

    @Test
    public void jsonFetcherReturnsTheUpdateListAndNullWhenTheServerIsDown() throws Exception {
        // Called directly rather than through a queue, so it returns the parsed update list
        // synchronously.
        JSONObject updates = JsonFetcher.fetchJson();
        assertNotNull(updates);
        assertEquals("Live Cricket Score", updates.getJSONArray("Update_Dialog").getJSONObject(1).getString("App_Match_String"));
        TestData.stop();
        try {
            // With the server stopped, fetchJson returns null instead of throwing. The server is
            // restarted in finally for later tests.
            assertNull(JsonFetcher.fetchJson());
        } finally {
            TestData.start();
        }
    }
}
