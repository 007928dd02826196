/*
 * Builds an "Orientation Used" event whose "Orientation" value is "Landscape" or "Portrait". Every
 * other orientation code, undefined included, maps to "Portrait".
 */
package app.event.orientation;

import android.content.res.Configuration;

import app.event.AppEvent;

public class OrientationEvent extends AppEvent {

    public OrientationEvent(int orientation) {

        super("Orientation Used", "Orientation");

        String orientationName = orientation == Configuration.ORIENTATION_LANDSCAPE ? "Landscape" : "Portrait";
        mData.putString("Orientation", orientationName);
    }
}
