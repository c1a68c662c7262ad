package com.selrivik.video.reversevideo;

/**
 * One row of My Videos: a file's type, name, path, size and duration, all as shown.
 */
public class FileInfoModel {
    private String fileType, fileName, filePath, fileSize, duration;

    public FileInfoModel(String fileType, String fileName, String filePath, String fileSize, String duration) {
        this.fileType = fileType;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fileSize = fileSize;
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getDuration() {
        return duration;
    }
}
