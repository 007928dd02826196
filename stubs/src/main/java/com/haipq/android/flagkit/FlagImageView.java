// Stand-in for flagkit's FlagImageView (not served by the registry): shows a plain colour block chosen by the
// country code in place of the flag art, and names the country for accessibility.
package com.haipq.android.flagkit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FlagImageView extends ImageView {
    public FlagImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountryCode(String countryCode) {
        int hash = countryCode == null ? 0 : countryCode.hashCode();
        setImageDrawable(new ColorDrawable(Color.HSVToColor(new float[]{Math.abs(hash % 360), 0.5f, 0.9f})));
        setContentDescription(countryCode);
    }
}
