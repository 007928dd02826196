/*
 * Completion actions for PPUpdateFragment, run as Kotlin Function0 callbacks that return Unit,
 * with type picking one of two outcomes. Type 0 leaves the screen for the recordings home, and
 * type 1 stays and overwrites the two stored hash preferences. Any other type throws
 * NullPointerException.
 */
package unnamed;

import android.widget.ProgressBar;

import app.resources.ViewIds;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.paywall.BaseFragment;

import com.lorrevik.com.R;
import com.lorrevik.com.ui.settings.PPUpdateFragment;
import com.lorrevik.com.utilities.SharePrefUtil;

/**
 * Both actions hide the progress bar if it is still present.
 */
public final class PPUpdateAction implements Function0<Unit> {
    // Selects the action: 0 goes on to the recordings, 1 clears the stored hashes.
    public final int type;
    public final PPUpdateFragment fragment;

    public PPUpdateAction(int type, PPUpdateFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke() {
        int i = this.type;
        if (i == 0) {
            ProgressBar progressBar = (ProgressBar) this.fragment.findCachedView(ViewIds.pbPPUpdate);
            if (progressBar != null) {
                progressBar.setVisibility(8);
            }
            // Navigation is skipped when the fragment is no longer added, so a callback that
            // arrives after the fragment was removed only hides the bar.
            if (this.fragment.isAdded()) {
                this.fragment.navigateTo(R.id.action_global_homeRecordingsFragment, null);
            }
            return Unit.INSTANCE;
        } else if (i == 1) {
            ProgressBar progressBar = (ProgressBar) this.fragment.findCachedView(ViewIds.pbPPUpdate);
            if (progressBar != null) {
                progressBar.setVisibility(8);
            }
            // Both keys are set to an empty string rather than removed, and nothing here navigates
            // away afterward.
            SharePrefUtil.INSTANCE.setString("pp_sha256", "");
            SharePrefUtil.INSTANCE.setString("tos_sha256", "");
            return Unit.INSTANCE;
        } else {
            throw null;
        }
    }
}
