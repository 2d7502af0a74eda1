/*
 * Makes CustomLocalTimeDeserializer the parser for every LocalTime in JSON that the application's
 * ObjectMapper reads, so shift times in request bodies pass through it.
 */
package com.ralberel.config;

import java.time.LocalTime;

import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import com.ralberel.util.CustomLocalTimeDeserializer;

/**
 * JSON 请求体中的 LocalTime（自定义班次、系统配置的班次起止）同时接受 15:55:05 和 2021-10-29T15:55:05.000+00:00
 */
@Configuration
public class JacksonConfig {

    @Bean
    public Jackson2ObjectMapperBuilderCustomizer localTimeDeserializerCustomizer() {
        // This customizes the builder that Spring Boot uses for its auto-configured ObjectMapper,
        // so the default mapper is kept and only LocalTime parsing changes.
        return builder -> builder.deserializerByType(LocalTime.class, new CustomLocalTimeDeserializer());
    }
}
