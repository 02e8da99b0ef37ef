/*
 * Draws live amplitude bars while recording. Each addAmplitude converts a raw value with
 * Utils.getAmplitudeLevel, then pushes it into a sliding window used for display and into a cache
 * that keeps every level. onDraw places the window's 19 entries in the left half of the view, with
 * the newest just left of the center ruler, and fills the right half with small dot marks.
 */
package com.brirevan.soundrecorder.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

import com.brirevan.soundrecorder.R;
import com.brirevan.soundrecorder.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the live amplitude bars while recording.
 */
public class LegendaryVisualizerView extends View {

    private static final String TAG = "LegendaryVisualizerView";
    private static final int AMPLITUDE_SAMPLE_SIZE = 19;// 显示的振幅个数
    private static final int MAX_POINT = 38;   // 整个控件的刻度点数

    /**
     * Grows by one entry per addAmplitude and is never trimmed; getCacheAmplitudes returns this
     * same list.
     */
    private List<Integer> cacheAmplitudes;

    private Paint mForePaint;
    private List<Integer> nullAmplitudes;
    /**
     * Amplitudes stack for sound bars supply.
     */
    private List<Integer> mAmplitudes;

    public LegendaryVisualizerView(Context context) {
        super(context);
        init();
    }

    public LegendaryVisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LegendaryVisualizerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        cacheAmplitudes = new ArrayList<>();
        mAmplitudes = new ArrayList<>();
        nullAmplitudes = new ArrayList<>();
        for(int i=0;i < AMPLITUDE_SAMPLE_SIZE;i++){
            nullAmplitudes.add(-1);
        }
        // Prefilling with 19 blanks keeps the window full from the start, so the first real level
        // enters at index 18 and older levels move left.
        mAmplitudes.addAll(nullAmplitudes);
        mForePaint = new Paint();
        mForePaint.setColor(Color.WHITE);
        mForePaint.setStrokeCap(Paint.Cap.ROUND);
        mForePaint.setStrokeWidth(4);
    }

    /**
     * Adding new amplitude to the stack.
     * @param amplitude Amplitude level.
     */
    public void addAmplitude(int amplitude) {
        amplitude = Utils.getAmplitudeLevel(amplitude);
        mAmplitudes.add(amplitude);
        cacheAmplitudes.add(amplitude);
        // The size never exceeds 19: after the prefill, every add pushes it to 20 and the oldest
        // entry is dropped.
        if (mAmplitudes.size() > AMPLITUDE_SAMPLE_SIZE) {
            mAmplitudes.remove(0);
        }
        invalidate();
    }

    public List<Integer> getCacheAmplitudes() {
        return cacheAmplitudes;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mAmplitudes == null || mAmplitudes.size() == 0) {
            return;
        }
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        float width = this.getWidth();
        float height = this.getHeight();

        int startX = (int)(width / 2f);
        //标尺居中
        float startY = height / 2f;

        //左半屏画振幅，右半屏画背景点刻度
        for(int i=0;i < MAX_POINT;i++) {
            mForePaint.setColor(Color.WHITE);
            float x = i / (MAX_POINT* 1f) * width;

            //设置背景点刻度样式
            mForePaint.setColor(getContext().getColor(R.color.interval_point));
            // Indices 20 to 37 get the dot marks. Index 19, the column under the ruler, gets
            // neither a dot nor a bar.
            if(i > AMPLITUDE_SAMPLE_SIZE){
                //后半屏为背景点刻度
                canvas.drawLine(x, startY - 2, x, startY + 2, mForePaint);
            }

            if(i < mAmplitudes.size()){
                mForePaint.setColor(Color.WHITE);

                // Level 5 gives a bar half the view tall and level 0 a short 4-pixel tick. The -1
                // prefill gives a negative height, which skips the column.
                float drawHeight = mAmplitudes.get(i) / 5f * startY;
                if(drawHeight < 0){
                    continue;
                }
                if (drawHeight == 0) {
                    canvas.drawLine(x, startY - 2, x, startY + 2, mForePaint);
                } else {
                    canvas.drawLine(x, startY - drawHeight / 2, x, startY + drawHeight / 2, mForePaint);
                }
            }
        }
        //标尺
        mForePaint.setColor(getContext().getColor(R.color.interval_color));
        canvas.drawLine(startX, startY - 24, startX, startY + 24, mForePaint);
    }
}
