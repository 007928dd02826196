/*
 * Forwards a click on an access-number row to the AccessNumberListener of the holder's adapter, as
 * a selection for type 0 or an edit for type 1, and other types throw NullPointerException. The
 * holder and the number are stored as Object and cast only on click, so a wrong type fails with
 * ClassCastException at that point, not at construction.
 */
package unnamed;

import android.view.View;

import app.onboarding.AccessNumberListener;
import app.onboarding.AccessNumberViewHolder;

import com.lorrevik.com.data.AccessNumber;

public final class AccessNumberClickListener implements View.OnClickListener {
    // Selects the action: 0 selects the number, 1 edits it.
    public final int type;
    public final Object holder;
    public final Object accessNumber;

    public AccessNumberClickListener(int type, Object holder, Object accessNumber) {
        this.type = type;
        this.holder = holder;
        this.accessNumber = accessNumber;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                AccessNumberListener accessNumberListener = ((AccessNumberViewHolder) this.holder).adapter.listener;
                // The listener is read at click time, and a null listener makes the click do
                // nothing.
                if (accessNumberListener != null) {
                    accessNumberListener.onNumberEdit((AccessNumber) this.accessNumber);
                }
            } else {
                throw null;
            }
        } else {
            AccessNumberListener accessNumberListener = ((AccessNumberViewHolder) this.holder).adapter.listener;
            if (accessNumberListener != null) {
                accessNumberListener.onNumberSelected((AccessNumber) this.accessNumber);
            }
        }
    }
}
