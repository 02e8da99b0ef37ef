/*
 * Draws a rounded volume bar: volumeControls stores the level and asks for a redraw, and onDraw
 * paints the full-width track and then a white fill over it.
 */
package com.brirevan.soundrecorder.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.soundrecorder.R;

/**
 * Volume bar of the playing screen: a track filled from the left to the level, 0 to 1.
 */
public class VolumeBarView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float level;

    public VolumeBarView(Context context) {
        this(context, null);
    }

    public VolumeBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void volumeControls(float level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height makes both ends fully round.
        float radius = getHeight() / 2f;
        paint.setColor(getContext().getColor(R.color.interval_point));
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The fill width is width times level, used as given: level 0.5 on a 200 px bar fills 100
        // px.
        canvas.drawRoundRect(0, 0, getWidth() * level, getHeight(), radius, radius, paint);
    }
}
