/*
 * Integration tests for detection data through MockMvc in the shared context. Devices are inserted
 * straight into the database with random ids, detection results and photos are posted to the
 * device API, and the console endpoints are read back as JSON and checked. These cover photo
 * lists, NG counts, charts, per-device record totals, average periods and the .xls export. Fresh
 * device ids keep each test's counts apart from rows left by other tests in the shared database.
 */
package com.ralberel;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.util.UUID;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;

/**
 * Photos, NG counts, charts, per-device totals and the .xls export (issue 5).
 */
public class DetectionResultsTests extends MonitorApplicationTests {

    @Autowired
    private MockMvc mvc;

    private final ObjectMapper json = new ObjectMapper();

    /**
     * Ids are "t5-" plus 8 characters of a random UUID; each device gets group 1 and 2 cameras,
     * and its rows are not deleted afterwards.
     */
    private String device() {
        String id = "t5-" + UUID.randomUUID().toString().substring(0, 8);
        jdbcTemplate.update("insert into device (device_id, group_id, camera_num) values (?, 1, 2)", id);
        return id;
    }

    private JsonNode call(RequestBuilder request) throws Exception {
        // The body is parsed whatever the HTTP status, so failures are checked through the body's
        // code field.
        return json.readTree(mvc.perform(request).andReturn().getResponse().getContentAsByteArray());
    }

    private void detect(String deviceId, boolean ng, Double period) throws Exception {
        // ng becomes the JSON boolean result, and period_time is left out when period is null, for
        // example {"deviceId":"t5-x","result":true,"period_time":2.0,"uuid":"u"}.
        String body = "{\"deviceId\":\"" + deviceId + "\",\"result\":" + ng
                + (period == null ? "" : ",\"period_time\":" + period) + ",\"uuid\":\"u\"}";
        // Every detection post must succeed with code 0.
        assertEquals(0, call(post("/monitor17/api/device/detect/onceinfo")
                .contentType(MediaType.APPLICATION_JSON).content(body)).get("code").asInt());
    }

    private JsonNode upload(String path, String deviceId, String cameraId, String result, byte[] bytes) throws Exception {
        // The bytes go in the multipart part named photo, with deviceId, cameraId and result as
        // form parameters.
        return call(multipart("/monitor17/api" + path).file(new MockMultipartFile("photo", "p.jpg", "image/jpeg", bytes))
                .param("deviceId", deviceId).param("cameraId", cameraId).param("result", result));
    }

    private static JsonNode last(JsonNode list) {
        // Chart lists end with the current window, which holds the detections a test has just
        // posted.
        return list.get(list.size() - 1);
    }

    @Test
    void photoUploadIsStoredListedChartedAndDownloadable() throws Exception {
        String id = device();
        // The bytes begin with the JPEG start marker followed by filler.
        byte[] bytes = {(byte) 0xff, (byte) 0xd8, 1, 2, 3};
        String url = upload("/image", id, "1", "true", bytes).get("result").get("url").asText();
        assertEquals(0, upload("/upload/resultpic", id, "2", "false", bytes).get("code").asInt());
        // Three photos in total, two on camera 1 and one on camera 2, and only the first has
        // result true, which the chart counts as NG.
        upload("/image", id, "1", "false", bytes);

        // The url is cut from /upload/ on, and the stored file sits under a folder named for
        // today's date.
        String path = url.substring(url.indexOf("/upload/"));
        assertTrue(path.startsWith("/upload/resultpic/" + LocalDate.now() + "/"), url);
        assertArrayEquals(bytes, mvc.perform(get(path)).andReturn().getResponse().getContentAsByteArray());

        // The device has two cameras and photos on both, and the camera list has two entries.
        assertEquals(2, call(get("/monitor17/device/camera").param("deviceId", id)).get("result").size());
        // With pageSize 2, total still counts all 3 photos while list holds only the first page of
        // 2.
        JsonNode page = call(get("/monitor17/device/images").param("deviceId", id).param("pageSize", "2")).get("result");
        assertEquals(3, page.get("total").asInt());
        assertEquals(2, page.get("list").size());

        JsonNode chart = call(get("/monitor17/device/chart/line").param("deviceId", id)).get("result");
        // The line chart has 24 windows; the last one counts all 3 photos, 1 of them NG.
        assertEquals(24, chart.size());
        assertEquals(1, last(chart).get("ngCount").asInt());
        assertEquals(3, last(chart).get("count").asInt());

        // An unknown device and an empty file are both refused with code -1.
        assertEquals(-1, upload("/image", "t5-unknown", "1", "true", bytes).get("code").asInt());
        assertEquals(-1, upload("/image", id, "1", "true", new byte[0]).get("code").asInt());
    }

