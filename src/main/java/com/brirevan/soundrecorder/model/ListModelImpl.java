/*
 * Wraps the recordings repository in RxJava Observables, so each database call runs on the io
 * scheduler when subscribed and emits the repository's result once. One shared instance comes from
 * getInstance and keeps the first context it was given. Every method looks up the repository
 * singleton with that context. Deletion also removes the audio file from storage before it removes
 * the row.
 */
package com.brirevan.soundrecorder.model;

import android.content.Context;
import android.os.Environment;

import com.brirevan.soundrecorder.data.DbRecord;
import com.brirevan.soundrecorder.data.RecordingsRepository;
import com.brirevan.soundrecorder.interfaces.ListModel;

import java.io.File;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

public class ListModelImpl implements ListModel {

    private Context mContext;
    private static volatile ListModelImpl INSTANCE = null;
    private static final String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/recording/";

    public ListModelImpl(Context context) {
        this.mContext = context;
    }

    /**
     * The context of the first caller is kept for the life of the process, and contexts passed on
     * later calls are ignored.
     */
    public static ListModelImpl getInstance(Context context) {
        synchronized (ListModelImpl.class) {
            if (INSTANCE == null) {
                synchronized (ListModelImpl.class) {
                    if (INSTANCE == null) {
                        INSTANCE = new ListModelImpl(context);
                    }
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<List<DbRecord>> read() {
        return Observable.fromCallable(() -> RecordingsRepository.getInstance(mContext).loadAllFile())
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> delete(DbRecord dbRecord) {
        // The file is removed at once, on the calling thread, when delete is called rather than
        // when the result is subscribed. A file that does not exist counts as success, so a row
        // whose file is already gone can still be removed.
        File file = new File(dbRecord.getFilePath());
        boolean isDeleteSucceeded = !file.exists() || file.delete();
        // Because && short-circuits, a failed file deletion emits false without touching the
        // database, and the row is removed only after the file step succeeded.
        return Observable.fromCallable(() -> isDeleteSucceeded && RecordingsRepository.getInstance(mContext)
                .deleteByColumnName("id", dbRecord.getId()))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> insert(DbRecord dbRecord) {
        return Observable.fromCallable(() -> RecordingsRepository.getInstance(mContext).insert(dbRecord))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Boolean> update(DbRecord dbRecord) {
        return Observable.fromCallable(() -> RecordingsRepository.getInstance(mContext).update(dbRecord))
                .subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DbRecord> queryFirst(String columnName, String columnValue) {
        return Observable.fromCallable(() -> RecordingsRepository.getInstance(mContext)
                .queryFirstColumn(columnName, columnValue))
                .subscribeOn(Schedulers.io());
    }
}
