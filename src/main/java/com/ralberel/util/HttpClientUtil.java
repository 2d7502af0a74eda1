/*
 * Sends JSON bodies by HTTP POST through one shared java.net.http client with a 5 second connect
 * timeout and a 10 second request timeout. The response body is returned, or null after logging
 * when the request throws.
 */
package com.ralberel.util;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.apache.log4j.Logger;

/**
 * HTTP 请求工具
 */
public class HttpClientUtil {

    private static Logger logger = Logger.getLogger(HttpClientUtil.class);

    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();

    /**
     * 以JSON为请求体发送POST请求
     *
     * @return 应答内容，请求失败时为null
     */
    public static String doPostJson(String url, String json) {
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url))
                    .timeout(Duration.ofSeconds(10))
                    .header("Content-Type", "application/json; charset=UTF-8")
                    .POST(HttpRequest.BodyPublishers.ofString(json, StandardCharsets.UTF_8))
                    .build();
            // The body is returned whatever the status code, so an error status still yields its
            // body; only exceptions give null.
            return CLIENT.send(request, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8)).body();
        } catch (Exception e) {
            logger.error("post json to " + url + " failed:" + e);
            // The catch swallows the interruption, so the flag is set again for callers to see.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            return null;
        }
    }
}
