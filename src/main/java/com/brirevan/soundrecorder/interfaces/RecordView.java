/*
 * View contract for the recording page, covering the recording lifecycle. startRecording may throw
 * IOException, and insertDb receives the captured amplitudes to store.
 */
package com.brirevan.soundrecorder.interfaces;

import com.brirevan.architecture.mvp.core.MvpView;

import java.io.IOException;
import java.util.List;

/**
 * 录音页面视图接口
 */
public interface RecordView extends MvpView {
    void prepareRecording();
    void updateDb();
    void pauseRecording();
    void resumeRecording();
    void startRecording() throws IOException;
    void stopRecording();
    void insertDb(List<Integer> amplitudes);
    void refreshUi();
}
