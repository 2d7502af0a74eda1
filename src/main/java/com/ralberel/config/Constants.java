/*
 * Gathers settings shared across the program as interface constants: millisecond durations, a key
 * name for device video push state, a server name and a port held as strings, and folder names
 * used as roots for result images, templates, NG videos, software packages and downloads.
 */
package com.ralberel.config;

/**
 * The token lifetime of 315360000000 ms divided by 86400000 ms per day gives 3650 days. The
 * heartbeat value of 10000 ms is 10 s, and the recording length of 180000 ms is 180 s.
 */
public interface Constants {

    /**
     * Token过期时间：10年
     * */
    public static final long TOKEN_EXPIRE_TIME = 315360000000L;

    /**
     * 设备推流状态key
     * */
    public static final String DEVICE_VIDEO_STATE = "DEVICE_VIDEO_STATE_KEY";

    /**
     * 设备心跳状态时间，10秒
     * */
    public static final int DEVICE_HEARTBEAT_STATE_TIME = 10000;

    /**
     *服务器地址
     * */
    public static final String CDN_SERVER = "cdn001";
    /**
     * 设备端口
     */
    public static final String DEVICE_PORT = "10434";

    /**
     * 视频录制时长，配置为180秒
     */
    public static final int STOP_PUSH_VIDEO_TIME = 180000;

    /**
     * 结果图片根目录
     */
    public static final String UPLOAD_IMG_PATH = "resultpic";

    /**
     * 模板图片根目录
     */
    public static final String UPLOAD_TEMPLATE_PATH = "template";

    /**
     * NG视频根目录
     */
    public static final String UPLOAD_NG_VIDEO_PATH = "ngvideo";

    /**
     * 软件升级包根目录
     */
    public static final String UPLOAD_SOFTWARE_PATH = "software";

    /**
     * 本机文件下载根目录
     */
    public static final String UPLOAD_DOWNLOAD_PATH = "download";
}
