package com.brirevan.soundrecorder.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Recordings list whose rows follow a horizontal swipe. A row slid past a third of the list's
 * width is handed to the RemoveListener; a shorter slide springs back. Taps, long presses and
 * vertical scrolls go on as in a plain RecyclerView.
 */
public class SlideItemListView extends RecyclerView {

    private final int touchSlop;
    private RemoveListener removeListener;
    private View slideView;
    private float downX;
    private float downY;
    private boolean sliding;

    public SlideItemListView(Context context) {
        this(context, null);
    }

    public SlideItemListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRemoveListener(RemoveListener removeListener) {
        this.removeListener = removeListener;
    }

    /**
     * Puts a row that was slid back in place.
     */
    public void resetView() {
        if (slideView != null) {
            slideView.setTranslationX(0);
            slideView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                resetView();
                downX = event.getX();
                downY = event.getY();
                slideView = findChildViewUnder(downX, downY);
                // A row keeps its horizontal swipe: the pager around the list does not take it.
                getParent().requestDisallowInterceptTouchEvent(slideView != null);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                // Only a mainly horizontal move over a row becomes a slide.
                if (slideView != null && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
                    sliding = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!sliding) {
            return super.onTouchEvent(event);
        }
        float dx = event.getX() - downX;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                slideView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                int position = getChildAdapterPosition(slideView);
                if (Math.abs(dx) > getWidth() / 3f && removeListener != null && position != NO_POSITION) {
                    removeListener.removeItem(position);
                } else {
                    resetView();
                }
                break;
            default:
                break;
        }
        return true;
    }

    public interface RemoveListener {
        void removeItem(int position);
    }
}
