/*
 * Shows the about preference screen from an XML resource. It picks a larger theme when the display
 * diagonal is big enough, which must happen before the base onCreate. It then adds an app-compat
 * action bar through a delegate that is created once, with the home arrow acting as back.
 */
package com.quararen.dailydevotional;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatDelegate;
import android.util.DisplayMetrics;
import android.view.MenuItem;

public class AboutPrefsActivity extends PreferenceActivity {

    private AppCompatDelegate mDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // Determine virtual diagonal size in inches:
        float diagonalInches = (float) Math.sqrt(
                ((metrics.heightPixels / metrics.ydpi) * (metrics.heightPixels) / metrics.ydpi) +
                        ((metrics.widthPixels / metrics.xdpi) * (metrics.widthPixels) / metrics.xdpi)
        );

        // For example, 1080x1920 at 480 dpi gives 2.25 by 4 inches, a diagonal of about 4.59, so
        // the default theme is kept.
        if (diagonalInches >= 6.5) {
            setTheme(R.style.LargeAppTheme);
        }

        // setTheme has to run before this call so the chosen theme styles the views built during
        // creation.
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.xml.aboutpreferencescreen);
        // The delegate gives this plain PreferenceActivity an app-compat action bar, which is made
        // white with an up arrow.
        final ActionBar actionBar = getDelegate().getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#FFFFFF"))
        );

    }

    /**
     * Creates the delegate on first use and returns the same one afterwards, so onCreate and any
     * later caller share one action bar.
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

        // The up arrow behaves exactly like the back key; other items fall through to the base
        // class.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
