package com.ralberel.config;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;
import org.springframework.web.socket.server.standard.ServerEndpointExporter;

/**
 * 注册 WebSocket 端点，并映射上传文件和录像的访问地址
 */
@Configuration
public class WebConfig implements WebMvcConfigurer {

    @Autowired
    private UploadConfig uploadConfig;

    @Bean
    public ServerEndpointExporter serverEndpointExporter() {
        return new ServerEndpointExporter();
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // The "file:" prefix makes Spring read from the filesystem, and a directory location must
        // end with a separator to be treated as a folder.
        registry.addResourceHandler("/upload/**").addResourceLocations("file:" + uploadConfig.getUploadPath());
        registry.addResourceHandler("/video/**").addResourceLocations("file:" + uploadConfig.getMediaRoot());
    }
}
