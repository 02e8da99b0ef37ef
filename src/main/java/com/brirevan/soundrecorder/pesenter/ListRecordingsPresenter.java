/*
 * Drives the recordings list screen. It asks the shared list model to load, delete or rename
 * records, observes each result on the main thread and passes it to the attached view. The view
 * may have detached by the time a result arrives, so each callback checks for it first. Completed
 * loads and deletes also report behavior events. Playback opens the playing screen with the
 * record's path, name and duration as intent extras.
 */
package com.brirevan.soundrecorder.pesenter;

import android.content.Context;
import android.content.Intent;

import com.brirevan.architecture.mvp.core.MvpPresenter;
import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.data.BehaviorEvent;
import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.data.DbRecord;
import com.brirevan.soundrecorder.interfaces.ListClick;
import com.brirevan.soundrecorder.interfaces.ListRecordingsView;
import com.brirevan.soundrecorder.model.ListModelImpl;
import com.brirevan.soundrecorder.view.PlayingActivity;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ListRecordingsPresenter extends MvpPresenter<ListRecordingsView> implements ListClick {

    private Context mContext;
    private static final String TAG = "ListRecordingsPresenter";

    public ListRecordingsPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void loadFile() {
        ListModelImpl.getInstance(mContext).read()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<DbRecord>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Errors are only logged, and the view receives no list, so it keeps
                        // whatever it already shows.
                        LogUtil.e(TAG, throwable.getMessage());
                    }

                    @Override
                    public void onNext(List<DbRecord> dbRecords) {
                        // The query runs on the io thread, and the view can detach before it
                        // returns. The record count is reported whether or not a view is attached.
                        if (getView() != null) {
                            getView().load(dbRecords);
                        }
                        BehaviorEvent.currentRecordCount(mContext, dbRecords.size());
                    }
                });
    }

    @Override
    public void startPlayingActivity(Context context, DbRecord dbRecord) {
        BehaviorEvent.operationEvent(context, Constant.PLAY_RECORD);
        Intent intent = new Intent(context, PlayingActivity.class);
        intent.putExtra(Constant.PLAYING_PATH, dbRecord.getFilePath()); // 数据库文件name
        intent.putExtra(Constant.PLAYING_NAME, dbRecord.getFileName()); // 录音设置名称
        intent.putExtra(Constant.PLAYING_TIME, dbRecord.getRecordingTime()); // 录音时长
        context.startActivity(intent);
    }

    @Override
    public void deleteFile(DbRecord dbRecord) {
        // The model deletes the audio file as soon as this call is made. Only the database row
        // removal waits for the subscription.
        ListModelImpl.getInstance(mContext).delete(dbRecord)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG, throwable.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isDeleteSucceeded) {
                        // The list is refreshed and the delete event reported even when the result
                        // is false, so the outcome shows up only in the debug log.
                        if (getView() != null) {
                            getView().refresh();
                        }
                        BehaviorEvent.operationEvent(mContext, Constant.DELETE_RECORD);
                        LogUtil.d(TAG, "delete result : " + isDeleteSucceeded);
                    }
                });
    }

    @Override
    public void nameChange(DbRecord dbRecord) {
        // The record is expected to carry its new name already. This method only persists it and
        // then asks the view to redraw.
        ListModelImpl.getInstance(mContext).update(dbRecord)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogUtil.e(TAG, throwable.getMessage());
                    }

                    @Override
                    public void onNext(Boolean isUpdateSucceeded) {
                        if (getView() != null) {
                            getView().refresh();
                        }
                        LogUtil.d(TAG, "update result : " + isUpdateSucceeded);
                    }
                });
    }
}
