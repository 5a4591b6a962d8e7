/*
 * Holds one saved recording as shown in a list: its file name, a date text and its full path.
 */
package com.garteto.piano;

public class RecordFileBean {
    private String fileName;
    private String fileDate;
    private String filePath;

    public RecordFileBean(String fileName, String fileDate, String filePath) {
        this.fileName = fileName;
        this.fileDate = fileDate;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileDate() {
        return fileDate;
    }

    public String getFilePath() {
        return filePath;
    }
}
