/*
 * Payload for the launch directive, carrying one int flag that RecorderDeviceModule forwards
 * unchanged to launchRecorderDevice; the flag is 0 when never set.
 */
package com.brirevan.soundrecorder.assistant.bean;

import com.brirevan.assistantapi.message.Payload;

/**
 * LaunchRecorderPayload
 */
public class LaunchRecorderPayload extends Payload {
    private int startService;

    public int getStartService() {
        return startService;
    }

    public void setStartService(int startService) {
        this.startService = startService;
    }

    @Override
    public String toString() {
        return "AddRecorderPayload{" +
                "startService=" + startService +
                '}';
    }
}
