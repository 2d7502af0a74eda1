/*
 * Integration tests for system settings, servers, software packages, device templates, NG and
 * history videos, and the scheduled file tasks. Before each test the upload and media roots in
 * UploadConfig are pointed at folders under a JUnit temporary directory, and a device row with a
 * random "t8-" id is inserted. After each test the roots are restored and that device's rows in
 * four tables are deleted. Requests go through MockMvc and are read as JSON. The video tests make
 * real clips by running the ffmpeg binary, which must be on the PATH.
 */
package com.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralberel.config.UploadConfig;
import com.ralberel.task.ScheduleTask;
import com.ralberel.util.JwtUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipFile;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Settings, servers, software packages, templates, videos and the scheduled file tasks, on files
 * under a temporary folder.
 */
public class SettingsFilesTests extends MonitorApplicationTests {

    @Autowired
    private MockMvc mvc;
    @Autowired
    private UploadConfig uploadConfig;
    /**
     * The scheduled task methods are called directly, not left to the scheduler.
     */
    @Autowired
    private ScheduleTask scheduleTask;
    @TempDir
    Path tmp;

    /**
     * JUnit 5 creates a new instance for each test method by default, so each test gets its own
     * device id.
     */
    private final String dev = "t8-" + UUID.randomUUID().toString().substring(0, 8);
    /**
     * The original UploadConfig paths are kept so restore can put them back; up and media are the
     * temporary replacements, each ending in a slash so names can be appended directly.
     */
    private String oldUpload, oldMedia, up, media;

    @BeforeEach
    void folders() {
        oldUpload = uploadConfig.getUploadPath();
        oldMedia = uploadConfig.getMediaRoot();
        up = tmp + "/upload/";
        media = tmp + "/media/";
        // UploadConfig is a bean in the one shared context, so these setters redirect where the
        // running service reads and writes files until restore.
        uploadConfig.setUploadPath(up);
        uploadConfig.setMediaRoot(media);
        jdbcTemplate.update("insert into device (device_id, name) values (?, 't8')", dev);
    }

    @AfterEach
    void restore() {
        uploadConfig.setUploadPath(oldUpload);
        uploadConfig.setMediaRoot(oldMedia);
        // Cleanup covers the four tables these tests write for the device; server and property
        // rows are put back inside their own test.
        for (String table : new String[]{"device", "template", "device_record_version", "photo"}) {
            jdbcTemplate.update("delete from " + table + " where device_id = ?", dev);
        }
    }

    private JsonNode call(MockHttpServletRequestBuilder req) throws Exception {
        // The body is decoded as UTF-8 explicitly rather than with the response's own character
        // encoding.
        String body = mvc.perform(req).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        return new ObjectMapper().readTree(body);
    }

    private MockHttpServletRequestBuilder upload(String url, String name, String content) {
        // A form part named file with no content type; the content string is turned into bytes
        // with the platform charset.
        return multipart(url).file(new MockMultipartFile("file", name, null, content.getBytes()));
    }

    private static File ffmpeg(String... args) throws Exception {
        // -y overwrites existing outputs and -loglevel error keeps the output quiet; the test
        // fails unless ffmpeg exits with 0.
        List<String> cmd = new ArrayList<>(List.of("ffmpeg", "-y", "-loglevel", "error"));
        cmd.addAll(List.of(args));
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        // The last argument is taken as the output path.
        return new File(args[args.length - 1]);
    }

    /** A 2 s .ts from ffmpeg's test source, at path. */
    private static File makeTs(String path) throws Exception {
        // Parent folders are created first so the output path exists for ffmpeg.
        new File(path).getParentFile().mkdirs();
        // lavfi's testsrc gives 2 s of 160x120 video at 10 frames per second, 20 frames in all.
        return ffmpeg("-f", "lavfi", "-i", "testsrc=duration=2:size=160x120:rate=10", path);
    }

