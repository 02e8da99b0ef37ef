package com.brirevan.soundrecorder.interfaces;

import com.brirevan.architecture.mvp.core.MvpView;

import java.util.List;

/**
 * 播放页面视图接口
 */
public interface PlayingView extends MvpView {

    /**
     * refreshAmplitude supplies a whole list at once; addAmplitude adds a single value with its
     * width.
     */
    void refreshAmplitude(List<Integer> times);
    void addAmplitude(int width, int amplitude);
    void refreshTime(String time);
    void refreshButton(int playColor);
}
