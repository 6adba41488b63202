/*
 * Saves the session speech switch under "sessionSpeechOn" and copies it into the fragment.
 * updateSessionViews checks that field before speaking session runs, and onResume reads the stored
 * value back with a default of true.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class SessionToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final LiveMatchFragment outer;
    private final SharedPreferences prefs;

    SessionToggleListener(LiveMatchFragment outer, SharedPreferences prefs) {
        this.outer = outer;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sessionSpeechOn", true);
            outer.sessionSpeechOn = true;
            editor.apply();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("sessionSpeechOn", false);
            outer.sessionSpeechOn = false;
            editor.apply();
        }
    }
}
