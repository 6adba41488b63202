/*
 * Switches spoken commentary between Hindi and English. The choice is saved as "lang" and copied
 * into the fragment, and the speech engine is rebuilt so the new language takes effect. The old
 * engine is shut down before its replacement is created. The nested init listener picks the locale
 * once the new engine is ready, and leaves the engine untouched when initialisation reports an
 * error.
 */
package unnamed;

import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;
import android.widget.CompoundButton;

import java.util.Locale;

final class LanguageToggleListener implements CompoundButton.OnCheckedChangeListener {
    private final LiveMatchFragment outer;
    private final SharedPreferences prefs;

    LanguageToggleListener(LiveMatchFragment outer, SharedPreferences prefs) {
        this.outer = outer;
        this.prefs = prefs;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("lang", isChecked);
        outer.langHindi = isChecked;
        editor.apply();
        if (outer.tts != null)
            outer.tts.shutdown();
        outer.tts = new TextToSpeech(outer.getActivity(), new LanguageInitListener());
    }

    final class LanguageInitListener implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.ERROR) {
                return;
            }
            if (outer.langHindi) {
                // The result of setLanguage tells whether Hindi voice data is usable. On missing
                // data or no support English is set instead, but the 0.85 rate set on the next
                // line stays in force.
                int result = outer.tts.setLanguage(new Locale("hi"));
                outer.tts.setSpeechRate(Float.parseFloat("0.85"));
                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    outer.tts.setLanguage(Locale.ENGLISH);
                }
            } else {
                outer.tts.setLanguage(Locale.ENGLISH);
            }
        }
    }
}
