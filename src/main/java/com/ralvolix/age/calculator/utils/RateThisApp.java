/*
 * Counts app launches and keeps the first-launch time in private SharedPreferences. It shows a
 * rate prompt once both the launch count and the time since that stored date reach the thresholds
 * given to init. init must run first, because the check reads the static config. Two of the
 * prompt's three buttons set a lasting opt-out: rate now, which also opens the app's store page,
 * and never. The third button, later, restarts both counters.
 */
package com.ralvolix.age.calculator.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.ralvolix.age.calculator.R;

public class RateThisApp {

    /**
     * The tests write rta_install_date in this file directly by name, so these names must stay in
     * step with them.
     */
    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    /**
     * Set by init and null until then.
     */
    private static Config config;

    public static void init(Config config) {
        RateThisApp.config = config;
    }

    public static void showRateDialogIfNeeded(final Context context) {
        final SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        // On the first call no date is stored yet, so it falls back to now and is saved below,
        // which starts the day count from the first launch.
        long installDate = pref.getLong(KEY_INSTALL_DATE, now);
        int launchTimes = pref.getInt(KEY_LAUNCH_TIMES, 0) + 1;
        // Both counters are saved before the checks, so every call counts as a launch, even when
        // the user has opted out or no dialog follows.
        pref.edit().putLong(KEY_INSTALL_DATE, installDate).putInt(KEY_LAUNCH_TIMES, launchTimes).apply();
        // Both thresholds are inclusive. With Config(1, 3), a third call two days after the stored
        // date passes: 3 is not below 3, and 172800000 ms is not below 86400000 ms. The 24L makes
        // the product a long, so large day counts do not overflow int.
        if (pref.getBoolean(KEY_OPT_OUT, false) || launchTimes < config.criteriaLaunchTimes
                || now - installDate < config.criteriaInstallDays * 24L * 60 * 60 * 1000) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MyAlertDialogStyle);
        builder.setTitle(context.getString(R.string.rate_title));
        builder.setMessage(context.getString(R.string.rate_message));
        builder.setPositiveButton(context.getString(R.string.rate_now),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Rating also opts out, so later calls return at the check above.
                        pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
                        // Builds the store link from the running package's own name.
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                });
        builder.setNeutralButton(context.getString(R.string.rate_later),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Later sets the stored date to now and the launch count to 0, so the full
                        // number of days and launches must pass again before the next prompt.
                        pref.edit().putLong(KEY_INSTALL_DATE, System.currentTimeMillis()).putInt(KEY_LAUNCH_TIMES, 0).apply();
                    }
                });
        builder.setNegativeButton(context.getString(R.string.rate_never),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Never only sets the opt-out flag, and later calls still go on counting
                        // launches.
                        pref.edit().putBoolean(KEY_OPT_OUT, true).apply();
                    }
                });
        builder.create().show();
    }

    /**
     * Thresholds read by showRateDialogIfNeeded: the minimum whole days since the stored date and
     * the minimum launch count.
     */
    public static class Config {
        private int criteriaInstallDays;
        private int criteriaLaunchTimes;

        public Config(int criteriaInstallDays, int criteriaLaunchTimes) {
            this.criteriaInstallDays = criteriaInstallDays;
            this.criteriaLaunchTimes = criteriaLaunchTimes;
        }
    }
}