    @Test
    void serversAndSystemProperty() throws Exception {
        JsonNode servers = call(get("/monitor17/system/server"));
        // cdn001 is the seeded server.
        assertTrue(servers.get("result").findValuesAsText("id").contains("cdn001"));
        // An update of an unknown server id is refused.
        assertEquals(-1, call(put("/monitor17/system/server").contentType(MediaType.APPLICATION_JSON)
                .content("{\"id\":\"t8-none\",\"name\":\"x\"}")).get("code").asInt());

        // The current server and property rows are saved so the finally block can write them back.
        Map<String, Object> server = jdbcTemplate.queryForMap("select wan_ip, lan_ip from server where id = 'cdn001'");
        Map<String, Object> prop = jdbcTemplate.queryForMap("select * from system_properties where idx = 1");
        Map<String, Object> claims = new HashMap<>();
        claims.put("userName", "t8-admin");
        // The shift from 22:00 to 06:00 crosses midnight and is accepted; lan_ip is sent unchanged
        // from the current row.
        String body = "{\"id\":1,\"factoryName\":\"t8\",\"cameraNum\":1,\"pictureSaveDay\":30,\"videoSaveDay\":3,"
                + "\"ngVideoSaveDay\":3,\"customShiftStart\":\"22:00\",\"customShiftEnd\":\"06:00\","
                + "\"wanIp\":\"127.0.0.2\",\"lanIp\":\"" + server.get("lan_ip") + "\"}";
        try {
            // wan_ip is cleared first, so reading the posted wanIp back later shows the post set
            // it.
            jdbcTemplate.update("update server set wan_ip = null where id = 'cdn001'");
            // The token for t8-admin is valid for 60000 ms, and the service records that user as
            // operator_id.
            assertEquals(0, call(post("/monitor17/system/property").contentType(MediaType.APPLICATION_JSON).content(body)
                    .header("Authorization", "Bearer " + JwtUtil.createJwt(claims, 60000L))).get("code").asInt());
            Map<String, Object> row = jdbcTemplate.queryForMap("select * from system_properties where idx = 1");
            assertEquals("t8-admin", row.get("operator_id"));
            assertTrue(((Number) row.get("modify_utc")).longValue() > 0);
            // Shift times come back with seconds, so 22:00 is stored as 22:00:00.
            assertEquals("22:00:00/06:00:00", row.get("custom_shift_start") + "/" + row.get("custom_shift_end"));
            JsonNode all = call(get("/monitor17/system/property")).get("result").get(0);
            assertEquals("127.0.0.2", all.get("wanIp").asText());
            assertEquals("t8", call(get("/monitor17/system/property/1")).get("result").get("factoryName").asText());

            // A start with no end, and an end equal to its start, are both refused.
            for (String shift : new String[]{"\"customShiftStart\":\"08:00\"", "\"customShiftStart\":\"08:00\",\"customShiftEnd\":\"08:00\""}) {
                assertEquals(-1, call(post("/monitor17/system/property").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"id\":1," + shift + "}")).get("code").asInt());
            }
        } finally {
            // Runs even when an assert fails, so the shared rows are put back for the other tests.
            jdbcTemplate.update("update server set wan_ip = ?, lan_ip = ? where id = 'cdn001'", server.get("wan_ip"), server.get("lan_ip"));
            jdbcTemplate.update("update system_properties set factory_name = ?, camera_num = ?, custom_shift_start = ?, custom_shift_end = ? where idx = 1",
                    prop.get("factory_name"), prop.get("camera_num"), prop.get("custom_shift_start"), prop.get("custom_shift_end"));
        }
    }

    @Test
    void softwarePackages() throws Exception {
        String base = "/monitor17/system/software/";
        // Two packages whose names carry versions 1.2.0 and 1.10.0; a name containing ../ is
        // refused.
        assertEquals(0, call(upload(base + "upload", "viewwatch_1.2.0.zip", "a")).get("code").asInt());
        assertEquals(0, call(upload(base + "upload", "viewwatch_1.10.0.zip", "bb")).get("code").asInt());
        assertEquals(-1, call(upload(base + "upload", "../x.zip", "c")).get("code").asInt());

        JsonNode list = call(get(base + "list")).get("result");
        assertEquals(2, list.size());
        // Each listed url ends in /upload/software/ followed by the file name.
        assertTrue(list.findValuesAsText("url").stream().anyMatch(u -> u.endsWith("/upload/software/viewwatch_1.10.0.zip")));

        // 1.10.0 is newer than 1.9.0 and is handed out; the device already running it gets nothing
        JsonNode check = call(get(base + "check").param("deviceId", dev).param("version", "1.9.0")).get("result");
        assertTrue(check.get("update").asBoolean());
        assertEquals("viewwatch_1.10.0.zip", check.get("name").asText());
        assertFalse(call(get(base + "check").param("deviceId", dev).param("version", "1.10.0")).get("result").get("update").asBoolean());
        // The check for 1.9.0 is logged per device as old version, new version and file name.
        assertEquals("1.9.0/1.10.0/viewwatch_1.10.0.zip", jdbcTemplate.queryForObject(
                "select concat(version, '/', new_version, '/', file_name) from device_record_version where device_id = ?", String.class, dev));

        File dir = new File(up + "software");
        // The rename moves the file on disk; a new name or a delete name containing ../ is
        // refused.
        assertEquals(0, call(post(base + "update").param("name", "viewwatch_1.2.0.zip").param("newName", "viewwatch_1.3.0.zip")).get("code").asInt());
        assertTrue(new File(dir, "viewwatch_1.3.0.zip").isFile());
        assertEquals(-1, call(post(base + "update").param("name", "viewwatch_1.3.0.zip").param("newName", "../y.zip")).get("code").asInt());
        assertEquals(-1, call(delete(base + "delete").param("name", "../software")).get("code").asInt());
        assertEquals(0, call(delete(base + "delete").param("name", "viewwatch_1.10.0.zip")).get("code").asInt());
        // Only the renamed package is left in the software folder.
        assertEquals(List.of("viewwatch_1.3.0.zip"), List.of(dir.list()));
    }

    @Test
    void templates() throws Exception {
        String api = "/monitor17/api/device/template/";
        // Two templates for the device with file ids f1 and f2; an unknown device id is refused.
        assertEquals(0, call(upload(api + "send", "a.tpl", "A").param("deviceId", dev).param("fileId", "f1")).get("code").asInt());
        assertEquals(0, call(upload(api + "send", "b.tpl", "B").param("deviceId", dev).param("fileId", "f2")).get("code").asInt());
        assertEquals(-1, call(upload(api + "send", "c.tpl", "C").param("deviceId", dev + "x")).get("code").asInt());

        // Page 1 of size 1 holds one template while total still reports 2.
        JsonNode page = call(get(api + "list").param("deviceId", dev).param("pageNum", "1").param("pageSize", "1")).get("result");
        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("list").size());

        // The export zips the device's templates into upload/download/template_<device>.zip and
        // returns its url.
        String zipName = "template_" + dev + ".zip";
        assertTrue(call(get("/monitor17/device/template/export").param("deviceId", dev)).get("result").asText()
                .endsWith("/upload/download/" + zipName));
        try (ZipFile zip = new ZipFile(up + "download/" + zipName)) {
            assertEquals(2, zip.size());
        }

        File folder = new File(up + "template/" + dev);
        String byModel = "{\"deviceId\":\"" + dev + "\",\"fileId\":\"f1\"}";
        // Deleting by device and file id removes a.tpl; the same delete again finds nothing and
        // returns -1.
        assertEquals(0, call(post(api + "delete").contentType(MediaType.APPLICATION_JSON).content(byModel)).get("code").asInt());
        assertEquals(-1, call(post(api + "delete").contentType(MediaType.APPLICATION_JSON).content(byModel)).get("code").asInt());
        assertFalse(new File(folder, "a.tpl").exists());
        // queryForObject throws unless exactly one row is left, so only f2's row remains; deleting
        // it by id removes its file and leaves the device folder empty.
        Long id = jdbcTemplate.queryForObject("select id from template where device_id = ?", Long.class, dev);
        assertEquals(0, call(delete("/monitor17/device/template/delete/" + id)).get("code").asInt());
        assertEquals(-1, call(delete("/monitor17/device/template/delete/" + id)).get("code").asInt());
        assertEquals(0, folder.list().length);
    }

    @Test
    void ngAndHistoryVideos() throws Exception {
        // The 2 s test clip is remuxed to mp4 without re-encoding, and the service reports a
        // duration of 2.0.
        File mp4 = ffmpeg("-i", makeTs(tmp + "/src.ts").getPath(), "-c", "copy", tmp + "/src.mp4");
        byte[] bytes = Files.readAllBytes(mp4.toPath());
        // The response is not checked here; the listing below shows the upload was stored.
        mvc.perform(multipart("/monitor17/api/device/ng/video").file(new MockMultipartFile("file", "ng.mp4", null, bytes)).param("deviceId", dev));

        JsonNode ng = call(get("/monitor17/device/ng/video").param("device_id", dev)).get("result").get(0);
        // utc names the upload's own folder under ngvideo/<device>.
        String utc = ng.get("utc").asText();
        assertEquals(2.0, ng.get("duration").asDouble());
        assertTrue(ng.get("url").asText().endsWith("/upload/ngvideo/" + dev + "/" + utc + "/ng.mp4"));
        String download = "/monitor17/api/device/video/download";
        // type 1 with device, utc and file name downloads the whole NG video.
        assertEquals(bytes.length, mvc.perform(get(download).param("deviceId", dev).param("file", "ng.mp4")
                .param("type", "1").param("utc", utc)).andReturn().getResponse().getContentAsByteArray().length);
        // secret.txt sits in the upload root, three levels above ngvideo/<device>/<utc>, exactly
        // where ../../../ would reach, and the download must return no bytes.
        Files.write(new File(up + "secret.txt").toPath(), "s".getBytes());
        assertEquals(0, mvc.perform(get(download).param("deviceId", dev).param("file", "../../../secret.txt")
                .param("type", "1").param("utc", utc)).andReturn().getResponse().getContentAsByteArray().length);

        // every camera folder of the device is listed
        for (String cam : new String[]{"_cam1", "_cam2"}) {
            // Media folders <device>_cam1 and <device>_cam2 each get one clip named by its start
            // time.
            new File(media + dev + cam).mkdirs();
            Files.copy(mp4.toPath(), new File(media + dev + cam, "2020-01-01-00-00-00.mp4").toPath());
        }
        JsonNode history = call(get("/monitor17/device/history/video").param("device_id", dev)).get("result");
        // One entry for each camera folder.
        assertEquals(2, history.size());
        assertTrue(history.findValuesAsText("url").stream().anyMatch(u -> u.endsWith("/video/" + dev + "_cam2/2020-01-01-00-00-00.mp4")));
        // With folder instead of type and utc, the file is read from a camera folder under the
        // media root.
        assertEquals(bytes.length, mvc.perform(get(download).param("deviceId", dev).param("file", "2020-01-01-00-00-00.mp4")
                .param("folder", dev + "_cam1")).andReturn().getResponse().getContentAsByteArray().length);
    }

    @Test
    void makeDeviceMediaMp4CutsTsIntoMp4() throws Exception {
        // A .ts file in camera 1's media folder.
        File ts = makeTs(media + dev + "_cam1/live.ts");
        scheduleTask.makeDeviceMediaMp4();
        // Polls every 200 ms for up to 150 × 200 = 30000 ms until the .ts is gone, so the test
        // also passes if the conversion finishes after the call returns.
        for (int i = 0; i < 150 && ts.exists(); i++) {
            Thread.sleep(200);
        }
        String[] names = ts.getParentFile().list();
        // Only the new mp4 is left, named yyyy-MM-dd-HH-mm-ss.
        assertEquals(1, names.length);
        assertTrue(names[0].matches("\\d{4}-\\d\\d-\\d\\d-\\d\\d-\\d\\d-\\d\\d\\.mp4"), names[0]);
    }

    @Test
    void cleanPhotoFileRemovesOnlyOldFiles() throws Exception {
        String today = LocalDate.now().toString();
        long now = System.currentTimeMillis();
        // NG folders are named either by date or by Unix seconds; 400 days back counts as old and
        // the current second as fresh.
        String[] old = {up + "resultpic/" + dev + "/2000-01-01", up + "ngvideo/" + dev + "/2000-01-02",
                up + "ngvideo/" + dev + "/" + (now / 1000 - 400 * 86400), media + dev + "/2000-01-01-00-00-00.mp4"};
        String[] fresh = {up + "resultpic/" + dev + "/" + today, up + "ngvideo/" + dev + "/" + (now / 1000),
                media + dev + "/" + today + "-00-00-00.mp4"};
        for (String path : new String[]{old[0], old[1], old[2], fresh[0], fresh[1]}) {
            new File(path).mkdirs();
        }
        new File(media + dev).mkdirs();
        // Media clips are empty files whose names begin with their date.
        new File(old[3]).createNewFile();
        new File(fresh[2]).createNewFile();
        // Two photo rows for the device, one with a fixed old create_time and one created now.
        jdbcTemplate.update("insert into photo (device_id, create_time) values (?, 946684800000), (?, ?)", dev, dev, now);

        scheduleTask.cleanPhotoFile();

        for (String path : old) {
            assertFalse(new File(path).exists(), path);
        }
        for (String path : fresh) {
            assertTrue(new File(path).exists(), path);
        }
        // With having count(*) = 1 the query returns no row, and queryForObject throws, unless
        // exactly one photo row is left, so the old row must have been deleted.
        assertEquals(now, jdbcTemplate.queryForObject("select max(create_time) from photo where device_id = ? having count(*) = 1", Long.class, dev));
    }

    @Test
    void doLogBakCopiesEmptiesAndPrunes() throws Exception {
        // The test expects the live log and its logs backup folder under target in the working
        // directory.
        File dir = new File("target").getAbsoluteFile();
        File log = new File(dir, "ralberel-api-viewwatch.log");
        // A backup named for a long past day, which the task must prune.
        File oldBak = new File(dir, "logs/ralberel-api-viewwatch_2000-01-01.log");
        oldBak.getParentFile().mkdirs();
        oldBak.createNewFile();
        String marker = "t8-marker-" + dev;
        // A marker line written to the log before the backup runs.
        LoggerFactory.getLogger(getClass()).info(marker);

        // ApplicationHome gives no jar folder on a thread started by JUnit; the scheduler's thread is not
        Thread task = new Thread(scheduleTask::doLogBak);
        task.start();
        // join waits for the backup to finish before any file is checked.
        task.join();

        // Today's backup holds the marker and the live log no longer does, so the log was copied
        // and then emptied.
        File bak = new File(dir, "logs/ralberel-api-viewwatch_" + LocalDate.now() + ".log");
        assertTrue(Files.readString(bak.toPath()).contains(marker));
        assertFalse(Files.readString(log.toPath()).contains(marker));
        assertFalse(oldBak.exists());
    }
}
