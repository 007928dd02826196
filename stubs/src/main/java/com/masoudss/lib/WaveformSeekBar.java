// Stand-in for the masoudss waveformSeekBar library's WaveformSeekBar (the library is not served): a seek
// bar drawn as one bar per sample, the part before the progress (0-100) highlighted. A touch moves the
// progress and tells the listener with fromUser = true. Only the members the app calls.
package com.masoudss.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class WaveformSeekBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] sample;
    private int progress;
    private SeekBarOnProgressChanged onProgressChanged;

    public WaveformSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int[] getSample() {
        return sample;
    }

    public void setSample(int[] sample) {
        this.sample = sample;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        setProgress(progress, false);
    }

    private void setProgress(int progress, boolean fromUser) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
        if (onProgressChanged != null) onProgressChanged.onProgressChanged(this, this.progress, fromUser);
    }

    public SeekBarOnProgressChanged getOnProgressChanged() {
        return onProgressChanged;
    }

    public void setOnProgressChanged(SeekBarOnProgressChanged listener) {
        onProgressChanged = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getWidth() == 0) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE
                || event.getAction() == MotionEvent.ACTION_UP) {
            setProgress((int) (event.getX() * 100 / getWidth()), true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (sample == null || sample.length == 0) return;
        int max = 1;
        for (int s : sample) max = Math.max(max, s);
        float barWidth = (float) getWidth() / sample.length;
        for (int i = 0; i < sample.length; i++) {
            paint.setColor(i * 100 < progress * sample.length ? Color.rgb(33, 150, 243) : Color.LTGRAY);
            float h = Math.max(2f, getHeight() * (float) sample[i] / max);
            float top = (getHeight() - h) / 2;
            canvas.drawRect(i * barWidth + 1, top, (i + 1) * barWidth - 1, top + h, paint);
        }
    }
}
