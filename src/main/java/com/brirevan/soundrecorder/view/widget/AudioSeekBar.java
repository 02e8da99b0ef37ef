/*
 * Draws a recorded clip's amplitude levels as bars that scroll past a fixed center ruler during
 * playback. addAmplitude(List) loads the levels, padded with blank entries, and addAmplitude(int,
 * int) then sets the playback offset and triggers onDraw. Each frame shows MAX_POINT columns
 * starting at that offset, and columns left of center use the interval_point color. Touches are
 * claimed from the parent and consumed without moving the position.
 */
package com.brirevan.soundrecorder.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.R;

import java.util.ArrayList;
import java.util.List;

public class AudioSeekBar extends View {

    private static final String TAG = "AudioSeekBar";
    private static final int MAX_POINT = 38;
    /**
     * Nineteen columns, exactly the part of the view to the left of the ruler.
     */
    private static final int MAX_SHOW_POINT = MAX_POINT/2;//至少半屏空白

    private Paint mForePaint;
    private List<Integer> cacheAmplitudes;//缓存在一个数组，这样才有移动摇摆的效果
    private List<Integer> nullAmplitudes;//缓存半屏空白数据

    private int curProgress;

    public AudioSeekBar(Context context) {
        super(context);
        init();
    }

    public AudioSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        cacheAmplitudes = new ArrayList<>();
        nullAmplitudes = new ArrayList<>();
        for(int i=0;i < MAX_SHOW_POINT;i++){
            nullAmplitudes.add(-1);
        }
        mForePaint = new Paint();
        mForePaint.setColor(Color.WHITE);
        mForePaint.setStrokeWidth(4);
        mForePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 正常 初始化录制
     * @param number
     */
    public void addAmplitude(List<Integer> number) {
        //用于缓存数据并居中显示
        cacheAmplitudes.addAll(nullAmplitudes);//半屏空白
        // With 19 blanks in front, the first real sample sits at index 19, the column under the
        // ruler when the offset is 0. The trailing blanks let the last sample still scroll to the
        // center. Each call appends and does not replace.
        cacheAmplitudes.addAll(number);
        cacheAmplitudes.addAll(nullAmplitudes);//半屏空白
        LogUtil.d(TAG, "cacheAmplitudes :" + cacheAmplitudes);
    }

    /**
     * 根据当前显示的进度刷新UI
     * @param number
     * @param curProgress
     */
    public void addAmplitude(int number, int curProgress) {
        // The number argument is not used; only the stored offset changes what is drawn.
        this.curProgress = curProgress;
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Stops a scrolling parent from taking the gesture as a swipe of its own.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.i(TAG, "action =" + event.getAction());
        // Returning true keeps the whole gesture in this view, which reacts to no tap or drag.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        if (cacheAmplitudes == null || cacheAmplitudes.size() == 0) {
            return;
        }

        int width = this.getWidth();
        int height = this.getHeight();

        int startX = (int)(width / 2f);
        //标尺居中
        float startY = height / 2f;

        for (int i = 0; i < MAX_POINT; i++) {
            mForePaint.setColor(Color.WHITE);
            float x = width * (i / (MAX_POINT* 1f));

            //后半屏为白色，前半屏为背景点刻度颜色
            if(i >= MAX_SHOW_POINT){
                mForePaint.setColor( Color.WHITE);
            }else{
                //前半屏为背景点刻度
                mForePaint.setColor(getContext().getColor(R.color.interval_point));
            }
            // Column i shows entry i + curProgress. For example, with curProgress 10, column 19 at
            // the ruler shows entry 29, which is sample 10 after the 19 blanks. A level of 5 gives
            // a bar half the view tall, and the -1 blanks give a negative height that leaves the
            // column empty.
            if(i < cacheAmplitudes.size()){
                //按当前进度偏移取振幅
                float drawHeight = cacheAmplitudes.get(i + curProgress) / 5f * startY;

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
