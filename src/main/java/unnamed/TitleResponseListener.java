/*
 * Sets the match title from the one-shot title fetch, replacing any title taken from the activity.
 */
package unnamed;

import android.widget.TextView;

import com.android.volley.Response;
import com.tallero.cricketline.cricketapp.livescoreline.R;

final class TitleResponseListener implements Response.Listener<String> {
    private final LiveMatchFragment outer;

    TitleResponseListener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(String response) {
        String title = response.replaceAll("\"", "");
        // The body is a JSON string, so its quotes are stripped first; for example, "\"Final\""
        // becomes Final and is shown upper-cased. A result of one character or fewer, or the
        // literal null in any case with padding trimmed, is ignored.
        if (title != null && title.length() > 1 && !title.toLowerCase().trim().equals("null")) {
            outer.title = title;
            ((TextView) outer.rootView.findViewById(R.id.textMatchTitle)).setText(outer.title.toUpperCase());
        }
    }
}
