/*
 * Saves the ball-by-ball speech switch under the "ballUpdateSpeechOn" key of the given preferences
 * and copies the value into the fragment's field. updateBallViews therefore follows the change at
 * once, and onResume reads the stored value back later.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

final class BallUpdateToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final LiveMatchFragment outer;
    private final SharedPreferences prefs;

    BallUpdateToggleListener(LiveMatchFragment outer, SharedPreferences prefs) {
        this.outer = outer;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("ballUpdateSpeechOn", true);
            outer.ballUpdateSpeechOn = true;
            editor.apply();
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("ballUpdateSpeechOn", false);
            outer.ballUpdateSpeechOn = false;
            editor.apply();
        }
    }
}
