/*
 * OrmLite entity for one row of the record table: the audio file's path and name, creation and
 * recording time as text, and the waveform amplitudes kept as a single byte-array column. OrmLite
 * fills the private fields itself, and the getters and setters give the rest of the app plain
 * access. toString renders a JSON-like string.
 */
package com.brirevan.soundrecorder.data;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Arrays;

/**
 * 录音模型
 */
@DatabaseTable(tableName = "record")
public class DbRecord {

    /**
     * Integer rather than int, so it stays null until the database generates the id on insert.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String filePath;
    @DatabaseField
    private String fileName;
    @DatabaseField
    private String createTime;
    /**
     * Stored as a raw BYTE_ARRAY column, so the array is persisted byte for byte.
     */
    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    private byte []amplitudes;
    @DatabaseField
    private String recordingTime;

    public void setId(Integer id){
        this.id = id;
    }

    public Integer getId(){
        return id;
    }

    public void setFilePath(String filePath){
        this.filePath = filePath;
    }

    public String getFilePath(){
        return filePath;
    }

    public void setFileName(String fileName){
        this.fileName = fileName;
    }

    public String getFileName(){
        return fileName;
    }

    public void setCreateTime(String createTime){
        this.createTime = createTime;
    }

    public String getCreateTime(){
        return createTime;
    }

    public void setRecordingTime(String recordingTime) {
        this.recordingTime = recordingTime;
    }

    public String getRecordingTime() {
        return recordingTime;
    }

    public void setAmplitudes(byte[] amplitudes) {
        this.amplitudes = amplitudes;
    }

    public byte[] getAmplitudes() {
        return amplitudes;
    }

    /**
     * String fields are wrapped in quotes without escaping and amplitudes use Arrays.toString, so
     * the output only resembles JSON.
     */
    @Override
    public String toString() {
        return "{\"DbRecord\":" +
                "{\"id\":" + id +
                ",\"filePath\":\"" + filePath +
                "\",\"fileName\":\"" + fileName +
                "\",\"createTime\":\"" + createTime +
                "\",\"amplitudes\":" + Arrays.toString(amplitudes) +
                ",\"recordingTime\":" + "\"" + recordingTime + "\"" +
                "}}";
    }
}
