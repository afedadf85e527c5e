/*
 * Shows one devotional passed in through the launching intent, in one of two layouts chosen by the
 * "Mode" extra: a daily devotional with switchable morning and evening panels, or a single reading
 * shown in the morning panel alone. onCreate reads the extras, wires the expand buttons that open
 * a full text in ExpandDevotionalActivity, fills the text views and applies the font chosen in
 * preferences. A connectivity receiver, registered while the activity is resumed, shows or hides
 * the banner ad. The action button opens a context menu whose items save today's devotional or add
 * the shown one to favourites in the local DailyDevotional database, or share it as plain text.
 */
package com.quararen.dailydevotional;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.text.method.ScrollingMovementMethod;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;

public class DevotionalMainActivity extends Activity {

    /**
     * Set on every onCreate to this instance.
     */
    private Context oContext;
    /**
     * Filled from the "DevotionalData" extra only when Mode is "TodaysDevotional"; in the other
     * mode it stays null.
     */
    Devotional         oDevotional;
    /**
     * Filled from the same "DevotionalData" extra in every mode other than "TodaysDevotional",
     * including when no extras were sent at all.
     */
    DevotionalType oDevotionalType;
    //-------- Database Variables -------------//
    public static SQLiteDatabase db;
    /**
     * Only the value "TodaysDevotional" is ever tested; any other value, including this empty
     * default, selects the single-reading layout.
     */
    String strMode = "";
    String strDevotionalType = "";
    private String TAG = "PGGURU";
    private AppCompatDelegate mDelegate;
    private static final String LOGTAG  = "NetworkListenerActivity";
    private String mTypeName          = "Unknown";
    private String mSubtypeName       = "Unknown";
    private boolean mAvailable        = false;
    private IntentFilter mNetworkStateChangedFilter;
    private BroadcastReceiver mNetworkStateIntentReceiver;
    private RelativeLayout reAdview;
    private AdView adView;
    /**
     * Copied in onCreate from the "InAppRemovedAds" preference; "0", which is also the default,
     * means ads are shown, and any other value keeps the banner hidden.
     */
    private String strRemoveAds = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.devotionalmain);

        oContext = this;
        // The ads library is initialised here, before the connectivity receiver can build any ad
        // request.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The class extends plain Activity, so the support action bar comes from the lazily
        // created delegate; the up arrow enabled here is handled in onOptionsItemSelected as a
        // back press.
        final ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable
              = new ColorDrawable(Color.parseColor("#FFFFFF"));
        actionBar.setBackgroundDrawable(colorDrawable);

        // With no extras strMode stays empty, which leads to the single-reading branch below.
        if(getIntent().getExtras() != null)
            strMode = (String) getIntent().getExtras().get("Mode");


        if(strMode.equals("TodaysDevotional"))
            oDevotional = (Devotional) getIntent().getSerializableExtra("DevotionalData");
        else
            oDevotionalType = (DevotionalType) getIntent().getSerializableExtra("DevotionalData");

        //------------ Bannerads Properties and intialization ------------ //

        SharedPreferences defaultSharedPreference = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        strRemoveAds      = defaultSharedPreference.getString("InAppRemovedAds", "0");
        // adView is only looked up when ads are not removed; the receiver uses it only under the
        // same check on the same unchanged field, so it is never touched while unassigned.
        if(strRemoveAds.equals("0"))
        {
            adView = (AdView) findViewById(R.id.bannerAdView);
        }
        reAdview = (RelativeLayout) findViewById(R.id.reAdview);


        // The filter and receiver are only built here; onResume registers the receiver and onPause
        // unregisters it, so the banner follows connectivity only while the activity is in the
        // foreground.
        mNetworkStateChangedFilter = new IntentFilter();
        mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        mNetworkStateIntentReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                    NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                    // Type and subtype names are recorded from the broadcast's NetworkInfo, but
                    // only the availability flag drives the banner.
                    mTypeName    = networkInfo.getTypeName();
                    mSubtypeName = networkInfo.getSubtypeName();
                    mAvailable  = networkInfo.isAvailable();

                    // Network available and ads not removed: a fresh request loads the banner and
                    // its container is shown. Ads removed or no network: the container is hidden,
                    // so an earlier ad does not stay visible offline.
                    if (mAvailable == true) {
                        if(strRemoveAds.equals("0")) {
                            AdRequest adRequest = new AdRequest.Builder().build();
                            adView.loadAd(adRequest);
                            reAdview.setVisibility(View.VISIBLE);
                        }
                        else
                            reAdview.setVisibility(View.GONE);
                    }
                    else {
                        reAdview.setVisibility(View.GONE);
                    }


                }
            }
        };
        //------------------- Ends Bannerads Here ---------------------- //




        Button btnMenu    = (Button) findViewById(R.id.btnAction);
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tag tells onCreateContextMenu which menu to inflate, so it must be set
                // before openContextMenu: "SaveDevotional" gives the menu with the save item, an
                // empty tag the plain one.
                if(strMode.equals("TodaysDevotional"))
                    v.setTag("SaveDevotional");
                else
                    v.setTag("");

                // Register the View for a context menu
                registerForContextMenu(v);
                // Registering on each click also makes the button's long press open the same menu
                // from then on.
                openContextMenu(v);
            }
        });
        // Today's mode: both panels get their texts, each of the four expand buttons sends its
        // matching full text to ExpandDevotionalActivity under "TextData", and the radio pair
        // toggles which panel is visible.
        if(strMode.equals("TodaysDevotional")) {

            Button btnMorningReading = (Button) findViewById(R.id.btnExpand);
            btnMorningReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DevotionalMainActivity.this, ExpandDevotionalActivity.class);
                    intent.putExtra("TextData", oDevotional.strDevotionalMorningReading);
                    startActivity(intent);
                }
            });

            Button btnMorningText = (Button) findViewById(R.id.btnExpand1);
            btnMorningText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DevotionalMainActivity.this, ExpandDevotionalActivity.class);
                    intent.putExtra("TextData", oDevotional.strDevotionalMorningText);
                    startActivity(intent);
                }
            });

            Button btnEveningReading = (Button) findViewById(R.id.btnExpand2);
            btnEveningReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DevotionalMainActivity.this, ExpandDevotionalActivity.class);
                    intent.putExtra("TextData", oDevotional.strDevotionalEveningReading);
                    startActivity(intent);
                }
            });
            Button btnEveningText = (Button) findViewById(R.id.btnExpand3);
            btnEveningText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DevotionalMainActivity.this, ExpandDevotionalActivity.class);
                    intent.putExtra("TextData", oDevotional.strDevotionalEveningText);
                    startActivity(intent);
                }
            });
            // Morning starts checked to match the panel visibility set at the end of this branch;
            // onContextItemSelected reads the radio when sharing and the panel when adding a
            // favourite, so the two must stay in step.
            RadioButton oMRadio = (RadioButton) findViewById(R.id.rdMorning);
            oMRadio.setChecked(true);
            RadioButton oERadio =(RadioButton) findViewById(R.id.rdEvening);
            oERadio.setChecked(false);

            // These listeners react to clicks on each radio rather than to a group change event;
            // each shows its own panel and hides the other.
            final View.OnClickListener morningClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout oRLM = (RelativeLayout) findViewById(R.id.rlMorning);
                    oRLM.setVisibility(View.VISIBLE);
                    RelativeLayout oRLE = (RelativeLayout) findViewById(R.id.rlEvening);
                    oRLE.setVisibility(View.GONE);
                }
            };
            final View.OnClickListener eveningClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RelativeLayout oRLM = (RelativeLayout) findViewById(R.id.rlMorning);
                    oRLM.setVisibility(View.GONE);

                    RelativeLayout oRLE = (RelativeLayout) findViewById(R.id.rlEvening);
                    oRLE.setVisibility(View.VISIBLE);
                }
            };

            oMRadio.setOnClickListener(morningClickListener);
            oERadio.setOnClickListener(eveningClickListener);

            TextView txtMRLabel = (TextView) findViewById(R.id.txtMorningReadingLabel);
            // ScrollingMovementMethod lets each text view scroll its own long text inside its
            // fixed area of the layout.
            txtMRLabel.setMovementMethod(new ScrollingMovementMethod());
            txtMRLabel.setText(oDevotional.strDevotionalMorningReadingTitle);
            TextView txtMReading = (TextView) findViewById(R.id.txtMorningReadingText);
            txtMReading.setMovementMethod(new ScrollingMovementMethod());
            txtMReading.setText(oDevotional.strDevotionalMorningReading);
            TextView txtMText = (TextView) findViewById(R.id.txtMorningDevotional);
            txtMText.setMovementMethod(new ScrollingMovementMethod());
            txtMText.setText(oDevotional.strDevotionalMorningText);

            TextView txtERLabel = (TextView) findViewById(R.id.txtEveningReadingLabel);
            txtERLabel.setMovementMethod(new ScrollingMovementMethod());
            txtERLabel.setText(oDevotional.strDevotionalEveningReadingTitle);

            TextView txtEReading = (TextView) findViewById(R.id.txtEveningReadingText);
            txtEReading.setMovementMethod(new ScrollingMovementMethod());
            txtEReading.setText(oDevotional.strDevotionalEveningReading);

            TextView txtEText = (TextView) findViewById(R.id.txtEveningDevotional);
            txtEText.setMovementMethod(new ScrollingMovementMethod());
            txtEText.setText(oDevotional.strDevotionalEveningText);

            // Initial state: morning panel visible and evening gone, matching the checked morning
            // radio.
            RelativeLayout oRLM = (RelativeLayout) findViewById(R.id.rlMorning);
            oRLM.setVisibility(View.VISIBLE);
            RelativeLayout oRLE = (RelativeLayout) findViewById(R.id.rlEvening);
            oRLE.setVisibility(View.GONE);
        }
        else {

            // Single-reading mode: only two expand buttons are wired, the morning/evening radio
            // group is hidden and the morning panel carries the reading; the evening views are
            // left unfilled.
            Button btnMorningReading = (Button) findViewById(R.id.btnExpand);
            btnMorningReading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DevotionalMainActivity.this, ExpandDevotionalActivity.class);
                    // The full reading, not the title, is what the expanded view receives.
                    intent.putExtra("TextData", oDevotionalType.strDevotionalReading);
                    startActivity(intent);
                }
            });

            Button btnMorningText = (Button) findViewById(R.id.btnExpand1);
            btnMorningText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DevotionalMainActivity.this, ExpandDevotionalActivity.class);
                    intent.putExtra("TextData", oDevotionalType.strDevotionalText);
                    startActivity(intent);
                }
            });

            RadioGroup oMRG = (RadioGroup) findViewById(R.id.rdgroupME);
            oMRG.setVisibility(RadioGroup.GONE);

            TextView txtMRLabel = (TextView) findViewById(R.id.txtMorningReadingLabel);
            txtMRLabel.setMovementMethod(new ScrollingMovementMethod());
            txtMRLabel.setText(oDevotionalType.strDevotionalReadingTitle);
            TextView txtMReading = (TextView) findViewById(R.id.txtMorningReadingText);
            txtMReading.setMovementMethod(new ScrollingMovementMethod());
            txtMReading.setText(oDevotionalType.strDevotionalReading);
            TextView txtMText = (TextView) findViewById(R.id.txtMorningDevotional);
            txtMText.setMovementMethod(new ScrollingMovementMethod());
            txtMText.setText(oDevotionalType.strDevotionalText);

            RelativeLayout oRLM = (RelativeLayout) findViewById(R.id.rlMorning);
            oRLM.setVisibility(View.VISIBLE);
        }



        // Apply the font chosen in the preferences to all text views
        String strFontName = "fonts/lucida.ttf";
        String sFontCode = "1";
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // FontType codes map "1" to Lucida, "2" to Times Roman, "3" to Arial and "4" to mono; any
        // other stored value, such as "7", keeps the Lucida default set above.
        sFontCode = defaultSharedPreferences.getString("FontType", "1");
        if(sFontCode.equals("1")) strFontName = "fonts/lucida.ttf";
        else if(sFontCode.equals("2")) strFontName = "fonts/timesroman.ttf";
        else if(sFontCode.equals("3")) strFontName = "fonts/arial.ttf";
        else if(sFontCode.equals("4")) strFontName = "fonts/mono.ttf";
        Typeface typeface = Typeface.createFromAsset(getAssets(), strFontName);

        // Starting from the root view rather than the content layout covers every view in the
        // window's view tree.
        ViewGroup vg = (ViewGroup) findViewById(android.R.id.content).getRootView();
        applyFontRecursively(vg, typeface);


    }
    /**
     * Walks the view tree depth first; nested ViewGroups are recursed into, and leaf views get the
     * typeface only when their class is exactly TextView, Button or RadioButton. Because
     * getClass() is compared for equality, subclasses of these classes keep their own font.
     */
    void applyFontRecursively(ViewGroup vg, Typeface typeface)
    {
        View cView;
        for (int i = 0; i < vg.getChildCount(); i++)
        {
            cView=vg.getChildAt(i);
            if (cView instanceof ViewGroup)
                applyFontRecursively((ViewGroup) cView, typeface);
            else if (cView != null) {
                if (cView.getClass() == TextView.class) ((TextView) cView).setTypeface(typeface);
                else if(cView.getClass() == Button.class) ((Button) cView).setTypeface(typeface);
                else if(cView.getClass() == RadioButton.class) ((RadioButton) cView).setTypeface(typeface);

            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
        unregisterReceiver(mNetworkStateIntentReceiver);
        registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
    }

    /**
     * Pairs with the registration in onResume, so the receiver only runs while the activity is
     * resumed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mNetworkStateIntentReceiver);
    }

    /**
     * Created once on first use with no callback and reused afterwards; onCreate takes only the
     * support action bar from it.
     */
    private AppCompatDelegate getDelegate(){
        if(mDelegate == null){
            mDelegate = AppCompatDelegate.create(this,null);
        }
        return mDelegate;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home id is the action bar's up arrow enabled in onCreate; it acts as the back button
        // and the event is reported as consumed.
        if(id==android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
        MenuInflater inflater = this.getMenuInflater();
        // Chooses the menu from the tag set in the action button's click listener:
        // "SaveDevotional" inflates the menu with the save item, anything else the plain screen
        // menu.
        if (v.getTag().toString().equals("SaveDevotional"))
            inflater.inflate(R.menu.mnusavescreenaction, menu);
        else
            inflater.inflate(R.menu.mnuscreenaction, menu);
    }

    /**
     * Items are told apart by their condensed titles: "ps1" saves today's devotional, "ps2" adds
     * the shown devotional to favourites, and a title containing "ps3" shares it. Each database
     * branch opens the database itself, and the superclass result is returned in every case.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // find which menu item has been selected
        if(item.getTitleCondensed().toString().equals("ps1") ) {

            Calendar c = Calendar.getInstance();
            // Day and month only, with no padding or year: March 5 gives DAY_OF_MONTH 5 and MONTH
            // 2, plus 1 for the zero-based month, so "5-3". The same key therefore comes round
            // again every year.
            String strCurrDate = String.valueOf(c.get(Calendar.DAY_OF_MONTH)) + "-" + String.valueOf(c.get(Calendar.MONTH) + 1);
            int iRecCount = 0;
            // Opened afresh for each save and closed at the end of both branches below.
            db = this.openOrCreateDatabase("DailyDevotional", Context.MODE_PRIVATE, null);
            Cursor cur = db.rawQuery("Select DevotionalID,DevotionalMorningReadingTitle,DevotionalMorningReading,DevotionalMorningText," +
                    "DevotionalEveningReadingTitle,DevotionalEveningReading,DevotionalEveningText from TodayDevotional where DayMonth = '" + strCurrDate + "'", null);
            // Only the count is used: zero rows means a plain insert, otherwise today's row is
            // replaced as described below.
            iRecCount = cur.getCount();
            cur.close();
            if (iRecCount == 0) {
                ContentValues vals = new ContentValues();
                vals.put("DevotionalID", oDevotional.iDevotionalID);
                vals.put("DevotionalMorningReadingTitle", oDevotional.strDevotionalMorningReadingTitle);
                vals.put("DevotionalMorningReading", oDevotional.strDevotionalMorningReading);
                vals.put("DevotionalMorningText", oDevotional.strDevotionalMorningText);
                vals.put("DevotionalEveningReadingTitle", oDevotional.strDevotionalEveningReadingTitle);
                vals.put("DevotionalEveningReading", oDevotional.strDevotionalEveningReading);
                vals.put("DevotionalEveningText", oDevotional.strDevotionalEveningText);
                // DayMonth ties the stored row to the save day and is the key both the lookup and
                // the delete use.
                vals.put("DayMonth", strCurrDate);
                db.insert("TodayDevotional", null, vals);
                db.close();
                Toast.makeText(getBaseContext(), "Devotional has been saved for viewing later.", Toast.LENGTH_SHORT).show();
            } else {
                // With a row for today present, that row is replaced and rows for other days stay.
                db.execSQL("Delete from TodayDevotional where DayMonth = ?", new Object[] { strCurrDate });
                ContentValues vals = new ContentValues();
                vals.put("DevotionalID", oDevotional.iDevotionalID);
                vals.put("DevotionalMorningReadingTitle", oDevotional.strDevotionalMorningReadingTitle);
                vals.put("DevotionalMorningReading", oDevotional.strDevotionalMorningReading);
                vals.put("DevotionalMorningText", oDevotional.strDevotionalMorningText);
                vals.put("DevotionalEveningReadingTitle", oDevotional.strDevotionalEveningReadingTitle);
                vals.put("DevotionalEveningReading", oDevotional.strDevotionalEveningReading);
                vals.put("DevotionalEveningText", oDevotional.strDevotionalEveningText);
                vals.put("DayMonth", strCurrDate);
                db.insert("TodayDevotional", null, vals);
                Toast.makeText(getBaseContext(), "Devotional has been saved for viewing later.", Toast.LENGTH_SHORT).show();
                db.close();
            }
        }
        else if(item.getTitleCondensed().toString().equals("ps2")) {

            int iRecCount = 0;
            db = this.openOrCreateDatabase("DailyDevotional", Context.MODE_PRIVATE, null);

            int iDevotionalID = 0; String strDevotionalType = "";
            // Single readings carry their own type. Otherwise the type is "M" or "E" depending on
            // which panel is visible.
            if(!strMode.equals("TodaysDevotional")) {
                strDevotionalType = oDevotionalType.strDevotionalType;
                iDevotionalID = oDevotionalType.iDevotionalID;
            }
            else {
                // The visible panel, toggled by the radio listeners, decides the type: morning
                // visible gives "M", evening gives "E", so one daily devotional can be a favourite
                // twice, once for each half.
                RelativeLayout oRLM = (RelativeLayout) findViewById(R.id.rlMorning);
                if (oRLM.getVisibility() == View.VISIBLE)
                    strDevotionalType = "M";
                else
                    strDevotionalType = "E";

                iDevotionalID = oDevotional.iDevotionalID;
            }
            // A favourite is identified by the pair of ID and type: ID 12 with "M" and ID 12 with
            // "E" are separate entries, while a second "M" save for ID 12 finds one row and
            // nothing is inserted.
            Cursor cur = db.rawQuery("Select DevotionalID,DevotionalType from DevotionalFavourites where DevotionalID = " +  String.valueOf(iDevotionalID) + " and DevotionalType = ?", new String[] { String.valueOf(strDevotionalType) });
            iRecCount = cur.getCount();
            cur.close();
            if (iRecCount == 0) {
                ContentValues vals = new ContentValues();
                vals.put("DevotionalID", iDevotionalID);
                vals.put("DevotionalType", strDevotionalType);
                db.insert("DevotionalFavourites", null, vals);
                db.close();
                Toast.makeText(getBaseContext(), "Devotional  is entered in the Favourites list." , Toast.LENGTH_SHORT).show();
            } else {
                db.close();
                Toast.makeText(getBaseContext(), "Devotional already exists in the Favourites list", Toast.LENGTH_SHORT).show();

            }
        }
        else if(item.getTitleCondensed().toString().contains("ps3")) {
            // Share text is title, reading and text joined by newline-space separators; in today's
            // mode the checked morning radio selects the morning half, and otherwise the evening
            // half is sent.
            String strDevotionalContent = "";

            if(!strMode.equals("TodaysDevotional")) {
                strDevotionalContent = oDevotionalType.strDevotionalReadingTitle + "\n " + oDevotionalType.strDevotionalReading + "\n " + oDevotionalType.strDevotionalText;
            }
            else {
                RadioButton oRM = (RadioButton) findViewById(R.id.rdMorning);
                if (oRM.isChecked())
                    strDevotionalContent = oDevotional.strDevotionalMorningReadingTitle + "\n " + oDevotional.strDevotionalMorningReading + "\n " + oDevotional.strDevotionalMorningText;
                else
                    strDevotionalContent = oDevotional.strDevotionalEveningReadingTitle + "\n " + oDevotional.strDevotionalEveningReading + "\n " + oDevotional.strDevotionalEveningText;
            }

            // ACTION_SEND with plain text is wrapped in a chooser so the receiving app is picked
            // each time; a fixed app name and store link follow the content.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Devotional from Daily Devotional App");
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    strDevotionalContent + "\n App Name : Daily Devotional \n Link: https://play.google.com/store/apps/details?id=com.quararen.dailydevotional&hl=en "  );
            startActivity(Intent.createChooser(sendIntent, "Share via"));
        }

        return super.onContextItemSelected(item);

    }



}
