/*
 * Holds one recording's name, path, length, size and modification time, each set through its own
 * setter.
 */
package com.ringtone.common.model;

/**
 * A saved sound file; duration in milliseconds.
 */
public class Recording {
    private String name;
    private String path;
    /**
     * Milliseconds; the adapter divides it by 1000 for display.
     */
    private int duration;
    /**
     * Passed to Formatter.formatShortFileSize, which reads it as bytes.
     */
    private long size;
    private long lastModified;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getSize() {
        return this.size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }
}
