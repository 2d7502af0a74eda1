/*
 * Covers the records kept per device: alarms opened and closed by uuid, operation logs, record
 * nodes and software version records, each listed per device with paging. A helper inserts a
 * device row directly with a chosen create_time and a random t6- id, so each test starts from
 * devices with no records. A second device usually gets records too, to show that listings filter
 * by device id. Alarm and log writes go through the monitor17 API, while version records are
 * inserted straight into the table.
 */
package com.ralberel.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ralberel.MonitorApplicationTests;
import java.util.UUID;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/** Alarms, operation logs, record nodes and software version records of a device. */
public class DeviceRecordsTests extends MonitorApplicationTests {

    @Autowired
    private MockMvc mockMvc;

    private String device(long createTime) {
        // Eight characters of a random UUID keep ids distinct between tests without any cleanup
        // step.
        String id = "t6-" + UUID.randomUUID().toString().substring(0, 8);
        // create_time is the start of the first record node, which
        // recordNodesChainFromDeviceCreationToOpenNode relies on.
        jdbcTemplate.update("insert into device(device_id, group_id, create_time) values (?, 1, ?)", id, createTime);
        return id;
    }

    private ResultActions send(String path, String json) throws Exception {
        return mockMvc.perform(post(path).contentType(MediaType.APPLICATION_JSON).content(json));
    }

    private ResultActions alarm(String what, String dev, String uuid) throws Exception {
        // what is the last path segment, starttiming or finishtiming; remark is fixed.
        return send("/monitor17/api/device/alarm/" + what,
                "{\"deviceId\":\"" + dev + "\",\"uuid\":\"" + uuid + "\",\"remark\":\"hot\"}");
    }

    private ResultActions list(String path, String dev, int size) throws Exception {
        // Always asks for page 1, with the page size and device id given.
        return mockMvc.perform(get(path).param("pageNum", "1").param("pageSize", "" + size).param("deviceId", dev));
    }

    @Test
    void alarmStartFinishAndListNewestFirst() throws Exception {
        String d = device(1L), other = device(1L);
        alarm("starttiming", d, "u1").andExpect(jsonPath("$.code").value(0));
        alarm("starttiming", d, "u2").andExpect(jsonPath("$.code").value(0));
        alarm("starttiming", other, "u3").andExpect(jsonPath("$.code").value(0));
        alarm("finishtiming", d, "u1").andExpect(jsonPath("$.code").value(0));

        String sql = "select end_utc from alarm where device_id = ? and uuid = ?";
        // Finishing u1 fills end_utc, while u2 stays open with a null end.
        assertNotNull(jdbcTemplate.queryForObject(sql, Long.class, d, "u1"));
        assertNull(jdbcTemplate.queryForObject(sql, Long.class, d, "u2"));
        // The other device's alarm is left out, and the newest, u2, is listed first.
        list("/monitor17/device/alarm", d, 10).andExpect(jsonPath("$.result.total").value(2))
                .andExpect(jsonPath("$.result.list[0].uuid").value("u2"))
                .andExpect(jsonPath("$.result.list[1].startUtc").isNumber());
    }

    @Test
    void alarmRefusesUnknownDeviceMissingIdAndUnstartedFinish() throws Exception {
        String d = device(1L);
        // Finishing an alarm that was never started is refused, as are both calls for an unknown
        // device and both calls with no deviceId.
        alarm("finishtiming", d, "never").andExpect(jsonPath("$.code").value(-1));
        alarm("starttiming", "t6-none", "u").andExpect(jsonPath("$.code").value(-1));
        alarm("finishtiming", "t6-none", "u").andExpect(jsonPath("$.code").value(-1));
        send("/monitor17/api/device/alarm/starttiming", "{\"uuid\":\"u\"}").andExpect(jsonPath("$.code").value(-1));
        send("/monitor17/api/device/alarm/finishtiming", "{\"uuid\":\"u\"}").andExpect(jsonPath("$.code").value(-1));
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from alarm where device_id = ?", Integer.class, d));
    }

    @Test
    void operateLogIsWrittenAndListedByDevice() throws Exception {
        String d = device(1L), other = device(1L);
        for (String dev : new String[] {d, other}) {
            // recordpassword is listed back as operator and remarks as description.
            send("/monitor17/api/device/operate/log", "{\"deviceId\":\"" + dev
                    + "\",\"recordpassword\":\"op\",\"recordtime\":\"2026-01-02 03:04:05\",\"remarks\":\"clean\"}")
                    .andExpect(jsonPath("$.code").value(0));
        }
        list("/monitor17/device/record", d, 10).andExpect(jsonPath("$.result.total").value(1))
                .andExpect(jsonPath("$.result.list[0].operator").value("op"))
                .andExpect(jsonPath("$.result.list[0].recordtime").value("2026-01-02 03:04:05"))
                .andExpect(jsonPath("$.result.list[0].description").value("clean"));
    }

    @Test
    void recordNodesChainFromDeviceCreationToOpenNode() throws Exception {
        String d = device(1000L);
        for (String remark : new String[] {"n1", "n2"}) {
            send("/monitor17/device/record/node", "{\"deviceId\":\"" + d + "\",\"remark\":\"" + remark + "\"}")
                    .andExpect(jsonPath("$.code").value(0));
        }
        // Each node's end time marks the end of the span it closes, so the next span starts there.
        Long end1 = jdbcTemplate.queryForObject("select end_utc from device_record_node where device_id = ? and remark = 'n1'", Long.class, d);
        Long end2 = jdbcTemplate.queryForObject("select end_utc from device_record_node where device_id = ? and remark = 'n2'", Long.class, d);
        // Two nodes give three spans: from creation at 1000 to end1, from end1 to end2 carrying
        // remark n2, and from end2 onwards, marked as open by the endDate text.
        mockMvc.perform(get("/monitor17/device/record/node").param("deviceId", d))
                .andExpect(jsonPath("$.result.length()").value(3))
                .andExpect(jsonPath("$.result[0].startUtc").value(1000))
                .andExpect(jsonPath("$.result[1].startUtc").value(end1))
                .andExpect(jsonPath("$.result[1].remark").value("n2"))
                .andExpect(jsonPath("$.result[2].startUtc").value(end2))
                .andExpect(jsonPath("$.result[2].endDate").value("至今"));
    }

    @Test
    void softwareVersionRecordsArePagedByDevice() throws Exception {
        String d = device(1L), other = device(1L);
        String sql = "insert into device_record_version(device_id, version, new_version, file_name, create_time) values (?, ?, ?, ?, ?)";
        jdbcTemplate.update(sql, d, "1.0", "1.1", "a-1.1.zip", 1L);
        jdbcTemplate.update(sql, d, "1.1", "1.2", "a-1.2.zip", 2L);
        jdbcTemplate.update(sql, other, "1.0", "1.1", "b.zip", 3L);
        // With page size 1, d's two records give 2 pages; the newest one, create_time 2, comes
        // first.
        list("/monitor17/device/software/record", d, 1).andExpect(jsonPath("$.result.total").value(2))
                .andExpect(jsonPath("$.result.pages").value(2))
                .andExpect(jsonPath("$.result.list[0].newVersion").value("1.2"))
                .andExpect(jsonPath("$.result.list[0].fileName").value("a-1.2.zip"));
    }
}
