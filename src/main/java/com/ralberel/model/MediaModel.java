/*
 * A plain holder with no table mapping for one media file's name, start time, duration and size as
 * probed.
 */
package com.ralberel.model;


/**
 * ffprobe 读出的媒体文件信息
 */
public class MediaModel {

    private String filename;

    /**
     * ffprobe gives start_time and duration as decimal seconds, so these are Floats, which keep
     * about seven significant digits.
     */
    private Float startTime;

    private Float duration;

    /**
     * The file size in bytes, as ffprobe reports it.
     */
    private Long size;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public Float getStartTime() {
        return startTime;
    }

    public void setStartTime(Float startTime) {
        this.startTime = startTime;
    }

    public Float getDuration() {
        return duration;
    }

    public void setDuration(Float duration) {
        this.duration = duration;
    }

    public Long getSize() {
        return size;
    }

    public void setSize(Long size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Null fields print as "null".
        return "MediaModel{" + "filename=" + filename + ", " + "startTime=" + startTime + ", " + "duration=" + duration + ", " + "size=" + size + "}";
    }
}
