/*
 * Lists the DevotionalType entries passed in the "DevotionalData" extra, one row per entry. Each
 * row's expand button opens DevotionalMainActivity for that entry in "Search" mode. onCreate reads
 * the extras and the ad flag, builds a connectivity receiver that shows or hides the banner, sets
 * up the adapter, and applies the chosen font across the view tree. onResume registers that
 * receiver and onPause unregisters it. Rows read arrDevotionalType by position, so the id array
 * given to the adapter must match it in length and order.
 */
package com.quararen.dailydevotional;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class DevotionalList extends ListActivity {

    private IntentFilter mNetworkStateChangedFilter;
    private BroadcastReceiver mNetworkStateIntentReceiver;
    private AdView adView;
    private static final String LOGTAG = "NetworkListenerActivity";
    private AppCompatDelegate mDelegate;
    /**
     * One string id per entry; the adapter uses this array for its row count, while getView reads
     * the row text from arrDevotionalType at the same position.
     */
    private static String[] arrDevotionalList;
    private Context oContext;
    private RelativeLayout reAdview;
    ArrayList<DevotionalType> arrDevotionalType;
    String strMode = "";

    private String mTypeName = "Unknown";
    private String mSubtypeName = "Unknown";
    private boolean mAvailable = false;
    /**
     * Mirrors the "InAppRemovedAds" preference: "0" means ads are shown, and any other value means
     * they were removed.
     */
    private String strRemoveAds = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Any exception during setup shows a toast and leaves the activity partly built; for
        // example, the receiver may stay null, which onResume and onPause check for.
        try {

            setContentView(R.layout.devotionallist);

            oContext = this;

            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

            final ActionBar actionBar = getDelegate().getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(
                    new ColorDrawable(Color.parseColor("#FFFFFF"))
            );

            // With no extras at all, jvalues is null and the next line throws into the catch
            // below.
            Bundle jvalues = getIntent().getExtras();
            strMode = (String) jvalues.get("Mode");
            arrDevotionalType = (ArrayList<DevotionalType>) getIntent().getSerializableExtra("DevotionalData");

            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            strRemoveAds = pref.getString("InAppRemovedAds", "0");

            // adView is looked up only when ads are on; otherwise it stays null, and the receiver
            // reaches loadAd only under the same "0" test.
            if (strRemoveAds.equals("0")) {
                adView = (AdView) this.findViewById(R.id.bannerAdView);
            }

            reAdview = (RelativeLayout) this.findViewById(R.id.reAdview);

            // Show or hide the banner ad as connectivity changes
            mNetworkStateChangedFilter = new IntentFilter();
            mNetworkStateChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            mNetworkStateIntentReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                        // The extra describes the network whose state changed; type and subtype
                        // are stored, but only availability decides the banner.
                        NetworkInfo nwInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);

                        mTypeName = nwInfo.getTypeName();
                        mSubtypeName = nwInfo.getSubtypeName();
                        mAvailable = nwInfo.isAvailable();

                        // There are three outcomes: network available with ads on loads a new
                        // request and shows the container; available with ads removed hides it; no
                        // network hides it too.
                        if (mAvailable) {
                            if (strRemoveAds.equals("0")) {
                                AdRequest adRequest = new AdRequest.Builder().build();
                                adView.loadAd(adRequest);
                                reAdview.setVisibility(View.VISIBLE);
                            } else {
                                reAdview.setVisibility(View.GONE);
                            }
                        } else {
                            reAdview.setVisibility(View.GONE);
                        }

                    }
                }
            };

            ArrayList<String> arrDevotionalIDs=new ArrayList<String>();
            // A missing "DevotionalData" extra makes this loop throw, and the user sees the error
            // toast instead of a list.
            for (DevotionalType lst : arrDevotionalType) {
                arrDevotionalIDs.add(String.valueOf(lst.iDevotionalID));
            }

            arrDevotionalList = new String[arrDevotionalIDs.size()];
            // toArray fills the presized array and returns it, so the assignment keeps the same
            // array, now filled.
            arrDevotionalList = arrDevotionalIDs.toArray(arrDevotionalList);

            // The layout and label id go only to the base adapter; getView inflates devotionalitem
            // itself and fills the row by hand.
            MyAdapter adapter = new MyAdapter(this, android.R.layout.simple_list_item_1, R.id.txtPsalmItemLabel, arrDevotionalList);
            setListAdapter(adapter);

            Typeface typefaces;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            // "FontType" values 1 to 4 pick lucida, Times Roman, Arial or mono; a missing or
            // unknown value falls back to lucida.
            String strSelectedFont = prefs.getString("FontType", "1");

            if (strSelectedFont.equals("1")) {
                typefaces = Typeface.createFromAsset(getAssets(), "fonts/lucida.ttf");
            } else if (strSelectedFont.equals("2")) {
                typefaces = Typeface.createFromAsset(getAssets(), "fonts/timesroman.ttf");
            } else if (strSelectedFont.equals("3")) {
                typefaces = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
            } else if (strSelectedFont.equals("4")) {
                typefaces = Typeface.createFromAsset(getAssets(), "fonts/mono.ttf");
            } else {
                typefaces = Typeface.createFromAsset(getAssets(), "fonts/lucida.ttf");
            }

            // This walk runs once, over the views that exist now; list rows created later get
            // their font inside getView instead.
            applyFontRecursively((ViewGroup) findViewById(android.R.id.content).getRootView(), typefaces);

        } catch (Exception ex) {
            Toast toast = Toast.makeText(getBaseContext(), "Error Showing Devotionals.", Toast.LENGTH_SHORT);
            toast.show();
        }

    }

    /**
     * Recurses depth first through every ViewGroup. The exact-class tests touch only plain
     * TextView and Button, so subclasses such as EditText or styled widget classes keep their own
     * typeface.
     */
    void applyFontRecursively(ViewGroup root, Typeface typefaces) {
        for (int i = 0; i < root.getChildCount(); i++) {
            final View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                applyFontRecursively((ViewGroup) child, typefaces);
            } else if (child != null) {

                if (child.getClass() == TextView.class) {
                    ((TextView) child).setTypeface(typefaces);
                }

                if (child.getClass() == Button.class) {
                    ((Button) child).setTypeface(typefaces);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A failed onCreate may leave no receiver, and then there is none to register.
        if (mNetworkStateIntentReceiver == null) return;
        // Register, unregister, register leaves the receiver registered once, which matches the
        // single unregister in onPause.
        registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
        unregisterReceiver(mNetworkStateIntentReceiver);
        registerReceiver(mNetworkStateIntentReceiver, mNetworkStateChangedFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The same null guard as onResume, so pausing after a failed onCreate does not unregister
        // a receiver that was never registered.
        if (mNetworkStateIntentReceiver == null) return;
        unregisterReceiver(mNetworkStateIntentReceiver);
    }

    public class MyAdapter extends ArrayAdapter<String> {
        public MyAdapter(Context context, int resource, int textViewResourceId, String[] objects) {
            super(context, resource, textViewResourceId, objects);
        }

        /**
         * Turns the newHeight in dp into pixels and keeps the aspect ratio; for example, newHeight
         * 50 at density 2 gives h 100, and a 300x200 photo gives w = 100*300/200.0 = 150.
         */
        public Bitmap scaleDownBitmap(Bitmap photo, int newHeight, Context context) {
            final float densityMultiplier = context.getResources().getDisplayMetrics().density;
            int h= (int) (newHeight*densityMultiplier);
            int w= (int) (h * photo.getWidth()/((double) photo.getHeight()));
            photo=Bitmap.createScaledBitmap(photo, w, h, true);
            return photo;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each row's
            // views, font and listener are built fresh.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row = inflater.inflate(R.layout.devotionalitem, parent, false);

            try {

                TextView txtReadingText = (TextView) row.findViewById(R.id.txtPsalmItemText);
                // position indexes arrDevotionalType directly, which relies on it lining up with
                // arrDevotionalList.
                txtReadingText.setText(arrDevotionalType.get(position).strDevotionalReading);

                TextView txtReadingLabel = (TextView) row.findViewById(R.id.txtPsalmItemLabel);
                txtReadingLabel.setText(arrDevotionalType.get(position).strDevotionalReadingTitle);

                Button btnDevotionalExpand = (Button) row.findViewById(R.id.btnExpand);
                // The position is stored as the tag so the click listener can find the right entry
                // later.
                btnDevotionalExpand.setTag(position);

                Typeface typefaces;
                // The font preference is read again for each row, so a changed setting shows up on
                // rows built later without recreating the activity.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                String strSelectedFont = prefs.getString("FontType", "1");

                if (strSelectedFont.equals("1")) {
                    typefaces = Typeface.createFromAsset(getAssets(), "fonts/lucida.ttf");
                } else if (strSelectedFont.equals("2")) {
                    typefaces = Typeface.createFromAsset(getAssets(), "fonts/timesroman.ttf");
                } else if (strSelectedFont.equals("3")) {
                    typefaces = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
                } else if (strSelectedFont.equals("4")) {
                    typefaces = Typeface.createFromAsset(getAssets(), "fonts/mono.ttf");
                } else {
                    typefaces = Typeface.createFromAsset(getAssets(), "fonts/lucida.ttf");
                }

                txtReadingText.setTypeface(typefaces);
                btnDevotionalExpand.setTypeface(typefaces);

                btnDevotionalExpand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DevotionalList.this, DevotionalMainActivity.class);
                        // The tag is a boxed Integer; toString plus parseInt gets the position
                        // back, and the chosen entry travels as a serializable extra.
                        intent.putExtra("DevotionalData", arrDevotionalType.get(Integer.parseInt(v.getTag().toString())));
                        intent.putExtra("Mode", "Search");

                        startActivity(intent);
                    }
                });

            } catch (Exception ex) {
                Toast toast = Toast.makeText(getBaseContext(), "Error Showing Devotionals", Toast.LENGTH_SHORT);
                toast.show();
            }

            return row;
        }

    }

    /**
     * Same lazy creation as in the about screen; one delegate per activity provides the support
     * action bar.
     */
    private AppCompatDelegate getDelegate() {
        if (mDelegate == null) {
            mDelegate = AppCompatDelegate.create(this, null);
        }
        return mDelegate;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes back to the previous screen instead of opening a parent activity.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
