/*
 * Exercises the /ccs routes a streaming CDN node calls and the detect request the service sends
 * out to the node registered as cdn001, against the shared database the base class provides. Each
 * test seeds device or vod_resource rows whose ids start with t7-, calls the routes through
 * MockMvc, and checks the JSON code and result fields or the rows written back. The detect test
 * points the cdn001 server row at a local JDK HttpServer and puts the old address back afterwards.
 * Every row a test creates is removed by the prefix delete that runs after each test.
 */
package com.ralberel.controller;

import static org.hamcrest.Matchers.hasSize;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralberel.MonitorApplicationTests;
import com.ralberel.task.ScheduleTask;
import com.ralberel.util.HttpClientUtil;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * The /ccs routes the streaming CDN calls, and the detect the service posts to the CDN.
 */
public class CdnInterfaceTests extends MonitorApplicationTests {

    @Autowired
    private MockMvc mockMvc;
    @Autowired
    private ScheduleTask scheduleTask;

    /**
     * JUnit builds a new instance for each test method, so each test gets its own id, and the t7-
     * prefix is what the cleanup pattern matches on.
     */
    private final String dev = "t7-" + System.nanoTime();

    @AfterEach
    void cleanup() {
        // Device rows come from addDevice, with suffixes such as a, b, c or x added to the
        // prefixed id.
        jdbcTemplate.update("delete from device where device_id like 't7-%'");
        // vod_resource rows from fileListPagesVodResources use dev plus a or b as media_id.
        jdbcTemplate.update("delete from vod_resource where media_id like 't7-%'");
        // Position reports create stream_position rows keyed by the reported liveid, which here is
        // dev.
        jdbcTemplate.update("delete from stream_position where id like 't7-%'");
    }

