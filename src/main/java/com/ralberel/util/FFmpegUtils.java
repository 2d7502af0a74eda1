/*
 * Runs the external ffprobe and ffmpeg programs as child processes and returns what they print.
 * Both public methods build a fixed argument list and pass it to run. run merges error output into
 * standard output, reads all of it, then waits for exit. A nonzero exit code is logged with the
 * output and becomes an IOException.
 */
package com.ralberel.util;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 调用系统的 ffprobe 和 ffmpeg 读取媒体信息、截取视频
 */
public class FFmpegUtils {

    private static Logger logger = Logger.getLogger(FFmpegUtils.class);

    /**
     * ffprobe 读出的媒体格式信息（JSON，含 format.filename、start_time、duration、size）
     */
    public static String getMediaInfo(String path) throws IOException {
        return run(Arrays.asList("ffprobe", "-v", "quiet", "-print_format", "json", "-show_format", path));
    }

    /**
     * 从 offsetTime 秒起截取 duration 秒，不重新编码，写入 distPath
     */
    public static String cutVideo(String videoPath, String distPath, String offsetTime, String duration) throws IOException {
        // With -ss placed before -i, ffmpeg seeks in the input, and -c copy keeps the streams as
        // they are without re-encoding; -y overwrites an existing distPath.
        return run(Arrays.asList("ffmpeg", "-y", "-v", "error", "-ss", offsetTime, "-i", videoPath,
                "-t", duration, "-c", "copy", distPath));
    }

    private static String run(List<String> command) throws IOException {
        // A single merged stream lets one readAllBytes drain everything, and reading it before
        // waitFor keeps the child from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (InputStream in = process.getInputStream()) {
            String output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            int code = process.waitFor();
            if (code != 0) {
                logger.info("=======>" + command.get(0) + " exit " + code + ":" + output);
                throw new IOException(command.get(0) + " failed with exit code " + code);
            }
            return output;
        } catch (InterruptedException e) {
            // On interruption the child is killed and the interrupt flag is set again before the
            // exception is wrapped.
            process.destroy();
            Thread.currentThread().interrupt();
            throw new IOException(e);
        }
    }
}
