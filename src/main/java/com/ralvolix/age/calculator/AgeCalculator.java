/*
 * Computes a person's age from a day, month and year typed into three fields, measured either to
 * today's date or to a second typed end date, and shows it as years/months/days, time until the
 * next birthday, and totals in weeks, days, hours, minutes and seconds. A checkbox pair picks the
 * mode, and calculateAge dispatches to getCurrentDate or getspecificDate. Both build
 * "month-day-year" strings, turn them into Joda DateTimes at midnight, and pass them to the three
 * display methods. Text watchers keep a shared isError flag that blocks calculation, and the
 * toolbar menu and back key lead to share, rate and quit flows backed by ads.
 */
package com.ralvolix.age.calculator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvolix.age.calculator.utils.AdManager;
import com.ralvolix.age.calculator.utils.InternetAvailability;
import com.ralvolix.age.calculator.utils.InterstitialAdClass;
import com.ralvolix.age.calculator.utils.RateThisApp;
import com.ralvolix.age.calculator.utils.TextChangeController;
import com.ralvolix.age.calculator.utils.UITool;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.IllegalFieldValueException;
import org.joda.time.LocalDate;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.Weeks;

public class AgeCalculator extends Activity {


    private Toolbar toolbar;

    LinearLayout endDateRootLayout;
    private TextView totalDayResult, totalWeekResult, totalMonthResult, totalYearResult, totalHourResult, totalMinuteResult, totalSecondResult;
    TextView calculate, resetage;
    private TextView currentBirthdayYear, currentBirthdayMonth, currentBirthdayDay,
            nextBirthdayMonth, nextBirthdayDay;
    /**
     * Plain package-visible fields that none of the methods here read or write.
     */
    int cl = 0, dl = 0;
    String mday, mmonth, myear, mhour, mmin, msec, mmsec, mdobd, mdobm, mweek, age_share;
    /**
     * Public request codes; no method here uses them.
     */
    public static final int DATE_PICKER_FRAGMENT = 1;
    public static final int SECOND_DATE_PICKER_FRAGMENT = 2;
    CheckBox toDate, currDate;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        setContentView(R.layout.activity_agecalculator);

        RateThisApp.Config config = new RateThisApp.Config(1, 3);
        RateThisApp.init(config);
        // If the condition is satisfied, "Rate this app" dialog will be shown
        RateThisApp.showRateDialogIfNeeded(this);


        init_toolbar();
        init_banner();
        AdManager.loadAdMobInterstitial(this);

        // initViews must run before updateUI and initTextChangeWatcher, because both read the
        // checkboxes and the two EditText lists that initViews fills.
        try {
            initViews();
            updateUI();
            // A failure while attaching watchers is caught on its own, so the views stay usable
            // and the user sees the fix_problem message instead of the general wrong message.
            try {
                initTextChangeWatcher();
            } catch (Exception mEx) {
                Vibrator vb = (Vibrator) this.getSystemService(Activity.VIBRATOR_SERVICE);
                vb.vibrate(30);
                Toast.makeText(this, R.string.fix_problem, Toast.LENGTH_SHORT).show();
                mEx.printStackTrace();
            }

        } catch (Exception mE) {
            Vibrator vb = (Vibrator) this.getSystemService(Activity.VIBRATOR_SERVICE);
            vb.vibrate(30);
            Toast.makeText(this, R.string.wrong, Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Starts a banner ad request, then shows the banner once it loads and removes it from the
     * layout (GONE) if loading fails, so no empty space is left.
     */
    public void init_banner() {
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("ContentValues", "onAdLoaded: ");
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                Log.d("ContentValues", "onAdFailedToLoad: " + i);
                mAdView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Sets up the toolbar title, colour and menu, and routes menu clicks to the share, rate and
     * exit flows.
     */
    public void init_toolbar() {
        toolbar = findViewById(R.id.tool_bar);
        toolbar.setTitle(R.string.app_name);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.inflateMenu(R.menu.main);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                boolean result = true;
                switch (item.getItemId()) {
                    case R.id.action_share:
                        setUpButtonShare();
                        break;
                    case R.id.action_rate:
                        setUpButtonRate();
                        break;
                    case R.id.action_exit:
                        setUpButtonExit();
                        break;
                    default:
                        // Returning false for an unknown item leaves the click unconsumed.
                        result = false;
                }
                return result;
            }
        });

    }


