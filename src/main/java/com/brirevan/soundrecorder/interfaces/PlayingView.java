package com.brirevan.soundrecorder.interfaces;

import com.brirevan.architecture.mvp.core.MvpView;

import java.util.List;

/**
 * 播放页面视图接口
 */
public interface PlayingView extends MvpView {

    /**
     * refreshAmplitude supplies a whole list at once; addAmplitude moves the waveform to the bar
     * at curProgress, whose amplitude it is given.
     */
    void refreshAmplitude(List<Integer> amplitudes);
    void addAmplitude(int amplitude, int curProgress);
    void refreshTime(String time);
    void refreshButton(int playState);
}
