/*
 * Runs one action per clicked settings view, chosen by the mode fixed at construction. It reads
 * and writes fields of the shared SettingsActivity: tap count and time, preferences, ads switch,
 * product details and the open dialog. The ads branch can open a purchase dialog whose two buttons
 * are SettingsDialogListener instances in modes 0 and 1.
 */
package settings.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import dev.soldavo.android.filemanager.R;
import dev.soldavo.android.filemanager.billing.BillDonateActivity;
import dev.soldavo.android.filemanager.setting.SettingsActivity;

import app.billing.BillingManager;

import app.util.DateFormatter;

import toast.ToastFactory;

import q1.n_2;

/**
 * Mode picks the action: 0 goes back, 1 opens the donate screen, 2 shares the app link, 3 calls
 * DateFormatter.openStorePage, and 4 counts taps for the hidden options. Any other value handles
 * the ads switch.
 */
public final class SettingsViewClickListener implements View.OnClickListener {

    public final SettingsActivity activity;
    public final int mode;

    public SettingsViewClickListener(final SettingsActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        switch (this.mode) {
            case 0:
                this.activity.onBackPressed();
                break;

            case 1:
                this.activity.startActivity(new Intent(this.activity, BillDonateActivity.class));
                break;
            case 2: {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, this.activity.getString(R.string.app_title));
                intent.putExtra(Intent.EXTRA_TEXT,
                        "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName());
                this.activity.startActivity(Intent.createChooser(intent, this.activity.getString(R.string.share_app)));
                break;
            }
            case 3:
                DateFormatter.openStorePage(this.activity);
                break;
            case 4:
                // Ten taps, each within a second of the previous one, reveal the hidden options
                if ((System.currentTimeMillis() - this.activity.lastTapTime) >= 1000L) {
                    this.activity.tapCount = 0;
                }
                this.activity.tapCount++;
                // The time is read again after the check, so the next gap is measured from this
                // tap.
                this.activity.lastTapTime = System.currentTimeMillis();
                if (this.activity.tapCount >= 10) {
                    // Another ten quick taps are needed to reach this point again, and the layout
                    // is left visible.
                    this.activity.tapCount = 0;
                    this.activity.findViewById(R.id.hidden_options_layout).setVisibility(View.VISIBLE);
                }
                break;
            default:
                // Three paths follow. Active and enabled unchecks the switch and stores show_ads
                // false. Active but not enabled offers the purchase. Not active checks the switch,
                // stores show_ads_guide_tip false and show_ads true, and applies the setting.
                if (this.activity.prefs.isActive()) {
                    if (this.activity.prefs.isEnabled()) {
                        this.activity.adsSwitch.setChecked(false);
                        this.activity.prefs.put("show_ads", Boolean.toString(false));
                    } else {
                        // Returns while a purchase dialog from an earlier tap is still showing, so
                        // repeated taps do not stack dialogs.
                        if (this.activity.dialog != null && this.activity.dialog.isShowing()) {
                            return;
                        }

                        final String productId = (String) BillingManager.hideAdsSkus.get(0);

                        // Look up the formatted price of the hide-ads product
                        String localPrice = null;
                        if (this.activity.productDetails != null) {
                            // Finds the first entry whose c equals the product id, skipping null
                            // entries and entries whose a() is null.
                            for (final n_2 pick : this.activity.productDetails) {
                                if (pick == null) {
                                    continue;
                                }
                                if (productId.equals(pick.c)) {
                                    if (pick.a() == null) {
                                        continue;
                                    }
                                    localPrice = pick.a().price;
                                    break;
                                }
                            }
                        }
                        // A null or empty price shows a toast instead of the dialog. This covers
                        // unloaded details and no matching entry.
                        if (TextUtils.isEmpty(localPrice)) {
                            final Resources resources = this.activity.activity.getResources();
                            ToastFactory.make(Toast.LENGTH_SHORT, this.activity.activity, resources.getString(R.string.donate_unavailable_now)).show();
                            return;
                        }
                        // The dialog is stored on the activity so the showing check above can find
                        // it. Its message is filled with the price and the number 30.
                        this.activity.dialog = new AlertDialog.Builder(this.activity.activity)
                                .setTitle(this.activity.activity.getString(R.string.hide_ads))
                                .setMessage(String.format(this.activity.activity.getString(R.string.purchase_to_hide_ads_within_ps_days_not_expired), localPrice, 30))
                                .setPositiveButton(R.string.purchase, new SettingsDialogListener(this.activity, 0))
                                .setNegativeButton(R.string.cancel, new SettingsDialogListener(this.activity, 1))
                                .create();
                        this.activity.dialog.show();
                    }
                } else {
                    this.activity.adsSwitch.setChecked(true);
                    this.activity.prefs.put("show_ads_guide_tip", Boolean.toString(false));
                    DateFormatter.applyAdsSetting(this.activity.activity, true);
                    this.activity.prefs.put("show_ads", Boolean.toString(true));
                }
                break;
        }
    }
}
