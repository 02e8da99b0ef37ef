/*
 * Subclasses handle directives for one namespace and report results through the sender that
 * DeviceModuleManager holds for that namespace. Every sendEvent overload ends in realSendEvent.
 * realSendEvent stamps the result with the id last given to setCurrentDirectiveId, adjusts the
 * error code for Baidu-prefixed namespaces, and then forwards the result. setCurrentDirectiveId
 * should be called before sending, or the result carries a null or earlier id.
 */
package com.brirevan.assistantapi.client;

import android.content.Context;
import android.util.Log;

import com.brirevan.assistantapi.DeviceModuleManager;
import com.brirevan.assistantapi.exception.HandleDirectiveException;
import com.brirevan.assistantapi.message.Directive;
import com.brirevan.assistantapi.message.DirectiveConstants;
import com.brirevan.assistantapi.message.DirectiveResult;
import com.brirevan.assistantapi.message.MessageCode;

import java.util.HashMap;

/**
 * module的抽象类
 */
public abstract class BaseDeviceModule {

    private static final String TAG = BaseDeviceModule.class.getSimpleName();
    protected String nameSpace;

    /**
     * There is a single slot for the whole module, so each new id replaces the previous one for
     * every later send.
     */
    private String currentDirectiveId;

    public BaseDeviceModule(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public abstract void handleDirective(Directive directive) throws HandleDirectiveException;

    public abstract HashMap<String, Class<?>> supportPayload();

    public void sendEvent(Context context, DirectiveResult directiveResult) {
        realSendEvent(context, directiveResult);
    }

    public void sendEvent(Context context, String dec){
        // The error code here is empty. In a Baidu-prefixed namespace an empty code is not one of
        // the three accepted codes, so realSendEvent replaces it with CODE_ERROR.
        DirectiveResult directiveResult = new DirectiveResult(dec, "");
        realSendEvent(context, directiveResult);
    }

    public void sendEvent(Context context, String errorCode, String dec){
        // The DirectiveResult constructor takes the description first and the error code second,
        // which is the reverse of this method's parameters.
        DirectiveResult directiveResult = new DirectiveResult(dec, errorCode);
        realSendEvent(context, directiveResult);
    }

    private void realSendEvent(Context context, DirectiveResult directiveResult) {
        // This overwrites any id already on the result, including results that callers pass in
        // ready-made.
        directiveResult.setDirectiveId(currentDirectiveId);
        // duer namespaces only accept error codes 000001-000003; anything else is reported as 000003
        if (nameSpace.contains(DirectiveConstants.BAIDU_PREFIX)) {
            String errorCode = directiveResult.getErrorCode();
            if (!MessageCode.CODE_COMPLETE.equals(errorCode)
                    && !MessageCode.CODE_NEXT.equals(errorCode)
                    && !MessageCode.CODE_ERROR.equals(errorCode)) {
                directiveResult.setErrorCode(MessageCode.CODE_ERROR);
            }
        }
        Log.d(TAG, "send directiveResult is : " + directiveResult);
        // The sender is looked up on every call, so after setNameSpace later events go to the new
        // namespace's sender.
        DeviceModuleManager.getInstance().getMessageSender(nameSpace).sendEvent(context, directiveResult);
    }

    public abstract void release();

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public void setCurrentDirectiveId(String currentDirectiveId) {
        this.currentDirectiveId = currentDirectiveId;
    }

}
