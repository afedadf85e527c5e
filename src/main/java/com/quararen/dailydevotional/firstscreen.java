/*
 * Launch screen that writes the service base URLs, token and product and company ids into default
 * shared preferences, then moves on to Main2Activity. Unless the stored InAppRemovedAds flag is
 * set, it loads an interstitial ad and shows it once ready. The ad closing, the ad failing to
 * load, a fallback timer, or the no-network check in the splash thread can each trigger
 * CallScreen. The shared bMode flag lets whichever path fires first be the one that switches
 * screens, and a touch wakes the splash thread early.
 */
package com.quararen.dailydevotional;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.Timer;
import java.util.TimerTask;

public class firstscreen extends Activity {
    private Thread mSplashThread;
    /**
     * Set once the move to Main2Activity has been triggered; each path checks it first so that
     * CallScreen runs once.
     */
    Boolean bMode = false;
    private InterstitialAd interstitial;
    private static final String MY_INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String strRemoveAds = "0";

    // The service's host[:port], from the system property dailydevotional.host so that runs can point it elsewhere
    private String strHost = "http://" + System.getProperty("dailydevotional.host", "203.0.113.10") + "/";
    /**
     * Both endpoints derive from strHost, so changing the host property moves both.
     */
    private String strDomainUrl = strHost + "api/AppMedia/";
    private String strCommonUrl = strHost + "api/Common/";


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.firstscreen);

            MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");

            // These values are committed before any request is made; WebServiceCallLive later
            // builds its URL, ids and token header from CommonUrl, ProductId, CompanyId and
            // SecureToken.
            final SharedPreferences SPApp = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            SharedPreferences.Editor SPeditor = SPApp.edit();
            SPeditor.putString("CheckUpdate", "1");
            SPeditor.putString("DomainUrl", strDomainUrl);
            SPeditor.putString("CommonUrl",strCommonUrl );
            SPeditor.putString("Host", strHost);


            SPeditor.putString("SecureToken", "YOUR_SECURE_TOKEN");
            SPeditor.putInt("CompanyId", 1002);
            SPeditor.putInt("ProductId", 18);
            SPeditor.commit();


            strRemoveAds = SPApp.getString("InAppRemovedAds", "0");

            // Any stored value other than "0" skips ads and uses the shorter timer.
            if (strRemoveAds.equals("0")) {

                interstitial = new InterstitialAd(this);

                // Insert the Ad Unit ID
                interstitial.setAdUnitId("YOUR_AD_UNIT_ID");


                AdRequest adRequest = new AdRequest.Builder().build();

                // Load the interstitial ad
                interstitial.loadAd(adRequest);

                // Prepare an Interstitial Ad Listener
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Call displayInterstitial() function
                        if (!bMode) {
                            displayInterstitial();
                        }

                    }

                    @Override
                    public void onAdClosed() {
                        if (!bMode) {
                            bMode = true;
                            CallScreen();
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        if (!bMode) {
                            bMode = true;
                            CallScreen();
                        }
                    }
                });

                Timer timer;
                timer = new Timer();
                // Fallback after 12 seconds: if the ad still has not loaded, move on without it;
                // the timer is cancelled from inside its own task to end its thread.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {


                            @Override
                            public void run() {

                                if (!interstitial.isLoaded() && !bMode) {
                                    bMode = true;
                                    CallScreen();
                                }

                                timer.cancel();
                            }
                        });
                    }
                }, 12000);
            } else {

                Timer timer;
                timer = new Timer();
                // Without ads, the screen waits 4 seconds before moving on.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (!bMode) {
                                    bMode = true;
                                    CallScreen();
                                }

                                timer.cancel();
                            }
                        });
                    }
                }, 4000);
            }

            // Waits up to 2 seconds on its own monitor, and onTouchEvent notifies that same object
            // to cut the wait short. With no Wi-Fi or mobile connection, it switches screens
            // without waiting for the ad or the timer.
            mSplashThread = new Thread() {
                @Override
                public void run() {
                    try {
                        synchronized (this) {
                            wait(2000);

                        }
                    } catch (InterruptedException ex) {
                    }
                    if (!haveNetworkConnection()) {
                        if (!bMode) {
                            bMode = true;
                            CallScreen();
                        }
                    }
                }
            };

            mSplashThread.start();
        } catch (Exception ex) {
            Toast.makeText(getBaseContext(), "Error Launching Screen.", Toast.LENGTH_SHORT).show();
        }


    }

    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }


    /**
     * Finishes the splash activity so that Back from Main2Activity does not return here, then
     * starts Main2Activity.
     */
    public void CallScreen() {

        finish();
        Intent obj = new Intent();
        obj.setClass(this, Main2Activity.class);
        startActivity(obj);
    }



    /**
     * True if any network reported as WIFI or MOBILE is connected; networks of other types are
     * ignored.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;

        }
        return haveConnectedWifi || haveConnectedMobile;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a press-down wakes the splash thread, and returning true consumes every touch
        // event.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            synchronized (mSplashThread) {
                mSplashThread.notifyAll();
            }
        }
        return true;
    }
}
