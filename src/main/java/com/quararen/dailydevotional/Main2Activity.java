/*
 * Builds the main screen: on create it opens the DailyDevotional database to make sure the
 * TodayDevotional and DevotionalFavourites tables exist, starts loading today's devotional into
 * the two text views, and wires search and favourites to GetDevotionalsFromLive tasks. Each task
 * gets a fresh progress dialog. It asks WebServiceCallLive for a version check, only when the
 * CheckUpdate preference is "1", and for the address registration. A version check can call back
 * into ShowUpdate. The reminder alarm uses request code 0 with FLAG_UPDATE_CURRENT, so each create
 * replaces the same alarm, which first fires a day after the latest launch; then the chosen font
 * is applied to the whole view tree.
 */
package com.quararen.dailydevotional;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/**
 * The main screen that firstscreen opens: today's morning and evening devotional, search,
 * favourites, the devotional saved for today and the about screen. It also checks for a newer
 * version, registers the device's address and sets the daily reminder.
 */
public class Main2Activity extends Activity {

    /**
     * Static and reassigned on each open: every use in this class opens the database, works and
     * closes it, so between uses it refers to a closed database.
     */
    public static SQLiteDatabase db;
    /**
     * Created lazily by getDelegate and used only to reach a support action bar, since this
     * activity extends the plain Activity.
     */
    private AppCompatDelegate mDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2);

        final ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FFFFFF")));

        // The tables that DevotionalMainActivity writes when a devotional is saved or made a favourite
        db = this.openOrCreateDatabase("DailyDevotional", Context.MODE_PRIVATE, null);
        db.execSQL("Create table if not exists TodayDevotional (DevotionalID integer, DevotionalMorningReadingTitle text, " +
                "DevotionalMorningReading text, DevotionalMorningText text, DevotionalEveningReadingTitle text, " +
                "DevotionalEveningReading text, DevotionalEveningText text, DayMonth text)");
        db.execSQL("Create table if not exists DevotionalFavourites (DevotionalID integer, DevotionalType text)");
        // Closed right after the tables are made; the favourites click and the saved-devotional
        // menu reopen it.
        db.close();

        // Until today's load below wires the button to what it loaded, a click fetches today's
        // devotional and opens it.
        Button btnTodaysDevotional = (Button) findViewById(R.id.btnTodaysDevotional);
        btnTodaysDevotional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes no button or text views, unlike the load below.
                new GetDevotionalsFromLive("TodaysDevotional", "", "", Main2Activity.this, showProgress(), null, null, null);
            }
        });
        // Runs on every create with its own progress dialog, so a click before it finishes takes
        // the listener above.
        new GetDevotionalsFromLive("TodaysDevotionalNew", "", "", this, showProgress(), btnTodaysDevotional,
                (TextView) findViewById(R.id.txtTodaysMorningDevotional), (TextView) findViewById(R.id.txtTodaysEveningDevotional));

        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so an empty field sends "" as the search criteria.
                String strSearch = ((EditText) findViewById(R.id.txtSearch)).getText().toString();
                new GetDevotionalsFromLive("GetDevotionalsbySearchCriteria", strSearch, "", Main2Activity.this, showProgress(), null, null, null);
            }
        });

        findViewById(R.id.btnFavourites).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The favourites go to the service as ID-Type pairs, for example "3-M,7-E".
                ArrayList<String> arrFavourites = new ArrayList<String>();
                db = openOrCreateDatabase("DailyDevotional", Context.MODE_PRIVATE, null);
                Cursor cur = db.rawQuery("Select DevotionalID,DevotionalType from DevotionalFavourites", null);
                // An empty table leaves the list empty, and the join then gives "", which is still
                // sent.
                while (cur.moveToNext()) {
                    arrFavourites.add(cur.getInt(0) + "-" + cur.getString(1));
                }
                cur.close();
                db.close();
                new GetDevotionalsFromLive("GetNewDevotionalsbyFavourites", TextUtils.join(",", arrFavourites), "", Main2Activity.this, showProgress(), null, null, null);
            }
        });

        SharedPreferences SPApp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // Defaults to "0" when unset, so the check runs only after something stores "1"; commit
        // writes the reset synchronously, so one "1" gives one check.
        if (SPApp.getString("CheckUpdate", "0").equals("1")) {
            new WebServiceCallLive("CheckLatestVersion", getVersionName(), this, null);
            SPApp.edit().putString("CheckUpdate", "0").commit();
        }
        // Runs on every create; with no usable interface the address sent is "".
        new WebServiceCallLive("InsertIPAddress", getIPAddress(), this, null);

        // The daily reminder: AlarmReceiver starts NotifyService once a day.
        PendingIntent reminder = PendingIntent.getBroadcast(this, 0, new Intent(this, AlarmReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, reminder);

        // "2", "3" and "4" pick their fonts; "1", an unset value or anything else, such as "9",
        // keeps Lucida.
        String strFontType = SPApp.getString("FontType", "1");
        String strFontName = "fonts/lucida.ttf";
        if (strFontType.equals("2")) strFontName = "fonts/timesroman.ttf";
        else if (strFontType.equals("3")) strFontName = "fonts/arial.ttf";
        else if (strFontType.equals("4")) strFontName = "fonts/mono.ttf";
        // Starting from the root of the content view's hierarchy walks every view in the window,
        // not just this layout.
        applyFontRecursively((ViewGroup) findViewById(android.R.id.content).getRootView(), Typeface.createFromAsset(getAssets(), strFontName));
    }

    /** Sets the typeface on views whose class is exactly TextView or Button, as the other screens do. */
    void applyFontRecursively(ViewGroup vg, Typeface typeface) {
        // Depth first: a ViewGroup is only searched, never styled; an EditText such as txtSearch
        // fails the exact-class test and keeps its font.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View cView = vg.getChildAt(i);
            if (cView instanceof ViewGroup)
                applyFontRecursively((ViewGroup) cView, typeface);
            else if (cView.getClass() == TextView.class || cView.getClass() == Button.class)
                ((TextView) cView).setTypeface(typeface);
        }
    }

    private ProgressDialog showProgress() {
        // Indeterminate and, with this overload, not cancelable by the user; each call shows a new
        // dialog at once.
        return ProgressDialog.show(this, "", "Please wait...", true);
    }

    private String getVersionName() {
        try {
            // The manifest's versionName, sent to the version check; "" if the package cannot be
            // found.
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The device's first IPv4 address that is not a loopback one, or "" when it has none. */
    private String getIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address && !address.isLoopbackAddress())
                        return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
        }
        // Reached when nothing matches or enumeration throws.
        return "";
    }

    /** Called by WebServiceCallLive with the release content (HTML) of a newer version, or "" when there is none. */
    public void ShowUpdate(String strReleaseContent) {
        // Null or "" shows nothing.
        if (!TextUtils.isEmpty(strReleaseContent)) {
            // A WebView, so that the content's own styles (its font size among them) apply
            WebView webView = new WebView(this);
            webView.loadData(strReleaseContent, "text/html", "UTF-8");
            new AlertDialog.Builder(this)
                    .setTitle("A new version is available")
                    .setView(webView)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    private AppCompatDelegate getDelegate() {
        // Created on the first call and reused afterwards.
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.mnumain, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.mnuSavedDevotional) {
            // The same day-month key that DevotionalMainActivity writes when it saves a devotional
            Calendar c = Calendar.getInstance();
            // No zero padding: 5 March gives "5-3", and Calendar.MONTH counts from 0, hence the +
            // 1.
            String strCurrDate = c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH) + 1);
            db = this.openOrCreateDatabase("DailyDevotional", Context.MODE_PRIVATE, null);
            // The day-month key is bound as a parameter; DayMonth itself is not selected, so the
            // Devotional is built from the seven other columns.
            Cursor cur = db.rawQuery("Select DevotionalID,DevotionalMorningReadingTitle,DevotionalMorningReading,DevotionalMorningText," +
                    "DevotionalEveningReadingTitle,DevotionalEveningReading,DevotionalEveningText from TodayDevotional where DayMonth = ?", new String[]{strCurrDate});
            // Only the first matching row is used.
            if (cur.moveToFirst()) {
                Intent intent = new Intent(this, DevotionalMainActivity.class);
                intent.putExtra("DevotionalData", new Devotional(cur.getInt(0), cur.getString(1), cur.getString(2),
                        cur.getString(3), cur.getString(4), cur.getString(5), cur.getString(6)));
                intent.putExtra("Mode", "TodaysDevotional");
                startActivity(intent);
            } else {
                Toast.makeText(getBaseContext(), "No devotional has been saved for today.", Toast.LENGTH_SHORT).show();
            }
            // Closed on both branches, after the values have been read into the Devotional.
            cur.close();
            db.close();
            // True marks the item handled; any other id goes to the superclass.
            return true;
        } else if (id == R.id.mnuAbout) {
            startActivity(new Intent(this, AboutPrefsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
