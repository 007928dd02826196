// Stand-in for com.chaos.view.PinView (not served by the registry): a plain text field for the SMS code; the
// app uses only what EditText offers.
package com.chaos.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class PinView extends EditText {
    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
