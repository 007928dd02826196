package unnamed;

import android.view.View;

import app.recording.list.RecordingsAdapter.CallActionListener;
import app.recording.list.RecordingsAdapter.RecordingViewHolder;

import com.lorrevik.com.data.CallModel;

/**
 * Click handler for a recording row. The holder must be a RecordingViewHolder and the model a
 * CallModel.
 */
public final class CallModelClickListener implements View.OnClickListener {
    // Selects the action: 0 opens, 1 deletes, 2 renames the recording.
    public final int type;
    public final Object holder;
    public final Object callModel;

    public CallModelClickListener(int type, Object holder, Object callModel) {
        this.type = type;
        this.holder = holder;
        this.callModel = callModel;
    }

    @Override
    public final void onClick(View view) {
        int i = this.type;
        if (i != 0) {
            if (i == 1) {
                CallActionListener callActionListener = ((RecordingViewHolder) this.holder).getAdapter().getCallsListener();
                // A null callsListener makes the click do nothing. The same holds for open and
                // rename.
                if (callActionListener != null) {
                    callActionListener.onDelete((CallModel) this.callModel);
                }
            } else if (i == 2) {
                CallActionListener callActionListener = ((RecordingViewHolder) this.holder).getAdapter().getCallsListener();
                if (callActionListener != null) {
                    callActionListener.onRename((CallModel) this.callModel);
                }
            } else {
                // Any type other than 0, 1 or 2 throws NullPointerException.
                throw null;
            }
        } else {
            CallActionListener callActionListener = ((RecordingViewHolder) this.holder).getAdapter().getCallsListener();
            if (callActionListener != null) {
                callActionListener.onOpen((CallModel) this.callModel);
            }
        }
    }
}
