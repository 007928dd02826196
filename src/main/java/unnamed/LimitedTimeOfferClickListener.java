/*
 * Handles a button of the limited-time-offer dialog shown by TimedPaywallFragment. Each action
 * dismisses the dialog, records a Leanplum event and hands control back to the fragment, either
 * into the purchase flow or to the plan picker.
 */
package unnamed;

import android.content.DialogInterface;

import app.paywall3.TimedPaywallFragment;

import com.leanplum.Leanplum;

public final class LimitedTimeOfferClickListener implements DialogInterface.OnClickListener {
    // Selects the action: 0 continues to purchase, 1 declines the offer.
    public final int type;
    public final TimedPaywallFragment fragment;

    public LimitedTimeOfferClickListener(int type, TimedPaywallFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                dialogInterface.dismiss();
                TimedPaywallFragment timedPaywallFragment = this.fragment;
                Leanplum.track("limited_time_offer_no_thanks");
                timedPaywallFragment.openPlanPicker();
                return;
            }
            throw null;
        }
        dialogInterface.dismiss();
        // The purchase flow is launched before the continue event is tracked, while the decline
        // path tracks before it opens the picker.
        this.fragment.launchPurchaseFlow();
        Leanplum.track("limited_time_offer_continue");
    }
}
