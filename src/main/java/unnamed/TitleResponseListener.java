package unnamed;

import android.widget.TextView;

import com.android.volley.Response;
import com.tallero.cricketline.cricketapp.livescoreline.R;

final class TitleResponseListener implements Response.Listener {
    private final LiveMatchFragment outer;

    TitleResponseListener(LiveMatchFragment outer) {
        this.outer = outer;
    }

    @Override
    public void onResponse(Object response) {
        // The body arrives as a JSON string literal, so the surrounding quotes are stripped. A
        // title of one character or fewer, or the literal "null", is ignored, and the activity's
        // title stays.
        String title = ((String) response).replaceAll("\"", "");
        if (title != null && title.length() > 1 && !title.toLowerCase().trim().equals("null")) {
            outer.title = title;
            ((TextView) outer.rootView.findViewById(R.id.textMatchTitle)).setText(outer.title.toUpperCase());
        }
    }
}
