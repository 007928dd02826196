/*
 * Handles the three buttons of HowToUseFragment. Two open the interactive tutorial with a mode in
 * the tut_type argument and the third closes the screen, and each tracks a Leanplum event after
 * navigating. Any other type throws NullPointerException.
 */
package unnamed;

import android.view.View;

import androidx.core.os.BundleKt;
import androidx.navigation.fragment.NavHostFragment;
import app.tutorial.interactive.BaseTapTutorialFragment.TutorialMode;
import kotlin.Pair;

import com.leanplum.Leanplum;
import com.lorrevik.com.R;
import com.lorrevik.com.ui.tutorial.HowToUseFragment;
import com.lorrevik.com.utilities.SharePrefUtil;

public final class TutorialClickListener implements View.OnClickListener {
    // Selects the action: 0 plays the incoming tutorial, 1 the outgoing one, 2 dismisses.
    public final int type;
    public final HowToUseFragment fragment;

    public TutorialClickListener(int type, HowToUseFragment fragment) {
        this.type = type;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i == 0) {
            // The mode depends on the call_service_status preference read at click time: true
            // picks the CallAssistant variant and false the Standard one. The bundle carries the
            // mode's getValue() rather than the enum itself.
            this.fragment.navigateTo(R.id.action_global_interactiveTutorialFragment, BundleKt.bundleOf(new Pair<>("tut_type", (SharePrefUtil.INSTANCE.getBoolean("call_service_status") ? TutorialMode.IncomingCallAssistant : TutorialMode.IncomingStandard).getValue())));
            Leanplum.track("tutorial_play_incoming");
        } else if (i == 1) {
            this.fragment.navigateTo(R.id.action_global_interactiveTutorialFragment, BundleKt.bundleOf(new Pair<>("tut_type", (SharePrefUtil.INSTANCE.getBoolean("call_service_status") ? TutorialMode.OutgoingCallAssistant : TutorialMode.OutgoingStandard).getValue())));
            Leanplum.track("tutorial_play_outbound");
        } else if (i == 2) {
            // Dismiss goes back through the fragment's NavController instead of to a fixed
            // destination.
            NavHostFragment.findNavController(this.fragment).navigateUp();
            Leanplum.track("tutorial_dismiss");
        } else {
            throw null;
        }
    }
}
