/*
 * Plain holder of two strings, fileId and code, with getters and setters. Both stay null until
 * set.
 */
package com.quamelin.uuband.bean;

public class UploadAudioResultBean {
    String fileId;
    String code;

    public String getCode() {
        return code;
    }

    public String getFileId() {
        return fileId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
