package com.brirevan.soundrecorder.view.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.brirevan.log.LogUtil;

/**
 * Row container with press feedback: it shrinks and fades on touch down and restores on touch up.
 */
public class AppLinearLayoutForSlide extends RelativeLayout {

    private static final String TAG = "AppLinearLayoutForSlide";
    private AnimatorSet zoomSet;
    private AnimatorSet resetSet;
    private AnimatorSet normSet;

    /**
     * Constructs the layout with the default theme.
     * @param context The application's environment.
     */
    public AppLinearLayoutForSlide(Context context) {
        this(context, null);
    }

    /**
     * Constructs the layout with the given attributes.
     * @param context The application's environment.
     * @param attrs   A collection of attributes.
     */
    public AppLinearLayoutForSlide(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Constructs the layout with the given attributes and style and sets up
     * the press animations.
     * @param context      The application's environment.
     * @param attrs        A collection of attributes.
     * @param defStyleAttr An attribute in the current theme that contains a
     *                     reference to a style resource that supplies default values for
     *                     the view. Can be 0 to not look for defaults.
     */
    public AppLinearLayoutForSlide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    /**
     * Three 100 ms sets animate alpha, scaleX and scaleY together. zoom goes to alpha 0.6 and
     * scale 0.95, reset goes back to 1.0, and norm holds 1.0.
     */
    private void initAnimation() {
        //初始化动画链
        ObjectAnimator zoomAlpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.6f);
        ObjectAnimator zoomScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 0.95f);
        ObjectAnimator zoomScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 0.95f);
        zoomSet = new AnimatorSet();
        zoomSet.setDuration(100);
        zoomSet.setInterpolator(new AccelerateDecelerateInterpolator());
        zoomSet.playTogether(zoomAlpha, zoomScaleX, zoomScaleY);


        // The start values are fixed at 0.6 and 0.95, so after a zoom cut short the view jumps to
        // those values before easing back.
        ObjectAnimator resetAlpha = ObjectAnimator.ofFloat(this, "alpha", 0.6f, 1.0f);
        ObjectAnimator resetScaleX = ObjectAnimator.ofFloat(this, "scaleX", 0.95f, 1.0f);
        ObjectAnimator resetScaleY = ObjectAnimator.ofFloat(this, "scaleY", 0.95f, 1.0f);
        resetSet = new AnimatorSet();
        resetSet.setDuration(100);
        resetSet.setInterpolator(new AccelerateDecelerateInterpolator());
        resetSet.playTogether(resetAlpha, resetScaleX, resetScaleY);

        // Start and end are both 1.0, so this set snaps the view straight to its resting state.
        ObjectAnimator normAlpha = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 1.0f);
        ObjectAnimator normScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, 1.0f);
        ObjectAnimator normScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, 1.0f);
        normSet = new AnimatorSet();
        normSet.setDuration(100);
        normSet.setInterpolator(new AccelerateDecelerateInterpolator());
        normSet.playTogether(normAlpha, normScaleX, normScaleY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.i(TAG, "action="+event.getAction());
        // getAction() is compared whole. ACTION_CANCEL and any other action fall to default and
        // snap the row back to normal.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                zoomAnim();
                break;
            case MotionEvent.ACTION_MOVE:
                //移动时保持当前缩放状态
                break;
            case MotionEvent.ACTION_UP:
                resetAnim();
                break;
            default:
                normalAnim();
                break;
        }
        // The super result is returned so the row's click and long-click handling still runs. The
        // animation never consumes the event itself.
        return super.onTouchEvent(event);
    }

    public void zoomAnim(){
        // The opposing set is cancelled first so two sets never drive the same properties at once.
        if(resetSet != null && resetSet.isRunning()){
            resetSet.cancel();
        }
        // A repeated down while zoom is running leaves it running instead of restarting it.
        if(zoomSet != null && !zoomSet.isRunning()){
            zoomSet.start();
        }
    }

    public void resetAnim(){
        if(zoomSet != null && zoomSet.isRunning()){
            zoomSet.cancel();
        }
        if(resetSet != null && !resetSet.isRunning()){
            resetSet.start();
        }
    }

    public void normalAnim(){
        if(zoomSet != null && zoomSet.isRunning()){
            zoomSet.cancel();
        }
        if(resetSet != null && resetSet.isRunning()){
            resetSet.cancel();
        }
        if(normSet != null && !normSet.isRunning()){
            normSet.start();
        }
    }
}
