/*
 * Data-layer contract for the list page: each operation on DbRecord rows returns an Rx Observable
 * that emits its result.
 */
package com.brirevan.soundrecorder.interfaces;

import com.brirevan.soundrecorder.data.DbRecord;

import java.util.List;

import rx.Observable;

/**
 * 列表页面数据层接口
 */
public interface ListModel {
    Observable<List<DbRecord>> read();
    Observable<Boolean> insert(DbRecord dbRecord);
    Observable<Boolean> update(DbRecord dbRecord);
    Observable<Boolean> delete(DbRecord dbRecord);
    Observable<DbRecord> queryFirst(String column,String value);
}
