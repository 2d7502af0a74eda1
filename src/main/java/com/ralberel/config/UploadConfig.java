/*
 * Holds two save-path settings that Spring Boot fills from properties under the fileupload prefix;
 * as a component, it can be injected wherever those paths are needed.
 */
package com.ralberel.config;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Values are bound through the setters, so a key such as fileupload.upload-path fills uploadPath;
 * a key that is absent leaves its field null.
 */
@Component
@ConfigurationProperties(prefix = "fileupload")
public class UploadConfig {
    /**
     * 图片保存的路径
     */
    private String uploadPath;

    /**
     * 媒体素材保存的路径
     */
    private String mediaRoot;

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getMediaRoot() {
        return mediaRoot;
    }

    public void setMediaRoot(String mediaRoot) {
        this.mediaRoot = mediaRoot;
    }
}
