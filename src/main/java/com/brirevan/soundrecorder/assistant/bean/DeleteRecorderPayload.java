package com.brirevan.soundrecorder.assistant.bean;

import com.brirevan.assistantapi.message.Payload;

/**
 * DeleteRecorderPayload
 */
public class DeleteRecorderPayload extends Payload {
    /**
     * The recording's name as spoken; the list matches it exactly first, then in part.
     */
    private String titleName;

    public String getTitleName() {
        return titleName;
    }

    @Override
    public String toString() {
        return "DeleteRecorderPayload{" +
                "titleName='" + titleName + '\'' +
                '}';
    }
}
