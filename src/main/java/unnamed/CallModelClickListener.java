/*
 * Turns a click on a recording row into one callback on the adapter's CallActionListener, passing
 * the row's CallModel, with the callback fixed by type when the listener is built. The listener is
 * fetched from the holder's adapter at click time, not at construction, so one set or replaced
 * after binding still gets the event. A null listener makes the click do nothing.
 */
package unnamed;

import android.view.View;

import app.recording.list.RecordingsAdapter.CallActionListener;
import app.recording.list.RecordingsAdapter.RecordingViewHolder;

import com.lorrevik.com.data.CallModel;

/**
 * Click handler for a recording row.
 */
public final class CallModelClickListener implements View.OnClickListener {
    // Selects the action: 0 opens, 1 deletes, 2 renames the recording.
    public final int type;
    public final RecordingViewHolder holder;
    public final CallModel callModel;

    public CallModelClickListener(int type, RecordingViewHolder holder, CallModel callModel) {
        this.type = type;
        this.holder = holder;
        this.callModel = callModel;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                CallActionListener callActionListener = this.holder.getAdapter().getCallsListener();
                if (callActionListener != null) {
                    callActionListener.onDelete(this.callModel);
                }
            } else if (i == 2) {
                CallActionListener callActionListener = this.holder.getAdapter().getCallsListener();
                if (callActionListener != null) {
                    callActionListener.onRename(this.callModel);
                }
            } else {
                // Any type other than 0, 1 or 2 throws NullPointerException on click.
                throw null;
            }
        } else {
            CallActionListener callActionListener = this.holder.getAdapter().getCallsListener();
            if (callActionListener != null) {
                callActionListener.onOpen(this.callModel);
            }
        }
    }
}
