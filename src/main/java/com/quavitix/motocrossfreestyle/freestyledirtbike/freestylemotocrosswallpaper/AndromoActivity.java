/*
 * Runs a shared start-up for each screen: the subclass inflates its layout, then, if it enables a
 * toolbar, R.id.toolbar becomes the action bar with an optional Up arrow. Selecting Up starts the
 * first parent class with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen. StyleChecker compares
 * a style name to the app_style string.
 */
package com.quavitix.motocrossfreestyle.freestyledirtbike.freestylemotocrosswallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the subclass sets its layout, and the toolbar of that layout becomes
 * the action bar, with an Up arrow to the first class of getParentClassNamesArray().
 */
public abstract class AndromoActivity extends AppCompatActivity {

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    /**
     * Element 0 is the Up target both here and in onOptionsItemSelected, so the array needs at
     * least one entry whenever the toolbar is enabled and the parent is reachable.
     */
    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            // The screen named first in getParentClassNamesArray gets no Up arrow, since Up would
            // lead back to itself.
            if (isParentReachable() && !getClass().getName().equals(getParentClassNamesArray()[0])) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Intent parentIntent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
            startActivity(parentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void setToolbarTitle(int resId) {
        setTitle(resId);
    }

    public static class StyleChecker {
        public boolean hasStyle(Context context, String style) {
            return style.equals(context.getString(R.string.app_style));
        }
    }
}
