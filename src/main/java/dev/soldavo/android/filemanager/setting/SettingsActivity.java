/*
 * Settings screen on top of BillingActivity. onCreate routes each row to a shared click listener
 * selected by an integer code. It loads the folder viewer switch from a stored flag and the ads
 * switch and banner from the current preference state. It also registers a content observer and
 * shows a one-time ads tip. onDestroy undoes the observer, dialog and ad manager in turn.
 */
package dev.soldavo.android.filemanager.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Switch;
import android.widget.Toast;

import com.google.android.gms.internal.play_billing.i2_2;

import app.filelist.PreferenceChangeObserver;

import dev.soldavo.android.filemanager.R;

import app.ads.BannerAdManager;

import app.billing.BillingActivity;

import app.signing.GoogleSignatureVerifier;

import toast.ToastFactory;

import settings.listeners.SettingsViewClickListener;

import clicks.ToggleClickListener;

import utils.FileContract;

public class SettingsActivity extends BillingActivity {
    public static final int NO_FLAGS = 0;

    public GoogleSignatureVerifier prefs;

    public Switch adsSwitch;

    public BannerAdManager adHelper;

    public int tapCount = 0;

    public long lastTapTime = 0;

    public SettingsActivity() {
        isMainScreen = false;
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The banner is redrawn only when the orientation differs from the one the ad manager
        // recorded and a banner is already loaded.
        if (adHelper != null  && adHelper.orientation != newConfig.orientation) {
            i2_2.r("SettingsActivity: onConfigurationChanged");
            if (adHelper.isLoaded) adHelper.showBanner(SettingsActivity.this, prefs.isActive(), false);
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        this.prefs = new GoogleSignatureVerifier(this, 6, 0);
        // Codes 0 to 4 here, and 5 on the ads row, select the action the shared listener performs
        // for each view.
        findViewById(R.id.action_bar_back_btn_layout).setOnClickListener(new SettingsViewClickListener(this, 0));
        findViewById(R.id.donate_layout).setOnClickListener(new SettingsViewClickListener(this, 1));
        findViewById(R.id.share_app_layout).setOnClickListener(new SettingsViewClickListener(this, 2));
        findViewById(R.id.about_layout).setOnClickListener(new SettingsViewClickListener(this, 3));
        findViewById(R.id.action_bar_layout).setOnClickListener(new SettingsViewClickListener(this, 4));

        Switch folderViewerSwitch = findViewById(R.id.folder_viewer_switch);
        String flag = this.prefs.queryFlag("quick_cancel_folder_viewer");
        // A missing or empty flag means off. parseBoolean accepts only "true" in any case, so
        // "TRUE" checks the switch and "yes" does not.
        folderViewerSwitch.setChecked(!TextUtils.isEmpty(flag) && Boolean.parseBoolean(flag));
        findViewById(R.id.folder_viewer_layout).setOnClickListener(new ToggleClickListener(this, 3, folderViewerSwitch));

        adsSwitch = findViewById(R.id.show_ads_switch);
        findViewById(R.id.show_ads_layout).setOnClickListener(new SettingsViewClickListener(this, 5));

        // observer is a field initializer, so it already exists when onCreate runs.
        this.activity.getContentResolver().registerContentObserver(FileContract.BASE_CONTENT_URI, true, observer);
        adHelper = new BannerAdManager();
        // The same state sets both the switch and the banner, so they start in agreement.
        boolean active = i2_2.f(prefs);
        adsSwitch.setChecked(active);
        adHelper.showBanner(SettingsActivity.this, active, false);

        flag = this.prefs.queryFlag("show_ads_guide_tip");
        // The tip shows only while the flag reads true. Writing false right after means it appears
        // once.
        if (!TextUtils.isEmpty(flag) && Boolean.parseBoolean(flag)) {
            Context context = SettingsActivity.this.activity;
            ToastFactory.make(Toast.LENGTH_LONG, context, context.getString(R.string.show_ads_card_description)).showDelayed(250L);
            prefs.putSetting("show_ads_guide_tip", Boolean.toString(false));
        }
    }

    /**
     * Built during construction, so its Handler binds to the thread constructing the activity.
     */
    public PreferenceChangeObserver observer = new PreferenceChangeObserver(this, new Handler(), 2);

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onDestroy() {
        // Nulling after unregistering keeps a second onDestroy pass from unregistering twice.
        if (this.observer != null) {
            getContentResolver().unregisterContentObserver(this.observer);
            this.observer = null;
        }
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed first.
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (adHelper != null) adHelper.destroy();
        super.onDestroy();
    }

    public AlertDialog dialog;
}