    //EditText initializations
    int startEditTextIds[] = {R.id.date_input, R.id.month_input,
            R.id.year_input};
    /**
     * Filled by initViews; because initViews appends, calling it a second time would double the
     * list.
     */
    ArrayList<EditText> edit_texts = new ArrayList<>();

    /**
     * Same day, month, year order as the birth fields, used for the end date.
     */
    int endEditTextIds[] = {R.id.end_date_input, R.id.end_month_input,
            R.id.end_year_input};
    ArrayList<EditText> end_edit_text = new ArrayList<>();

    //initialization of Views
    private void initViews() {
        currentBirthdayYear = findViewById(R.id.years_in_age);
        currentBirthdayMonth = findViewById(R.id.months_in_age);
        currentBirthdayDay = findViewById(R.id.days_in_age);

        nextBirthdayMonth = findViewById(R.id.months_in_birthday);
        nextBirthdayDay = findViewById(R.id.days_in_birthday);

        totalYearResult = findViewById(R.id.total_years_result);
        totalMonthResult = findViewById(R.id.total_months_result);
        totalWeekResult = findViewById(R.id.total_weeks_result);
        totalDayResult = findViewById(R.id.total_days_result);
        totalHourResult = findViewById(R.id.total_hours_result);
        totalMinuteResult = findViewById(R.id.total_minutes_result);
        totalSecondResult = findViewById(R.id.total_seconds_result);

        toDate = (CheckBox) UITool.findView(this, R.id.to_date);
        currDate = (CheckBox) UITool.findView(this, R.id.wifi_date);
        calculate = (TextView) UITool.findView(this, R.id.calculate_button);
        resetage = (TextView) UITool.findView(this, R.id.reset_button);
        endDateRootLayout = (LinearLayout) UITool.findView(this, R.id.end_date_root_layout);


        for (int editTextId : startEditTextIds) {
            edit_texts.add((EditText) UITool.findView(this, editTextId));
        }
        for (int editTextId : endEditTextIds) {
            end_edit_text.add((EditText) UITool.findView(this, editTextId));
        }

    }


    /**
     * Makes the end-date container visible only when toDate is checked, and always unchecks
     * currDate, so checking one mode clears the other. The View argument is unused.
     */
    public void toggleRootLayout(View v) {
        if (!toDate.isChecked()) {
            endDateRootLayout.setVisibility(View.INVISIBLE);
            toDate.setChecked(false);
        } else {
            endDateRootLayout.setVisibility(View.VISIBLE);
        }

        currDate.setChecked(false);

    }

    /**
     * Clears the end-date fields in both branches, and when currDate becomes checked also hides
     * the end-date container; toDate is always unchecked, keeping the two modes exclusive.
     */
    public void toggleCurrDate(View v) {
        if (!currDate.isChecked()) {
            currDate.setChecked(false);
            clearSpecificDate();
        } else {
            endDateRootLayout.setVisibility(View.INVISIBLE);

        }
        clearSpecificDate();
        toDate.setChecked(false);


    }

    /**
     * Applies the bold font, then syncs end-date visibility to toDate's current state.
     */
    private void updateUI() {
        typeface();
        toggleRootLayout(toDate.getRootView());

    }

