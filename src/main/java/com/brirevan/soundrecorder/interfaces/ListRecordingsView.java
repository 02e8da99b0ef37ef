/*
 * List page view: load receives the recordings to display, and refresh asks the page to redraw.
 */
package com.brirevan.soundrecorder.interfaces;

import com.brirevan.architecture.mvp.core.MvpView;
import com.brirevan.soundrecorder.data.DbRecord;

import java.util.List;

/**
 * 列表页面视图接口
 */
public interface ListRecordingsView extends MvpView {

    void load(List<DbRecord> dbRecords);
    void refresh();
}
