/*
 * Holds one process-wide list of IRecorderDevice listeners and passes three assistant requests
 * (query, delete and launch a recording) to each registered listener in registration order. The
 * list is copy-on-write, so a listener may register or unregister while a broadcast runs; the loop
 * keeps walking the snapshot taken when it began. Callers take the shared instance from
 * getInstance and register listeners. Each broadcast method then calls the listeners synchronously
 * on the caller's thread.
 */
package com.brirevan.soundrecorder.assistant;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * RecorderDeviceManager
 */
public class RecorderDeviceManager {

    private static volatile RecorderDeviceManager sInstance;
    private final CopyOnWriteArrayList<IRecorderDevice> callbacks = new CopyOnWriteArrayList<>();


    private RecorderDeviceManager(){
    }

    /**
     * Double-checked lazy creation: the volatile field lets the unlocked first read see a fully
     * built instance, and the second null check inside the lock stops two racing threads from each
     * creating one.
     */
    public static RecorderDeviceManager getInstance(){
        if (sInstance == null){
            synchronized (RecorderDeviceManager.class){
                if (sInstance == null){
                    sInstance = new RecorderDeviceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册IRecorderDevice
     */
    public void registerCallback(IRecorderDevice iRecorderDevice) {
        if (iRecorderDevice != null && !callbacks.contains(iRecorderDevice)) {
            callbacks.add(iRecorderDevice);
        }
    }

    /**
     * 注销IRecorderDevice
     */
    public void unRegisterCallback(IRecorderDevice iRecorderDevice) {
        if (iRecorderDevice != null) {
            callbacks.remove(iRecorderDevice);
        }
    }

    /**
     * 查询录音
     * @param fragmentIndex 0 录音页  1 录音列表页
     * @param titleName 录音标题
     */
    public void queryRecorderDevice(int fragmentIndex, String titleName){
        for (RecorderDeviceManager.IRecorderDevice ird: callbacks) {
            ird.onQueryRecorderDevice(fragmentIndex,titleName);
        }
    }

    /**
     * 删除录音
     * @param fragmentIndex 0 录音页  1 录音列表页
     * @param titleName 录音标题
     */
    public void deleteRecorderDevice(int fragmentIndex, String titleName){
        for (RecorderDeviceManager.IRecorderDevice  ird: callbacks) {
            ird.onDeleteRecorderDevice(fragmentIndex,titleName);
        }
    }

    /**
     * 打开录音
     * @param fragmentIndex 0 录音页  1 录音列表页
     * @param startService  启动录音标识
     */
    public void launchRecorderDevice(int fragmentIndex, int startService){
        for (RecorderDeviceManager.IRecorderDevice  ird: callbacks) {
            ird.onLaunchRecorderDevice(fragmentIndex,startService);
        }
    }

    public interface IRecorderDevice {
        void onQueryRecorderDevice(int fragmentIndex, String titleName);
        void onDeleteRecorderDevice(int fragmentIndex, String titleName);
        void onLaunchRecorderDevice(int fragmentIndex, int startService);
    }


}