    private ResultActions postJson(String path, Object body) throws Exception {
        // The body is serialised with fastjson, so the Map keys become the JSON field names the
        // routes read.
        return mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    private void addDevice(String deviceId, String liveId) {
        // A device with a live id gets the push URL "push-" plus that id, which the live list
        // later returns as url; push_utc is a fixed 5.
        jdbcTemplate.update("insert into device(device_id, live_id, push_url, push_utc) values(?,?,?,?)",
                deviceId, liveId, liveId == null ? null : "push-" + liveId, 5L);
    }

    @Test
    void pushUrlIsBuiltFromCdn001() throws Exception {
        addDevice(dev, null);
        Map<String, Object> cdn = jdbcTemplate.queryForMap("select lan_ip, push_port from server where id = 'cdn001'");
        mockMvc.perform(get("/ccs/inlive/pushurl/query").param("device_id", dev).param("camera_id", "2"))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.result.http").value(org.hamcrest.Matchers.startsWith(
                        "http://" + cdn.get("lan_ip") + ":" + cdn.get("push_port") + "/" + dev + "_2.ts?device_id=" + dev + "&camera_id=2&startms=")));
        // The monitor17 variant returns the same cdn001 address split into cdnip and cdnport
        // fields.
        mockMvc.perform(get("/monitor17/api/inlive/pushurl/query").param("device_id", dev))
                .andExpect(jsonPath("$.result.cdnip").value(cdn.get("lan_ip")))
                .andExpect(jsonPath("$.result.cdnport").value(cdn.get("push_port")));
        // An id with an extra x matches no device row, and both routes answer with code -1.
        mockMvc.perform(get("/ccs/inlive/pushurl/query").param("device_id", dev + "x")).andExpect(jsonPath("$.code").value(-1));
        mockMvc.perform(get("/monitor17/api/inlive/pushurl/query").param("device_id", dev + "x")).andExpect(jsonPath("$.code").value(-1));
    }

    @Test
    void pushAddStoresLiveDataOnTheDevice() throws Exception {
        addDevice(dev, null);
        postJson("/ccs/inlive/push/add", Map.of("device_id", dev, "cdnid", "cdn001", "liveid", dev + "_0",
                "url", "http://127.0.0.1:8091/in.ts", "utc", 1234L)).andExpect(jsonPath("$.code").value(0));
        Map<String, Object> row = jdbcTemplate.queryForMap("select * from device where device_id = ?", dev);
        assertEquals(dev + "_0", row.get("live_id"));
        assertEquals("cdn001", row.get("cdn_id"));
        // The expected play host is wan_ip unless it is null or empty, in which case lan_ip is
        // used; the SQL builds that prefix the same way the service is expected to.
        String play = jdbcTemplate.queryForObject("select concat('http://', coalesce(nullif(wan_ip, ''), lan_ip), ':', play_port)"
                + " from server where id = 'cdn001'", String.class);
        assertEquals(play + "/" + dev + "_0.m3u8?token=PLAY_TOKEN&gid=" + dev + "_0", row.get("play_url"));
        assertEquals("http://127.0.0.1:8091/in.ts", row.get("push_url"));
        assertEquals(1234L, row.get("push_utc"));
        // An unknown cdnid is refused, and so is an unknown device id in the next call.
        postJson("/ccs/inlive/push/add", Map.of("device_id", dev, "cdnid", "t7-nocdn", "liveid", "x", "url", "u", "utc", 1L))
                .andExpect(jsonPath("$.code").value(-1));
        postJson("/ccs/inlive/push/add", Map.of("device_id", dev + "x", "cdnid", "cdn001", "liveid", "x", "url", "u", "utc", 1L))
                .andExpect(jsonPath("$.code").value(-1));
    }

    @Test
    void liveListPagesDevicesWithLiveId() throws Exception {
        addDevice(dev + "a", dev + "a_0");
        addDevice(dev + "b", dev + "b_0");
        addDevice(dev + "c", null);
        // Counts live devices across the whole table, not only this test's rows; device c has a
        // null live_id, and null <> '' is not true, so it is left out.
        int total = jdbcTemplate.queryForObject("select count(*) from device where live_id <> ''", Integer.class);
        // the second page of (total - 1) rows holds only the last live device
        postJson("/ccs/live/list", Map.of("cdnid", "cdn001", "pageno", 2, "pagesize", total - 1))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.result", hasSize(1)))
                .andExpect(jsonPath("$.result[0].liveid").value(dev + "b_0"))
                .andExpect(jsonPath("$.result[0].userid").value(dev + "b"))
                .andExpect(jsonPath("$.result[0].url").value("push-" + dev + "b_0"));
        // A page larger than the count returns every live device, so the size equals the total.
        postJson("/ccs/live/list", Map.of("cdnid", "cdn001", "pageno", 1, "pagesize", total + 5))
                .andExpect(jsonPath("$.result", hasSize(total)));
        // A request without cdnid is refused with -1.
        postJson("/ccs/live/list", Map.of("pageno", 1, "pagesize", 10)).andExpect(jsonPath("$.code").value(-1));
    }

    @Test
    void positionsAreReportedAndUnknownLiveIdStartsAtZero() throws Exception {
        // The second report overwrites the first, so the stored position is 300 and last_frags_idx
        // is 300 / 10 = 30.
        for (long pos : new long[] {120, 300}) {
            postJson("/ccs/live/position/report", Map.of("cdnid", "cdn001", "liveid", dev, "position", pos, "last_frags_idx", pos / 10))
                    .andExpect(jsonPath("$.code").value(0));
        }
        postJson("/ccs/live/position/get", Map.of("cdnid", "cdn001", "liveid", dev))
                .andExpect(jsonPath("$.result[0].position").value(300))
                .andExpect(jsonPath("$.result[0].last_frags_idx").value(30));
        // A live id that was never reported still gets one entry, with position and fragment index
        // 0.
        postJson("/ccs/live/position/get", Map.of("cdnid", "cdn001", "liveid", dev + "new"))
                .andExpect(jsonPath("$.result[0].liveid").value(dev + "new"))
                .andExpect(jsonPath("$.result[0].position").value(0))
                .andExpect(jsonPath("$.result[0].last_frags_idx").value(0));
    }

    @Test
    void fileListPagesVodResources() throws Exception {
        jdbcTemplate.update("insert into vod_resource(cds_id, media_id, file_name, path, meta, file_type) values"
                + "('cdn001', ?, 'a.mp4', '/v/a.mp4', 2, 1), ('cdn001', ?, 'b.mp4', '/v/b.mp4', 3, 4)", dev + "a", dev + "b");
        // Counts the whole vod_resource table. With a page size of total - 1, page 2 holds only
        // the last row; for a total of 6 the page size is 5 and page 2 is row 6, which should be
        // dev+"b".
        int total = jdbcTemplate.queryForObject("select count(*) from vod_resource", Integer.class);
        // The response maps media_id to fileid, file_name to url, meta to meta and file_type to
        // filetype.
        postJson("/ccs/file/list", Map.of("cdnid", "cdn001", "pageno", 2, "pagesize", total - 1))
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.result", hasSize(1)))
                .andExpect(jsonPath("$.result[0].fileid").value(dev + "b"))
                .andExpect(jsonPath("$.result[0].url").value("b.mp4"))
                .andExpect(jsonPath("$.result[0].meta").value(3))
                .andExpect(jsonPath("$.result[0].filetype").value(4));
    }

    @Test
    void statusQosVodListAndHeartbeatAnswer() throws Exception {
        postJson("/ccs/live/status", Map.of("cdnid", "cdn001", "liveid", dev)).andExpect(jsonPath("$.code").value(0));
        postJson("/ccs/live/status", Map.of("cdnid", "t7-nocdn", "liveid", dev)).andExpect(jsonPath("$.code").value(-1));
        postJson("/ccs/cdn/qos", Map.of("cdnid", "cdn001", "output_bw", 100)).andExpect(jsonPath("$.code").value(0));
        // cdn001 has no VOD entries here, so the list is empty but still present.
        postJson("/ccs/vod/list", Map.of("cdnid", "cdn001")).andExpect(jsonPath("$.result", hasSize(0)));
        mockMvc.perform(get("/ccs/device/heartbeat").param("device_id", dev)).andExpect(jsonPath("$.code").value(0));
    }

    @Test
    void detectIsPostedToCdn001AndUnreachableGivesNull() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(10);
        HttpServer cdn = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cdn.createContext("/cdn/detect", ex -> {
            // offer does not block; the queue holds up to 10 requests, which is more than this
            // test sends.
            received.offer(ex.getRequestMethod() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            byte[] reply = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            // Closing the exchange ends the response so the caller's read returns.
            ex.close();
        });
        cdn.start();
        int port = cdn.getAddress().getPort();
        // Saves the row so the finally block can put cdn001 back for the other tests.
        Map<String, Object> old = jdbcTemplate.queryForMap("select port, wan_ip, lan_ip from server where id = 'cdn001'");
        try {
            // the WAN address, where set, is the one called
            jdbcTemplate.update("update server set port = ?, wan_ip = '127.0.0.1', lan_ip = '127.0.0.2' where id = 'cdn001'", port);
            scheduleTask.sendDetectToCdn();
            // Waits up to 10 seconds; if nothing arrives, req is null and the substring call fails
            // the test.
            String req = received.poll(10, TimeUnit.SECONDS);
            assertEquals("POST ", req.substring(0, 5));
            // Strips the five characters of "POST " to leave the JSON body.
            JSONObject detect = JSON.parseObject(req.substring(5));
            assertEquals("ccs_001", detect.getString("cdnsid"));
            assertEquals(true, detect.containsKey("cdns_port"));
            // HttpClientUtil returns the response body as a string while the server is up.
            assertEquals("{\"code\":0}", HttpClientUtil.doPostJson("http://127.0.0.1:" + port + "/cdn/detect", "{}"));
            cdn.stop(0);
            // With the server stopped, the same call returns null instead of throwing.
            assertNull(HttpClientUtil.doPostJson("http://127.0.0.1:" + port + "/cdn/detect", "{}"));
            // A detect run against the stopped server must complete without throwing.
            scheduleTask.sendDetectToCdn();
        } finally {
            // Stops again in case an assertion failed before the earlier stop.
            cdn.stop(0);
            jdbcTemplate.update("update server set port = ?, wan_ip = ?, lan_ip = ? where id = 'cdn001'",
                    old.get("port"), old.get("wan_ip"), old.get("lan_ip"));
        }
    }
}
