/*
 * Starts the Spring Boot service with scheduled tasks turned on, and registers as MyBatis mappers
 * the interfaces found under com.ralberel.mapper.
 */
package com.ralberel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.scheduling.annotation.EnableScheduling;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * 设备监控服务启动类
 */
@SpringBootApplication
@EnableScheduling
@MapperScan(basePackages = "com.ralberel.mapper")
public class MonitorApplication {

    /**
     * Spring Boot builds the application context from the annotations on this class.
     */
    public static void main(String[] args) {
        SpringApplication.run(MonitorApplication.class, args);
    }
}
