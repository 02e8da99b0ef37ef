package com.brirevan.soundrecorder.interfaces;

import android.content.Context;

import com.brirevan.soundrecorder.data.DbRecord;

/**
 * 列表页面回调接口
 */
public interface ListClick {
    //读取录音文件
    void loadFile();
    //更改名称
    void nameChange(DbRecord dbRecord);
    //点击进入播放页面逻辑
    void startPlayingActivity(Context context, DbRecord dbRecord);
    //删除录音
    void deleteFile(DbRecord dbRecord);

}
