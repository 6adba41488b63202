/*
 * Shows a short connection-error toast when the one-shot title fetch fails, but only while the
 * fragment is attached, since getActivity returns null otherwise.
 */
package unnamed;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class TitleErrorListener implements Response.ErrorListener {
    private final LiveMatchFragment outer;

    TitleErrorListener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (outer.getActivity() != null) {
            Toast.makeText(outer.getActivity(), "Internet connection error!!", Toast.LENGTH_SHORT).show();
        }
    }
}
