/*
 * Decides when to show a rate prompt and stores the user's answer in one private SharedPreferences
 * file. Each launch calls onCreate, which records the first-launch time and adds one to the launch
 * count. showRateDialogIfNeeded compares those values with the Config passed to init. Once both
 * thresholds are met and no opt-out is stored, it shows a three-button dialog whose handlers write
 * back to the same file. init must run before showRateDialogIfNeeded, which reads config with no
 * null check.
 */
package com.belvinex.minioca;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Asks the user to rate the app once it has been installed for some days and launched some
 * times. The date of the first launch, the launch count and the answer are kept in
 * SharedPreferences.
 */
public class RateThisApp {

    /**
     * Package-private so tests can seed the same file and install date.
     */
    static final String PREF_NAME = "RateThisApp";
    static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    private static Config config;

    public static class Config {
        private int criteriaInstallDays;
        private int criteriaLaunchTimes;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }
    }

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    //Guarda la fecha del primer arranque y cuenta un arranque mas
    public static void onCreate(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        // A stored 0 means no date yet, so only the first launch after a clear sets it; later
        // launches keep the earlier time.
        if (pref.getLong(KEY_INSTALL_DATE, 0) == 0) {
            editor.putLong(KEY_INSTALL_DATE, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCH_TIMES, pref.getInt(KEY_LAUNCH_TIMES, 0) + 1);
        editor.commit();
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

        // Whole days by integer division: a date 11 days and a few seconds back gives 11, and one
        // 9.9 days back gives 9. With no date stored, the 0 default makes this the number of days
        // since the epoch.
        long diasDesdeInstalacion = (System.currentTimeMillis() - pref.getLong(KEY_INSTALL_DATE, 0)) / (24L * 60 * 60 * 1000);

        // The prompt needs days >= criteriaInstallDays and launches >= criteriaLaunchTimes. With
        // 10 and 6, the sixth launch on day 10 or later is the first to pass.
        if (pref.getBoolean(KEY_OPT_OUT, false)
                || diasDesdeInstalacion < config.criteriaInstallDays
                || pref.getInt(KEY_LAUNCH_TIMES, 0) < config.criteriaLaunchTimes) {
            return;
        }

        new AlertDialog.Builder(context)
                .setTitle(R.string.rta_dialog_title)
                .setMessage(R.string.rta_dialog_message)
                .setPositiveButton(R.string.rta_dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The opt-out is committed before the store is opened, so the prompt stays
                        // off even when nothing can open the link.
                        pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                        // With no app for the market: scheme, startActivity throws
                        // ActivityNotFoundException; it is only printed and the dialog closes.
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) { e.printStackTrace(); }
                    }
                })
                .setNeutralButton(R.string.rta_dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Later: the days and the launches are counted again from the next launch.
                        pref.edit().remove(KEY_INSTALL_DATE).remove(KEY_LAUNCH_TIMES).commit();
                    }
                })
                .setNegativeButton(R.string.rta_dialog_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining stores the same flag as rating, so both end all later prompts.
                        pref.edit().putBoolean(KEY_OPT_OUT, true).commit();
                    }
                })
                .show();
    }
}
