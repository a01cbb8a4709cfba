/*
 * Drives the AgeCalculator activity under Robolectric. The tests type into its birth and end date
 * fields, tick its two boxes, and click its buttons and toolbar menu items. They then check result
 * texts, toasts, started intents and dialogs. Each test starts from a freshly built activity, with
 * the shared interstitial field cleared and queued main-thread work run. The rate-prompt tests
 * rebuild the activity to act as new launches and rewrite the stored install date directly, so
 * they depend on the preference file and key names used by RateThisApp.
 */
package com.ralvolix.age.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toolbar;

import com.google.android.gms.ads.InterstitialAd;
import com.ralvolix.age.calculator.utils.InterstitialAdClass;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AgeCalculatorTest {

    /**
     * Two days in milliseconds. It is used to backdate the stored install date past the wait the
     * rate prompt needs. The 1000L makes the last multiplication a long one.
     */
    private static final long TWO_DAYS = 2 * 24 * 60 * 60 * 1000L;

    private AgeCalculator activity;

    @Before
    public void setUp() {
        // This static field survives from one test to the next, so it is cleared before each
        // activity is built.
        InterstitialAdClass.mInterstitialAd = null;
        activity = Robolectric.buildActivity(AgeCalculator.class).setup().get();
        // Runs posted main-thread work, such as the banner's load callback, so the tests see the
        // settled start state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Start state: the toolbar title and three menu items in order, the end-date area hidden and
     * no toast. The banner view is GONE, since AdView.loadAd here always posts a failed-load
     * callback.
     */
    @Test
    public void startShowsScreenAndHidesFailedBanner() {
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        assertEquals("Age Calculator", toolbar.getTitle());
        assertEquals("Share", toolbar.getMenu().getItem(0).getTitle());
        assertEquals("Rate", toolbar.getMenu().getItem(1).getTitle());
        assertEquals("Exit", toolbar.getMenu().getItem(2).getTitle());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.end_date_root_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void ageTodayFromBirthDate() {
        // Birth date is the 1st of the month five months and twenty years back. If today is the
        // 15th, the age is 20 years, 5 months and 14 days. Total months are 20*12+5=245.
        Calendar birth = Calendar.getInstance();
        int today = birth.get(Calendar.DATE);
        birth.add(Calendar.YEAR, -20);
        birth.add(Calendar.MONTH, -5);
        // Setting day 1 after the month shift makes the day difference today's day minus 1, with
        // no month borrow.
        birth.set(Calendar.DATE, 1);
        InterstitialAd interstitialAd = InterstitialAdClass.mInterstitialAd;
        // Calendar months count from 0, so one is added for the typed month.
        typeBirthDate(1, birth.get(Calendar.MONTH) + 1, birth.get(Calendar.YEAR));
        // wifi_date measures age against today; ageTodayMistakes shows this when typing today's
        // date gives dob_equal.
        click(R.id.wifi_date);
        click(R.id.calculate_button);

        assertEquals("20", text(R.id.years_in_age));
        assertEquals("5", text(R.id.months_in_age));
        assertEquals(String.valueOf(today - 1), text(R.id.days_in_age));
        assertEquals("20", text(R.id.total_years_result));
        assertEquals("245", text(R.id.total_months_result));
        // A successful calculation must leave a different interstitial object in the shared field
        // than before the click.
        assertNotSame(interstitialAd, InterstitialAdClass.mInterstitialAd);
    }

    /**
     * Each step builds on the fields the step before left filled.
     */
    @Test
    public void ageTodayMistakes() {
        // No year is typed, so the birth date is incomplete and dob_insert is expected.
        click(R.id.wifi_date);
        type(R.id.date_input, "10");
        type(R.id.month_input, "3");
        click(R.id.calculate_button);
        assertToast(R.string.dob_insert);

        Calendar today = Calendar.getInstance();
        // Birth date equal to today.
        typeBirthDate(today.get(Calendar.DATE), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
        click(R.id.calculate_button);
        assertToast(R.string.dob_equal);

        // Only the year changes, to next year, so the birth date lies ahead. The years result
        // keeps its Years label, showing nothing was written.
        type(R.id.year_input, String.valueOf(today.get(Calendar.YEAR) + 1));
        click(R.id.calculate_button);
        assertToast(R.string.dob_greater);
        assertEquals("Years", text(R.id.years_in_age));

        // The 31st of February cannot exist.
        typeBirthDate(31, 2, 2000);
        click(R.id.calculate_button);
        assertToast(R.string.fixerror);
    }

    /**
     * Worked numbers for birth 10 Sep 2000 and end 20 Jun 2010. Age is 9 years and 9 months to 10
     * Jun, plus 10 days, so 117 total months. Days are 9*365+2 leap days = 3287 to 10 Sep 2009,
     * plus 283 more, giving 3570. That is 510 weeks, 85680 hours, 5140800 minutes and 308448000
     * seconds. The next birthday is 2 months to 20 Aug plus 21 days.
     */
    @Test
    public void ageAtChosenDate() {
        typeBirthDate(10, 9, 2000);
        click(R.id.to_date);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.end_date_root_layout).getVisibility());
        typeEndDate(20, 6, 2010);
        click(R.id.calculate_button);

        assertEquals("9", text(R.id.years_in_age));
        assertEquals("9", text(R.id.months_in_age));
        assertEquals("10", text(R.id.days_in_age));
        assertEquals("2", text(R.id.months_in_birthday));
        assertEquals("21", text(R.id.days_in_birthday));
        assertEquals("9", text(R.id.total_years_result));
        assertEquals("117", text(R.id.total_months_result));
        assertEquals("510", text(R.id.total_weeks_result));
        assertEquals("3570", text(R.id.total_days_result));
        assertEquals("85680", text(R.id.total_hours_result));
        assertEquals("5140800", text(R.id.total_minutes_result));
        assertEquals("308448000", text(R.id.total_seconds_result));

        // End 23 Jun 2100 gives 2 months and 18 days to 10 Sep. The total is 36500 days plus the
        // 24 leap days from 2004 to 2096, minus 79 days from 23 Jun to 10 Sep = 36445. No leap day
        // is counted for 2100.
        typeEndDate(23, 6, 2100);
        click(R.id.calculate_button);
        assertEquals("2", text(R.id.months_in_birthday));
        assertEquals("18", text(R.id.days_in_birthday));
        assertEquals("36445", text(R.id.total_days_result));
    }

    @Test
    public void ageAtChosenDateMistakes() {
        // Neither box is ticked, so select_date is expected even before the birth date is
        // complete.
        type(R.id.date_input, "10");
        click(R.id.calculate_button);
        assertToast(R.string.select_date);
        ((CheckBox) activity.findViewById(R.id.to_date)).setChecked(true);
        ((CheckBox) activity.findViewById(R.id.wifi_date)).setChecked(true);
        // setChecked ticks both boxes without click handling, which would untick the other box as
        // tickBoxesSwitchEndDate shows. Clearing toasts makes the next assertion need a new toast.
        ShadowToast.reset();
        click(R.id.calculate_button);
        assertToast(R.string.select_date);

        // Two clicks toggle to_date off and back on through its click handling. With only the
        // birth day typed, give_dob is expected.
        click(R.id.to_date);
        click(R.id.to_date);
        click(R.id.calculate_button);
        assertToast(R.string.give_dob);

        typeBirthDate(10, 9, 2000);
        // An end date with only its day typed.
        type(R.id.end_date_input, "10");
        click(R.id.calculate_button);
        assertToast(R.string.end_dob);

        // End date equal to the birth date.
        typeEndDate(10, 9, 2000);
        click(R.id.calculate_button);
        assertToast(R.string.dob_equal);

        // End year 1999 puts the end before the birth date. The total days result stays at 0.
        type(R.id.end_year_input, "1999");
        click(R.id.calculate_button);
        assertToast(R.string.dob_greater);
        assertEquals("0", text(R.id.total_days_result));

        // The 31st of April cannot exist.
        typeEndDate(31, 4, 2010);
        click(R.id.calculate_button);
        assertToast(R.string.fixerror);
    }

    @Test
    public void typingChecksBlockCalculate() {
        typeBirthDate(10, 9, 2000);
        // Day 32 replaces the valid 10, and typing the month afterwards must not clear the day
        // field's error.
        type(R.id.date_input, "32");
        type(R.id.month_input, "9");
        assertNotNull(((EditText) activity.findViewById(R.id.date_input)).getError());
        click(R.id.wifi_date);
        click(R.id.calculate_button);
        assertToast(R.string.fixerror);
        // A blocked calculation also vibrates for 30 ms and writes no result.
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(30, shadowOf(vibrator).getMilliseconds());
        assertEquals("Years", text(R.id.years_in_age));
    }

    @Test
    public void typingChecksBounds() {
        type(R.id.date_input, "0");
        type(R.id.month_input, "13");
        click(R.id.to_date);
        type(R.id.end_date_input, "31");
        type(R.id.end_month_input, "0");
        // Day 0, month 13 and end month 0 each get an error, while end day 31 gets none.
        assertNotNull(((EditText) activity.findViewById(R.id.date_input)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.month_input)).getError());
        assertNull(((EditText) activity.findViewById(R.id.end_date_input)).getError());
        assertNotNull(((EditText) activity.findViewById(R.id.end_month_input)).getError());
    }

    @Test
    public void tickBoxesSwitchEndDate() {
        // Clicking one box unticks the other.
        click(R.id.wifi_date);
        click(R.id.to_date);
        assertFalse(((CheckBox) activity.findViewById(R.id.wifi_date)).isChecked());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.end_date_root_layout).getVisibility());
        type(R.id.end_date_input, "20");

        // Going back to today mode hides the end fields and empties the end day typed above.
        click(R.id.wifi_date);
        assertFalse(((CheckBox) activity.findViewById(R.id.to_date)).isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.end_date_root_layout).getVisibility());
        assertEquals("", text(R.id.end_date_input));
    }

    @Test
    public void resetClearsEverything() {
        typeBirthDate(10, 9, 2000);
        click(R.id.to_date);
        typeEndDate(20, 6, 2010);
        click(R.id.calculate_button);
        // After a full calculation, reset must empty the inputs, untick to_date and hide the end
        // fields. Results go back to their labels, or to 0 for totals.
        click(R.id.reset_button);

        assertEquals("", text(R.id.date_input));
        assertEquals("", text(R.id.month_input));
        assertEquals("", text(R.id.end_year_input));
        assertFalse(((CheckBox) activity.findViewById(R.id.to_date)).isChecked());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.end_date_root_layout).getVisibility());
        assertEquals("Years", text(R.id.years_in_age));
        assertEquals("Days", text(R.id.days_in_birthday));
        assertEquals("0", text(R.id.total_seconds_result));
    }

    @Test
    public void shareOpensChooserWithStorePage() {
        // Share wraps a text intent in a chooser, and the text holds the app's store page link.
        menu(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id="));
    }

    @Test
    public void rateOpensStorePage() {
        // Rate first tries the market: link for the package.
        menu(R.id.action_rate);
        assertEquals(Uri.parse("market://details?id=com.ralvolix.age.calculator"),
                shadowOf(activity).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.ralvolix.age.calculator");
        // With checkActivities on, Robolectric throws for intents that nothing handles. Only the
        // web store link is registered, so the market: link fails and the web link is expected
        // instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        menu(R.id.action_rate);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void shareAndRateWithoutNetwork() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes InternetAvailability.isInternetOn false, so share and rate
        // each toast and start no activity.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        menu(R.id.action_share);
        assertToast(R.string.share_info);
        menu(R.id.action_rate);
        assertToast(R.string.rate_msg);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exitAndBackAskToQuit() {
        menu(R.id.action_exit);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Quit", shadowOf(dialog).getTitle());
        // On the Quit dialog the negative button opens a web page rather than only dismissing.
        clickButton(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"),
                shadowOf(activity).getNextStartedActivity().getData());

        // Back must build a new Quit dialog, whose positive button moves the task to the back.
        activity.onBackPressed();
        AlertDialog backDialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, backDialog);
        clickButton(backDialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void ratePromptWaitsForThreeLaunchesAndADay() {
        // setUp's activity was launch one, and this rebuild is launch two: too few launches
        // despite the old date.
        setFirstLaunch(System.currentTimeMillis() - TWO_DAYS);
        assertNull(launch());
        // Launch three has enough launches, but the date is now, so it is too early.
        setFirstLaunch(System.currentTimeMillis());
        assertNull(launch());
        // Launch four meets both thresholds.
        setFirstLaunch(System.currentTimeMillis() - TWO_DAYS);
        assertEquals("Rate Age Calculator", shadowOf(launch()).getTitle());
    }

    @Test
    public void ratePromptRateNowOpensStorePageAndStopsAsking() {
        // The store intent is read from the application's queue of started activities. The opt-out
        // then holds even after backdating and one more launch.
        clickButton(launchUntilRatePrompt(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.ralvolix.age.calculator"),
                shadowOf(activity.getApplication()).getNextStartedActivity().getData());
        setFirstLaunch(System.currentTimeMillis() - TWO_DAYS);
        assertNull(launch());
    }

    @Test
    public void ratePromptNoThanksStopsAsking() {
        // The negative button stores the opt-out, so a backdated later launch shows nothing.
        clickButton(launchUntilRatePrompt(), DialogInterface.BUTTON_NEGATIVE);
        setFirstLaunch(System.currentTimeMillis() - TWO_DAYS);
        assertNull(launch());
    }

    @Test
    public void ratePromptLaterAsksAgainAfterADayAndThreeLaunches() {
        // Later resets the count to 0 and the date to now. The next launch is count 1 and too
        // early. After backdating, count 2 is still too few, and count 3 shows the prompt.
        clickButton(launchUntilRatePrompt(), DialogInterface.BUTTON_NEUTRAL);
        assertNull(launch());
        setFirstLaunch(System.currentTimeMillis() - TWO_DAYS);
        assertNull(launch());
        assertNotNull(launch());
    }

    /**
     * With setUp's activity as launch one and the date backdated two days, the third launch is
     * expected to show the prompt, and this returns that dialog.
     */
    private AlertDialog launchUntilRatePrompt() {
        setFirstLaunch(System.currentTimeMillis() - TWO_DAYS);
        launch();
        return launch();
    }

    /**
     * Building a new activity runs its startup again, which counts as one launch.
     */
    private AlertDialog launch() {
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        activity = Robolectric.buildActivity(AgeCalculator.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The latest dialog is compared by identity, so null means this launch opened no new
        // dialog.
        return dialog == before ? null : dialog;
    }

    private void setFirstLaunch(long time) {
        // Overwrites only the stored date, leaving the launch count and opt-out flag as they are.
        activity.getSharedPreferences("RateThisApp", Context.MODE_PRIVATE).edit().putLong("rta_install_date", time).apply();
    }

    private void clickButton(AlertDialog dialog, int which) {
        // Idles the main looper so work posted by the click has run before the caller asserts.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs a toolbar action by item id without opening the menu.
     */
    private void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.tool_bar)).getMenu().performIdentifierAction(id, 0);
    }

    private void typeBirthDate(int day, int month, int year) {
        type(R.id.date_input, String.valueOf(day));
        type(R.id.month_input, String.valueOf(month));
        type(R.id.year_input, String.valueOf(year));
    }

    private void typeEndDate(int day, int month, int year) {
        type(R.id.end_date_input, String.valueOf(day));
        type(R.id.end_month_input, String.valueOf(month));
        type(R.id.end_year_input, String.valueOf(year));
    }

    private void type(int id, String text) {
        EditText editText = activity.findViewById(id);
        // Marks the field as the activity's current focus before the text changes, for any
        // handling that reads getCurrentFocus.
        shadowOf(activity).setCurrentFocus(editText);
        editText.setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is compared, so an earlier toast with the same text would still match
     * unless a newer one replaced it.
     */
    private void assertToast(int id) {
        assertEquals(activity.getString(id), ShadowToast.getTextOfLatestToast());
    }
}
