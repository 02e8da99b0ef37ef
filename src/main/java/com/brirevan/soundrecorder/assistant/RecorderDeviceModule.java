/*
 * Receives assistant directives in one namespace and turns the three recorder commands into
 * broadcasts on RecorderDeviceManager. supportPayload maps each namespace-prefixed directive name
 * to its payload class, so handleDirective can pick a handler by header name and cast the payload
 * to the matching type. Each handler forwards a page index and one payload field to the manager,
 * then reports CODE_COMPLETE through sendEvent using the stored context.
 */
package com.brirevan.soundrecorder.assistant;

import android.content.Context;

import com.brirevan.assistantapi.client.BaseDeviceModule;
import com.brirevan.assistantapi.exception.HandleDirectiveException;
import com.brirevan.assistantapi.message.Directive;
import com.brirevan.assistantapi.message.MessageCode;
import com.brirevan.assistantapi.message.Payload;
import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.assistant.bean.DeleteRecorderPayload;
import com.brirevan.soundrecorder.assistant.bean.LaunchRecorderPayload;
import com.brirevan.soundrecorder.assistant.bean.QueryRecorderPayload;

import java.util.HashMap;

/**
 * SoundRecorderDeviceModule
 */
public class RecorderDeviceModule extends BaseDeviceModule {
    private static final String TAG = "SoundRecorderDeviceModule";
    /**
     * 命名空间
     **/
    private static final String NAMESPACE = "ai.xtc.device_interface.soundrecorder";
    /**
     * "查询录音"指令
     */
    private static final String NAME_QUERY_RECORDER = "QueryRecorder";
    /**
     * "删除录音"指令
     */
    private static final String NAME_DELETE_RECORDER = "DeleteRecorder";
    /**
     * "打开录音"指令
     */
    private static final String NAME_LAUNCH_RECORDER = "LaunchRecorder";
    /**
     * RecordFragment
     */
    private static final int RECORD_FRAGMENT_INDEX = 0;
    /**
     * ListFragment
     */
    private static final int LIST_FRAGMENT_INDEX = 1;

    private Context mContext;

    public RecorderDeviceModule(Context context) {
        super(NAMESPACE);
        mContext = context;
    }


    /**
     * A directive without a payload is dropped, and an unknown name is only logged. Neither sends
     * an event, so CODE_COMPLETE goes out only for the three known commands.
     */
    @Override
    public void handleDirective(Directive directive) throws HandleDirectiveException {
        String headerName = directive.getName();
        LogUtil.d(TAG, "handleDirective: headerName = " + headerName);
        //获取负载实例
        Payload payload = directive.getPayload();
        LogUtil.d(TAG, "handleDirective: payload = " + payload);
        if (null == payload) {
            return;
        }

        //处理指令
        if (NAME_QUERY_RECORDER.equals(headerName)) {
            // The casts rely on the payload having been built from the class registered in
            // supportPayload for the same name. A mismatch throws ClassCastException.
            onQueryRecorder((QueryRecorderPayload) payload);
        } else if (NAME_DELETE_RECORDER.equals(headerName)) {
            onDeleteRecorder((DeleteRecorderPayload) payload);
        } else if (NAME_LAUNCH_RECORDER.equals(headerName)) {
            onLaunchRecorder((LaunchRecorderPayload) payload);
        } else {
            LogUtil.d(TAG, "handleDirective: no handler");
        }
    }

    private void onLaunchRecorder(LaunchRecorderPayload payload) {
        LogUtil.d(TAG, "handleDirective: DeleteRecorderPayload = " + payload);
        // Launch targets the record page (index 0) and passes the start flag through unchanged.
        RecorderDeviceManager.getInstance().launchRecorderDevice(RECORD_FRAGMENT_INDEX,payload.getStartService());
        sendEvent(mContext, MessageCode.CODE_COMPLETE);
    }

    private void onDeleteRecorder(DeleteRecorderPayload payload) {
        LogUtil.d(TAG, "handleDirective: DeleteRecorderPayload = " + payload);
        // Delete and query both target the list page (index 1) with the recording title from the
        // payload.
        RecorderDeviceManager.getInstance().deleteRecorderDevice(LIST_FRAGMENT_INDEX,payload.getTitleName());
        sendEvent(mContext, MessageCode.CODE_COMPLETE);
    }

    private void onQueryRecorder(QueryRecorderPayload payload) {
        LogUtil.d(TAG, "handleDirective: QueryRecorderPayload = " + payload);
        RecorderDeviceManager.getInstance().queryRecorderDevice(LIST_FRAGMENT_INDEX,payload.getTitleName());
        sendEvent(mContext, MessageCode.CODE_COMPLETE);
    }

    /**
     * Keys are the namespace concatenated directly with the directive name, with no separator. A
     * new directive needs both an entry here and a branch in handleDirective.
     */
    @Override
    public HashMap<String, Class<?>> supportPayload() {
        HashMap<String, Class<?>> map = new HashMap<>();
        map.put(getNameSpace() + NAME_QUERY_RECORDER, QueryRecorderPayload.class);
        map.put(getNameSpace() + NAME_DELETE_RECORDER, DeleteRecorderPayload.class);
        map.put(getNameSpace() + NAME_LAUNCH_RECORDER, LaunchRecorderPayload.class);
        return map;
    }

    /**
     * Nothing to free: the module keeps only the context and registers no listeners.
     */
    @Override
    public void release() {

    }
}
