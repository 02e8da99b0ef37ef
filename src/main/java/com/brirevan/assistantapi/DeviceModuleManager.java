package com.brirevan.assistantapi;

import com.brirevan.assistantapi.common.XTCMessageSender;
import com.brirevan.assistantapi.core.IMessageSender;

/**
 * Hands the device modules the sender for their namespace.
 */
public class DeviceModuleManager {

    private static final DeviceModuleManager INSTANCE = new DeviceModuleManager();

    public static DeviceModuleManager getInstance() {
        return INSTANCE;
    }

    /**
     * The watch's sender is the only one there is, so every namespace gets it.
     */
    public IMessageSender getMessageSender(String nameSpace) {
        return XTCMessageSender.getInstance();
    }
}