    @Test
    void recordListTotalsDetectionsAlarmsAndWorkingTimeAndExportsThem() throws Exception {
        String a = device();
        String b = device();
        // Device a gets two NG and one OK with periods 2, 4 and 3, so its average is (2+4+3)/3 =
        // 3.0; device b gets one OK.
        detect(a, true, 2.0);
        detect(a, true, 4.0);
        detect(a, false, 3.0);
        detect(b, false, 5.0);
        // One working time record of 3000 working and 600 stopped, which become a's totals.
        assertEquals(0, call(post("/monitor17/api/working_time_record").contentType(MediaType.APPLICATION_JSON)
                .content("{\"deviceId\":\"" + a + "\",\"recordTimepart\":\"08-09\",\"workingTime\":3000,\"stopTime\":600}"))
                .get("code").asInt());
        long now = System.currentTimeMillis();
        // One alarm from 20000 to 10000 ms ago lasts 10000 ms and is reported as avgAlarmDuration
        // 10.0, so the duration comes back in seconds.
        jdbcTemplate.update("insert into alarm (device_id, uuid, start_utc, end_utc) values (?, 'x', ?, ?)", a, now - 20000, now - 10000);

        // type 0 filtered to device a; the first row holds a's totals.
        JsonNode row = call(get("/monitor17/device/record/ng/list").param("type", "0").param("deviceId", a))
                .get("result").get("list").get(0);
        assertEquals(3, row.get("totalCount").asInt());
        assertEquals(2, row.get("ngCount").asInt());
        assertEquals(1, row.get("okCount").asInt());
        assertEquals(1, row.get("alarmCount").asInt());
        assertEquals(3.0, row.get("avgPeriodTime").asDouble());
        assertEquals(10.0, row.get("avgAlarmDuration").asDouble());
        assertEquals(3000, row.get("totalWorkingTime").asLong());
        assertEquals(600, row.get("totalStopTime").asLong());

        // b has one detection and none NG, and the first data row of the sheet has b's id in
        // column 0 and 1 and 0 in columns 2 and 3.
        byte[] xls = mvc.perform(get("/monitor17/api/device/data/export").param("type", "0").param("deviceId", b))
                .andReturn().getResponse().getContentAsByteArray();
        HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
        assertEquals(b, sheet.getRow(1).getCell(0).getStringCellValue());
        assertEquals(1, sheet.getRow(1).getCell(2).getNumericCellValue());
        assertEquals(0, sheet.getRow(1).getCell(3).getNumericCellValue());
    }

    @Test
    void ngLineChartCountsEachWindowAndChosenRange() throws Exception {
        String id = device();
        // Three detections, two of them NG.
        detect(id, true, 1.0);
        detect(id, true, 1.0);
        detect(id, false, 1.0);
        // Expected number of windows for type 0 to 4; for every type the last window holds all
        // three detections.
        int[] sizes = {12, 24, 7, 30, 12};
        for (int type = 0; type < sizes.length; type++) {
            JsonNode list = call(get("/monitor17/device/chart/statistics").param("deviceId", id)
                    .param("type", String.valueOf(type))).get("result");
            assertEquals(sizes[type], list.size());
            assertEquals(2, last(list).get("ngCount").asInt());
            assertEquals(3, last(list).get("count").asInt());
        }
        String day = LocalDate.now().toString();
        // For each unit, a custom range over today from 00:00 to 23:59 must sum to 3 across its
        // buckets, however they are split.
        for (String unit : new String[]{"hour", "day", "month", "year"}) {
            JsonNode list = call(get("/monitor17/device/chart/statistics").param("deviceId", id).param("unit", unit)
                    .param("startTime", day + " 00:00").param("endTime", day + " 23:59")).get("result");
            int total = 0;
            for (JsonNode n : list) {
                total += n.get("count").asInt();
            }
            assertEquals(3, total, unit);
        }
        // A missing deviceId, or type 7, is refused with code -1.
        assertEquals(-1, call(get("/monitor17/device/chart/statistics").param("type", "0")).get("code").asInt());
        assertEquals(-1, call(get("/monitor17/device/chart/statistics").param("deviceId", id).param("type", "7"))
                .get("code").asInt());
    }

    @Test
    void chartListOverviewAndAveragePeriodsCoverEveryDevice() throws Exception {
        // Totals across all devices include other tests' devices, so they are read before and
        // after and only the differences are checked.
        JsonNode before = last(call(get("/monitor17/device/chart/all/line")).get("result"));
        String a = device();
        String b = device();
        detect(a, true, 2.0);
        detect(a, false, 4.0);
        detect(b, true, 6.0);
        // b's second detection has no period, and b's average stays 6.0 instead of being pulled
        // down by it.
        detect(b, false, null);

        // A page size of 100000 puts every device on the single page returned.
        JsonNode list = call(get("/monitor17/device/chart/list").param("pageSize", "100000")).get("result").get("list");
        boolean found = false;
        for (JsonNode row : list) {
            if (a.equals(row.get("deviceId").asText())) {
                found = true;
                assertEquals(1, row.get("ngCount").asInt());
                assertEquals(1, row.get("okCount").asInt());
                assertEquals(2, row.get("totalCount").asInt());
                assertEquals(24, row.get("data").size());
                // The last of a's 24 windows holds both of its detections.
                assertEquals(2, last(row.get("data")).get("count").asInt());
            }
        }
        assertTrue(found);

        JsonNode after = last(call(get("/monitor17/device/chart/all/line")).get("result"));
        // Four new detections across a and b, two of them NG.
        assertEquals(2, after.get("ngCount").asInt() - before.get("ngCount").asInt());
        assertEquals(4, after.get("count").asInt() - before.get("count").asInt());

        JsonNode avg = call(get("/monitor17/device/averagePeriods").param("deviceId", a)).get("result");
        // a's periods 2 and 4 average (2+4)/2 = 3.0.
        assertEquals(3.0, avg.get(0).get("avgPeriodTime").asDouble());
        avg = call(get("/monitor17/device/averagePeriods").param("deviceId", b)).get("result");
        assertEquals(6.0, avg.get(0).get("avgPeriodTime").asDouble());
        // A startUtc one hour in the future leaves no detection in range, so the list is empty.
        long future = System.currentTimeMillis() + 3600000;
        assertEquals(0, call(get("/monitor17/device/averagePeriods").param("deviceId", a)
                .param("startUtc", String.valueOf(future))).get("result").size());
    }
}
