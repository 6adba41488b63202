/*
 * Decides on each launch whether to show a rating dialog, keeping its state in the private
 * "appRater" preferences: a launch counter, the first-launch time, and marker strings with reopen
 * thresholds. checkPrompt increments the counter, picks one of four branches and, when one fires,
 * calls showRateDialog with its own Editor. The dialog's buttons write their markers into that
 * same Editor and apply it later, after checkPrompt has already applied its own writes. On a fresh
 * install nothing is set, so the dialog appears on the first launch.
 */
package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AppRater {

    Context mContext;

    private TextView messageView;
    private TextView titleView;

    private LinearLayout rateLayout;
    private LinearLayout noLayout;

    public AppRater(Context context) {
        this.mContext = context;
    }

    // Shows Dialog
    private void showRateDialog(final SharedPreferences.Editor editor) {
        // A new dialog is built on each call and the view fields are refreshed from it. Closing it
        // with back or an outside touch writes nothing, so the same branch is chosen again on the
        // next launch.
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Translucent);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rate_dialog);
        dialog.setCancelable(true);

        messageView = (TextView) dialog.findViewById(R.id.Text_id);
        titleView = (TextView) dialog.findViewById(R.id.title_id);

        messageView.setText("If you enjoy using " + mContext.getResources().getString(R.string.app_name) +
                ", would you mind taking a moment to rate it? It won’t take more than a minute. Thanks for your support!");
        titleView.setText("Rate, " + mContext.getResources().getString(R.string.app_name));

        rateLayout = (LinearLayout) dialog.findViewById(R.id.yes_Rate);
        noLayout = (LinearLayout) dialog.findViewById(R.id.no_Rate);

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rate Now: open the store page and remind again after 7 days
                try {
                    // The market: scheme opens an installed store app; when no activity handles
                    // it, the exception falls back to the web store page for the same package.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName())));
                } catch (ActivityNotFoundException e) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + mContext.getApplicationContext().getPackageName())));
                }
                editor.putString("rate_given_remind_1", "rate_given_remind_1");
                // The 7 days are counted from dateFirstLaunch, not from this click, so if a week
                // has already passed since the first launch the dialog returns on the very next
                // launch.
                editor.putInt("reopen_rate_given_remind_1", 7);
                editor.apply();
                dialog.dismiss();
            }
        });

        noLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No Thanks: ask again after 5 launches
                editor.putString("no_rate", "no_rate");
                // This is compared with launchCount, which is not reset here: after a No Thanks on
                // launch 1, launches 2 to 4 stay silent and launch 5 shows the dialog.
                editor.putInt("no_rate_reopen", 5);
                editor.apply();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public final void checkPrompt() {
        SharedPreferences preferences = mContext.getSharedPreferences("appRater", 0);
        SharedPreferences.Editor editor = preferences.edit();

        long launch_count = preferences.getLong("launchCount", 0);

        launch_count += 1;

        editor.putLong("launchCount", launch_count);

        // If the dialog is to be shown
        String never = preferences.getString("no_rate", "");
        Integer never_show = preferences.getInt("no_rate_reopen", 0);

        // Date Of First Launch
        Long date_firstLaunch = preferences.getLong("dateFirstLaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("dateFirstLaunch", date_firstLaunch);
        }

        // Rate button clicked
        String rate_given_remind = preferences.getString("rate_given_remind", "");
        Integer reopen_number = preferences.getInt("reopen_rate_given_remind", 0);

        String rate_given_remind_1 = preferences.getString("rate_given_remind_1", "");
        Integer reopen_number_1 = preferences.getInt("reopen_rate_given_remind_1", 0);

        // Check whether "no thanks" was chosen
        if (never.equals("no_rate")) {
            // Refresh it based only on launch counts
            if (launch_count >= never_show) {
                editor.putString("no_rate", "");
                // This put replaces the incremented count staged earlier in the same editor, so
                // counting toward the next No Thanks threshold starts again from zero.
                editor.putLong("launchCount", 0);
                showRateDialog(editor);
            }
        }

        // If "no_rate" is not set, check for reminders
        // Whether reminder was given / not
        else if (rate_given_remind.equals("rate_given_remind")) {
            // Days are converted in int arithmetic: 7 gives 7*86,400,000 = 604,800,000 ms, which
            // is then added to the long first-launch time.
            if (System.currentTimeMillis() >= date_firstLaunch +
                    ((reopen_number) * 24 * 60 * 60 * 1000)) {
                editor.putString("rate_given_remind", "");
                editor.putInt("reopen_rate_given_remind", 0);
                showRateDialog(editor);
            }
        }
        else if (!rate_given_remind_1.equals("rate_given_remind_1")) {
            showRateDialog(editor);
        }
        else if (System.currentTimeMillis() >= date_firstLaunch +
                ((reopen_number_1) * 24 * 60 * 60 * 1000)) {
            editor.putString("rate_given_remind_1", "");
            editor.putInt("reopen_rate_given_remind_1", 0);
            showRateDialog(editor);
        }

        // Saves the count, the first-launch time and any cleared markers; button clicks apply
        // their own writes separately when they happen.
        editor.apply();
    }
}
