/*
 * Thin wrapper over an RxDao for DbRecord in the app database; every method passes straight
 * through to the DAO and returns its result synchronously. getInstance lazily creates one shared
 * instance with double-checked locking, built from the context of the first caller.
 */
package com.brirevan.soundrecorder.data;

import android.content.Context;

import com.brirevan.database.ormlite.RxDao;

import java.util.List;

/**
 * 数据层
 */
public class RecordingsRepository {

    private static final String TAG = "RecordingsRepository";
    private RxDao<DbRecord> mDao = null;

    private static RecordingsRepository sInstance;

    public RecordingsRepository(Context context){
        mDao = new RxDao<>(context, DbRecord.class, Constant.DB_NAME);
    }

    public static RecordingsRepository getInstance(Context context){
        if (sInstance == null){
            synchronized (RecordingsRepository.class){
                if (sInstance == null){
                    sInstance = new RecordingsRepository(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 插入数据
     */
    public boolean insert(DbRecord dbRecord){
        return mDao.insert(dbRecord);
    }

    public boolean update(DbRecord dbRecord){
        return mDao.update(dbRecord);
    }

    /**
     * Generic so callers can match a column against a value of any type, such as an id or a file
     * name.
     */
    public <T> boolean deleteByColumnName(String column, T value){
        return mDao.deleteByColumnName(column, value);
    }

    public List<DbRecord> loadAllFile(){
        return mDao.queryForAll();
    }

    public <T> DbRecord queryFirstColumn(String column, T value){
        return mDao.queryForFirst(column, value);
    }
}
