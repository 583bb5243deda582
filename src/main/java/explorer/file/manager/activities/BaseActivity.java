/*
 * Base activity for the file manager's screens. It sets the theme from stored preferences, wires a
 * navigation drawer to the action bar, and swaps fragments into one content frame. It also sends a
 * conversion event on some app starts. Subclasses set mDrawerLayout and call setupDrawer during
 * creation, because onPostCreate and onOptionsItemSelected use the toggle without a null check.
 */
package explorer.file.manager.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.telveza.ads.SDKManager;
import com.telveza.ads.tracking.ModernTracker;

import explorer.file.manager.R;
import explorer.file.manager.fragments.BaseFragment;
import explorer.file.manager.interfaces.ConstantStyle;
import explorer.file.manager.utils.CrashReportHandler;
import explorer.file.manager.utils.SharedPreferencesFile;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity implements ConstantStyle {

    protected DrawerLayout mDrawerLayout;
    protected ActionBarDrawerToggle mDrawerToggle;
    protected int numberItemSort = 0;
    /**
     * -1 is the start value. The sort index starts at 0, and clearNumberItemSort sets it back to
     * 0.
     */
    protected int numberItemGroup = -1;

    protected Fragment fragment = null;

    @Override
    protected void onDestroy() {
        // Shared cleanup and the interstitial ad are released before the framework tears the
        // activity down.
        BaseFragment.clearBuffer();
        SDKManager.destroyInterstitialAd();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashReportHandler.attach(this);
        // Runs before getNumberThemeApp reads the stored theme index, which selects the entry in
        // STYLE_POPUP.
        SharedPreferencesFile.initSharedReferences(this);
        setTheme(STYLE_POPUP[SharedPreferencesFile.getNumberThemeApp()]);
    }

    /**
     * mDrawerLayout must already be set. Both string ids serve as the open and close accessibility
     * descriptions.
     */
    protected void setupDrawer() {
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                R.string.app_name,
                R.string.app_name
        ) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
            }
        };

        mDrawerToggle.setDrawerIndicatorEnabled(true);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // mDrawerToggle exists only after setupDrawer, so a subclass that skips that call throws
        // NullPointerException here.
        mDrawerToggle.syncState();
    }


    protected void sendConversion() {
        // Sends only on every third start. Counts 3, 6 and 9 send the event, while 0, 1, 2 and 4
        // do not.
        int counterStartApp = SharedPreferencesFile.getCountStart();
        if (counterStartApp % 3 == 0 && counterStartApp != 0) {
            Map<String, String> params = new HashMap<>();
            params.put("aff", getString(R.string.aff_id));
            params.put("pub", getString(R.string.user_id));
            params.put("app", getString(R.string.user_id));
            params.put("market", getString(R.string.market));
            params.put("created_date", getString(R.string.created_date));

            ModernTracker.getInstance(getApplicationContext()).sendEvent(ModernTracker.TrackEvent.CONVERSION, params);
        }
    }

    protected void closeNavigation(LinearLayout mLayoutNavigation) {
        // Only the start-side drawer is checked, and then the given layout is closed.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(mLayoutNavigation);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle handles the home/drawer button first. Other items go to the superclass.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void showFragment(Fragment mFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, mFragment, "");
        // commitAllowingStateLoss does not throw after the state is saved, but the replacement can
        // be lost if the activity is later restored.
        fragmentTransaction.commitAllowingStateLoss();
    }

    public void setNumberItemGroup(int numberItemGroup) {
        this.numberItemGroup = numberItemGroup;
    }

    public void clearNumberItemSort() {
        numberItemSort = 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