    /**
     * Computes age up to the device's current date; it does nothing unless currDate is checked. An
     * impossible date such as day 31 in month 4 makes LocalDate throw IllegalFieldValueException,
     * which calculateAge catches.
     */
    public void getCurrentDate() {
        toDate.setChecked(false);
        endDateRootLayout.setVisibility(View.INVISIBLE);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if (currDate.isChecked()) {
            // isError holds the result of the most recent day or month validation, and a set flag
            // stops the calculation here.
            if (!isError) {

                //IF EXISTANCE OF VALUE
                for (EditText editText : edit_texts) {
                    // Every birth field must hold at least one character before parsing, otherwise
                    // parseInt would throw on an empty string.
                    if (editText.getText().toString().length() < 1) {
                        Toast.makeText(this, R.string.dob_insert, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                //Birthdate VALUES
                int date = Integer.parseInt(edit_texts.get(0).getText().toString());
                int month = Integer.parseInt(edit_texts.get(1).getText().toString());
                int year = Integer.parseInt(edit_texts.get(2).getText().toString());


                //INITIALLY TODAYS DATE/

                /*getting current date using Calendar class
                  * */
                Calendar c = Calendar.getInstance();
                final int currdate = c.get(Calendar.DATE);
                // Calendar.MONTH is zero-based, so adding 1 gives the 1-12 month that
                // convertToDateTime expects, for example March becomes 3.
                final int currmonth = c.get(Calendar.MONTH) + 1;//January: 0
                final int curryear = c.get(Calendar.YEAR);

                // Both strings use "month-day-year" order, matching how convertToDateTime reads
                // index 0 as month, 1 as day and 2 as year.
                String getTodayDate = currmonth + "-" + currdate + "-" + curryear;
                String getBirthdayDate = month + "-" + date + "-" + year;
                DateTime todayDateTime = convertToDateTime(getTodayDate);
                DateTime birthdayDateTime = convertToDateTime(getBirthdayDate);
                // A negative result means the birth date lies after today, zero means they are the
                // same day, and only a strictly earlier birth date reaches the display methods.
                int campdate_result = todayDateTime.compareTo(birthdayDateTime);
                if (campdate_result < 0) {
                    Toast.makeText(getApplicationContext(), R.string.dob_greater, Toast.LENGTH_SHORT).show();
                } else if (campdate_result == 0) {
                    Toast.makeText(getApplicationContext(), R.string.dob_equal, Toast.LENGTH_SHORT).show();
                } else {
                    // Requests a fresh interstitial only after a successful calculation.
                    AdManager.loadAdMobInterstitial(this);

                    displayCurrentBirthday(todayDateTime, birthdayDateTime);
                    displayNextBirthday(todayDateTime, birthdayDateTime);
                    displayAgeAnalysis(todayDateTime, birthdayDateTime);
                }
            } else {
                Vibrator vb = (Vibrator) this.getSystemService(Activity.VIBRATOR_SERVICE);
                vb.vibrate(30);
                Toast.makeText(this, R.string.fixerror, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }

    /**
     * Like getCurrentDate but uses the typed end date in place of today. It parses all six fields
     * without checking for empty text, so it relies on calculateAge having checked them first.
     */
    public void getspecificDate() {
        //Birthdate VALUES
        int date = Integer.parseInt(edit_texts.get(0).getText().toString());
        int month = Integer.parseInt(edit_texts.get(1).getText().toString());
        int year = Integer.parseInt(edit_texts.get(2).getText().toString());

        int udate = Integer.parseInt(end_edit_text.get(0).getText().toString());
        int umonth = Integer.parseInt(end_edit_text.get(1).getText().toString());
        int uyear = Integer.parseInt(end_edit_text.get(2).getText().toString());
        String getTodayDate = umonth + "-" + udate + "-" + uyear;
        String getBirthdayDate = month + "-" + date + "-" + year;
        DateTime todayDateTime = convertToDateTime(getTodayDate);
        DateTime birthdayDateTime = convertToDateTime(getBirthdayDate);
        // Same three-way check as getCurrentDate: an end date before the birth date, or equal to
        // it, gives a message instead of results.
        int campdate_result = todayDateTime.compareTo(birthdayDateTime);
        if (campdate_result < 0) {
            Toast.makeText(getApplicationContext(), R.string.dob_greater, Toast.LENGTH_SHORT).show();
        } else if (campdate_result == 0) {
            Toast.makeText(getApplicationContext(), R.string.dob_equal, Toast.LENGTH_SHORT).show();
        } else {
            AdManager.loadAdMobInterstitial(this);

            displayCurrentBirthday(todayDateTime, birthdayDateTime);
            displayNextBirthday(todayDateTime, birthdayDateTime);
            displayAgeAnalysis(todayDateTime, birthdayDateTime);

        }
    }


    /**
     * Fills the total counters. Example: birth 1-1-2000 to 1-3-2000 gives 60 days (31 + 29 in a
     * leap year), 8 whole weeks, a period of 0 years 2 months so 2 months, 1440 hours, 86400
     * minutes and 5184000 seconds.
     */
    private void displayAgeAnalysis(DateTime dateToday, DateTime birthdayDate) {
        Period period = getPeriod(dateToday, birthdayDate);

        // Weeks and days are counted whole from birth to end, so a partial week is dropped, for
        // example 60 days gives 8 weeks.
        Weeks weeks = Weeks.weeksBetween(birthdayDate, dateToday);
        int getDateInWeeks = weeks.getWeeks();
        int getDateInMonths = period.getMonths();
        int getDateInYears = period.getYears();

        int mDay = Days.daysBetween(birthdayDate, dateToday).getDays();
        // The period keeps years and months apart, so total months are rebuilt as years times 12
        // plus the leftover months, for example 3 years 4 months gives 40.
        int mMonth = getDateInMonths + (getDateInYears * 12);
        int mHour = (mDay * 24);
        int mMin = ((mDay * 24) * 60);
        // Seconds are computed in long (24L) since a long age in seconds exceeds the int range,
        // while hours and minutes stay int.
        long mSec = (((mDay * 24L) * 60) * 60);
        totalDayResult.setText(String.valueOf(mDay));
        totalWeekResult.setText(String.valueOf(getDateInWeeks));
        totalMonthResult.setText(String.valueOf(mMonth));
        totalYearResult.setText(String.valueOf(getDateInYears));
        totalHourResult.setText(String.valueOf(mHour));
        totalMinuteResult.setText(String.valueOf(mMin));
        totalSecondResult.setText(String.valueOf(mSec));


    }

    /**
     * Finds the next birthday by adding (full years of age + 1) to the birth date, then measures
     * from the end date up to it. Example: born 15-6-1990, end date 10-3-2024 gives age 33, next
     * birthday 15-6-2024, shown as 3 months 5 days.
     */
    private void displayNextBirthday(DateTime dateToday, DateTime birthdayDate) {
        int ageYears = getPeriod(dateToday, birthdayDate).getYears();
        // getPeriod takes its end argument first, so passing the next birthday first and the end
        // date second measures forward from the end date to the birthday, giving non-negative
        // values.
        Period period = getPeriod(birthdayDate.plusYears(ageYears + 1), dateToday);
        int days = period.getDays();
        int months = period.getMonths();
        // The year part is not shown; it stays 0 unless the end date is exactly a birthday, where
        // the gap is one full year and 0 months 0 days appear.
        nextBirthdayDay.setText(String.valueOf(days));
        nextBirthdayMonth.setText(String.valueOf(months));
    }

    /**
     * Shows the age as whole years, then leftover months, then leftover days, taken from one
     * year/month/day period.
     */
    private void displayCurrentBirthday(DateTime dateToday, DateTime birthdayDate) {
        Period period = getPeriod(dateToday, birthdayDate);
        int days = period.getDays();
        int months = period.getMonths();
        int years = period.getYears();
        currentBirthdayDay.setText(String.valueOf(days));
        currentBirthdayMonth.setText(String.valueOf(months));
        currentBirthdayYear.setText(String.valueOf(years));
    }


    /**
     * Note the argument order: the second argument is the start and the first is the end. The
     * yearMonthDayTime type has no weeks field, so leftover days are not folded into weeks.
     */
    private Period getPeriod(DateTime dateToday, DateTime birthdayDate) {
        return new Period(birthdayDate, dateToday, PeriodType.yearMonthDayTime());
    }

    /**
     * Parses a "month-day-year" string into a DateTime at the start of that day in the default
     * time zone. Example: "6-15-1990" becomes LocalDate(1990, 6, 15). Out-of-range fields make the
     * LocalDate constructor throw IllegalFieldValueException.
     */
    private DateTime convertToDateTime(String stringToConvert) {
        String[] newStringArray = convertStringToArray(stringToConvert);
        LocalDate mLocalDate = new LocalDate(Integer.parseInt(newStringArray[2].trim()),
                Integer.parseInt(newStringArray[0].trim()),
                Integer.parseInt(newStringArray[1].trim()));
        // toDate gives midnight of that date, so the time taken from it is midnight and both
        // compared dates share the same time of day.
        LocalTime mLocalTime = LocalTime.fromDateFields(mLocalDate.toDate());
        return mLocalDate.toDateTime(mLocalTime);
    }

    /**
     * Splits on "-", so each part must be a plain number without its own minus sign.
     */
    private String[] convertStringToArray(String stringToConvert) {
        return stringToConvert.split("-");
    }

    /**
     * Returns the screen to its start state: empties both input sets, hides the end-date
     * container, unchecks both modes, puts the unit labels back in the age and next-birthday
     * views, and sets every total to "0".
     */
    public void clearAll() {

        for (EditText editText : edit_texts) {
            editText.setText("");
        }
        for (EditText editText : end_edit_text) {
            editText.setText("");
        }
        endDateRootLayout.setVisibility(View.INVISIBLE);
        currDate.setChecked(false);
        toDate.setChecked(false);

        currentBirthdayDay.setText(R.string.days);
        currentBirthdayMonth.setText(R.string.months);
        currentBirthdayYear.setText(R.string.years);

        nextBirthdayDay.setText(R.string.days);
        nextBirthdayMonth.setText(R.string.months);

        totalDayResult.setText("0");
        totalWeekResult.setText("0");
        totalMonthResult.setText("0");
        totalYearResult.setText("0");
        totalHourResult.setText("0");
        totalMinuteResult.setText("0");
        totalSecondResult.setText("0");
    }

    /**
     * Empties only the end-date fields; the birth fields and the results stay as they are.
     */
    public void clearSpecificDate() {
        for (EditText editText : end_edit_text) {
            editText.setText("");
        }

    }

    /**
     * Entry point for the calculate button. Exactly one mode must be checked: currDate alone uses
     * today, toDate alone uses the typed end date, and both or neither give the select_date
     * message.
     */
    public void calculateAge(View v) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden first so the results are not covered.
        inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        if ((currDate.isChecked() && !toDate.isChecked())) {
            // Invalid day/month pairs surface here as IllegalFieldValueException from
            // convertToDateTime, shown as fixerror with a short vibration.
            try {
                getCurrentDate();
            } catch (IllegalFieldValueException e) {
                Vibrator vb = (Vibrator) this.getSystemService(Activity.VIBRATOR_SERVICE);
                vb.vibrate(30);
                Toast.makeText(this, R.string.fixerror, Toast.LENGTH_LONG).show();
            }
        } else if (currDate.isChecked() && toDate.isChecked()) {

            Toast.makeText(this, R.string.select_date, Toast.LENGTH_SHORT).show();
        } else if (!currDate.isChecked() && !toDate.isChecked()) {
            Toast.makeText(this, R.string.select_date, Toast.LENGTH_SHORT).show();
        } else {
            if (!isError) {
                for (EditText editText : edit_texts) {
                    if (editText.getText().toString().length() < 1) {
                        Toast.makeText(this, R.string.give_dob, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // End-date checks and the calculation run only while the end-date container is
                // visible; if it is hidden, the click has no effect in this branch.
                if (endDateRootLayout.getVisibility() == View.VISIBLE) {
                    for (EditText editText : end_edit_text) {
                        if (editText.getText().toString().length() < 1) {
                            Toast.makeText(this, R.string.end_dob, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    try {
                        getspecificDate();
                    } catch (IllegalFieldValueException e) {
                        Vibrator vb = (Vibrator) this.getSystemService(Activity.VIBRATOR_SERVICE);
                        vb.vibrate(30);
                        Toast.makeText(this, R.string.fixerror, Toast.LENGTH_LONG).show();
                    }
                }

            } else {
                Vibrator vb = (Vibrator) this.getSystemService(Activity.VIBRATOR_SERVICE);
                vb.vibrate(30);
                Toast.makeText(this, R.string.fixerror, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Reset button handler; the View argument is unused and all work is done by clearAll.
     */
    public void resetAge(View v) {
        clearAll();
    }

    /**
     * Loads the bold font from assets on each call and applies it to the checkboxes, both buttons
     * and all six input fields.
     */
    private void typeface() {
        Typeface face = Typeface.createFromAsset(getAssets(), "font/Roboto-Bold.ttf");
        toDate.setTypeface(face);
        currDate.setTypeface(face);
        calculate.setTypeface(face);
        resetage.setTypeface(face);
        for (EditText editText : edit_texts) {
            editText.setTypeface(face);
        }
        for (EditText editText : end_edit_text) {
            editText.setTypeface(face);
        }
    }

    /**
     * Shares a fixed text through the system chooser, but only when InternetAvailability reports a
     * connection; otherwise it shows share_info.
     */
    public void setUpButtonShare() {
        checkNet = InternetAvailability.isInternetOn(this);
        if (checkNet == true) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareapp));
            String sAux = "2131230800market://details?id=com.example.age_share.calculator ";
            String shareBody = sAux + "\n" + "https://play.google.com/store/apps/details?id=com.example.age_share.calculator";
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sendIntent, "Share App"));
        } else {
            Toast.makeText(this,
                    R.string.share_info,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows an interstitial if one is already loaded; otherwise opens a quit dialog whose positive
     * button sends the task to the background instead of finishing the activity.
     */
    public void setUpButtonExit() {
        // A new request is made before checking, so an ad loaded by this call shows on a later
        // attempt, not on this one.
        InterstitialAdClass.requestNewInterstitial();
        if (InterstitialAdClass.mInterstitialAd.isLoaded()) {
            Log.d("ContentValues", "onResume: Interstitial Loaded");
            InterstitialAdClass.mInterstitialAd.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(getResources().getString(R.string.quit));
            builder.setMessage(getResources().getString(R.string.quit_msg));
            builder.setCancelable(true);
            builder.setNegativeButton(getResources().getString(R.string.moreApps),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // To count with Play market backstack, After pressing back button,
                            // to taken back to our application, we need to add following flags to intent.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            // If no app handles the link, a second plain ACTION_VIEW intent for
                            // the same address is started.
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
                            }
                        }
                    });
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            AgeCalculator.this.moveTaskToBack(true);
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Opens the store page for this app's own package through the market scheme when online, and
     * falls back to the web address if no app handles the market link.
     */
    public void setUpButtonRate() {
        checkNet = InternetAvailability.isInternetOn(this);

        if (checkNet == true) {
            Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
            }
        } else {
            Toast.makeText(this,
                    R.string.rate_msg,
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * One flag shared by all four validators and read by getCurrentDate and calculateAge; it
     * reflects only the latest check. Example: typing 40 as the day sets it, and then typing a
     * valid month of 5 clears it again.
     */
    boolean isError = false;

    /**
     * Holds the last connectivity result from the share or rate flow.
     */
    boolean checkNet = false;

    /**
     * Watches the day and month fields of both dates; year fields get no watcher. Each change is
     * parsed as an integer and passed to a validator that may set isError.
     */
    private void initTextChangeWatcher() throws Exception {
        TextChangeController.addTextWatcher(edit_texts.get(0), new TextChangeController.OnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                birthDateValidation(Integer.parseInt(s.toString()));
            }
        });
        TextChangeController.addTextWatcher(edit_texts.get(1), new TextChangeController.OnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                birthMonthValidation(Integer.parseInt(s.toString()));

            }
        });
        TextChangeController.addTextWatcher(end_edit_text.get(0), new TextChangeController.OnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                endDateValidation(Integer.parseInt(s.toString()));

            }
        });
        TextChangeController.addTextWatcher(end_edit_text.get(1), new TextChangeController.OnTextChanged() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                endMonthValidation(Integer.parseInt(s.toString()));

            }
        });
    }

    /**
     * Checks the birth day field and records any error on that field.
     */
    void birthDateValidation(int date) {
        dateValidation(edit_texts.get(0), date);
    }

    /**
     * Checks the end day field and records any error on that field.
     */
    void endDateValidation(int date) {
        dateValidation(end_edit_text.get(0), date);
    }

    /**
     * Checks the birth month field and records any error on that field.
     */
    void birthMonthValidation(int month) {
        monthValidation(edit_texts.get(1), month);
    }

    /**
     * Checks the end month field and records any error on that field.
     */
    void endMonthValidation(int month) {
        monthValidation(end_edit_text.get(1), month);
    }

    /**
     * Accepts any day from 1 to 31 without regard to the month, so 31 passes here even for month
     * 2. Such dates are rejected later by LocalDate. 0 or anything above 31 sets the field error
     * and isError; any other value clears isError.
     */
    void dateValidation(EditText editText, int date) {

        try {

            if (date == 0) {
                editText.setError("Can't be 0");
                isError = true;
                return;
            } else if (date > 31) {
                editText.setError("Can't be > 31");
                isError = true;
                return;
            } else {
                isError = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts months 1 to 12; 0 or anything above 12 sets the field error and isError, and any
     * other value clears the shared flag.
     */
    void monthValidation(EditText editText, int month) {

        try {
            if (month == 0) {
                editText.setError("Can't be 0");
                isError = true;
                return;
            } else if (month > 12) {
                editText.setError("Can't be > 12");
                isError = true;
                return;
            } else {
                isError = false;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the default back action with the same flow as the exit menu item: a loaded
     * interstitial is shown, otherwise the quit dialog appears.
     */
    @Override
    public void onBackPressed() {
        InterstitialAdClass.requestNewInterstitial();
        if (InterstitialAdClass.mInterstitialAd.isLoaded()) {
            Log.d("ContentValues", "onResume: Interstitial Loaded");
            InterstitialAdClass.mInterstitialAd.show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setTitle(getResources().getString(R.string.quit));
            builder.setMessage(getResources().getString(R.string.quit_msg));
            builder.setCancelable(true);
            builder.setNegativeButton(getResources().getString(R.string.moreApps),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper");
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            // To count with Play market backstack, After pressing back button,
                            // to taken back to our application, we need to add following flags to intent.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                            try {
                                startActivity(goToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
                            }
                        }
                    });
            builder.setPositiveButton(getResources().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Moves the whole task to the background, so the activity and its
                            // entered values are kept.
                            moveTaskToBack(true);
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }
}
