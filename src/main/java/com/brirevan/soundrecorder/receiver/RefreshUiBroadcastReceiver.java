/*
 * Passes recording progress from broadcasts to a listener. An intent with the timer action
 * delivers its elapsed-time extra to onTimeChanged, and one with the amplitude action delivers its
 * amplitude extra to onAmplitude. Intents with any other action are ignored.
 */
package com.brirevan.soundrecorder.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class RefreshUiBroadcastReceiver extends BroadcastReceiver {
    public static final String EXTRA_TIME="time";
    public static final String EXTRA_AMPLITUDE="amplitude";
    public static final String ACTION_TIMER="com.brirevan.SoundRecorder.ACTION_REFRESH_TIME";
    public static final String ACTION_AMPLITUDE="com.brirevan.SoundRecorder.ACTION_REFRESH_AMPLITUDE";

    /**
     * Set once in the constructor and called without a null check, so the listener passed in must
     * be non-null.
     */
    private final TimerListener mListener;
    public  RefreshUiBroadcastReceiver(TimerListener listener){
        mListener = listener;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        if (TextUtils.equals(intent.getAction(),ACTION_TIMER)){
            // A timer broadcast that lacks the extra reports 0 rather than being skipped. The same
            // holds for the amplitude extra.
            int  times =intent.getIntExtra(EXTRA_TIME,0);
            mListener.onTimeChanged(times);
        }else if (TextUtils.equals(intent.getAction(),ACTION_AMPLITUDE)){
            int  amplitude =intent.getIntExtra(EXTRA_AMPLITUDE,0);
            mListener.onAmplitude(amplitude);
        }
    }
    public interface TimerListener{
        void onTimeChanged(int times);
        void onAmplitude(int amplitude);
    }
}
