/*
 * Drives device groups, devices, display order, heartbeats, device state and baseinfo through the
 * monitor17 and /ccs HTTP routes via MockMvc, checking JSON replies and the rows or Redis keys
 * they leave behind. Helpers create a group or a device over HTTP and then look up its new
 * database id, so later calls can use real ids. Names and device ids carry a per-instance suffix,
 * so several runs do not collide on the uniqueness rules under test. Heartbeats write Redis keys
 * named after the device id, and these are deleted after each test.
 */
package com.ralberel.device;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasItem;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ralberel.MonitorApplicationTests;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

/**
 * Devices, device groups, heartbeats and device states over MockMvc, against MariaDB and Redis.
 */
public class DeviceJobsTests extends MonitorApplicationTests {

    @Autowired
    private MockMvc mvc;

    /**
     * A base-36 nanoTime suffix, different for each test instance, is appended to every name and
     * device id created here.
     */
    private final String sfx = Long.toString(System.nanoTime(), 36);

    @AfterEach
    void dropHeartbeats() {
        // Heartbeat keys are named after device ids, which all start with t3- and end with sfx, so
        // this pattern removes only this instance's keys.
        stringRedisTemplate.delete(stringRedisTemplate.keys("t3-*" + sfx));
    }

    private ResultActions send(MockHttpServletRequestBuilder req, String body) throws Exception {
        return mvc.perform(req.contentType(MediaType.APPLICATION_JSON).content(body));
    }

    private int group(String name, int pid) throws Exception {
        // The JSON is built by hand, so name must not contain quotes; pid 0 makes a top-level
        // group.
        send(post("/monitor17/system/group"), "{\"name\":\"" + name + "\",\"pid\":" + pid + "}")
                .andExpect(jsonPath("$.code").value(0));
        // The pair of name and pid identifies the group, since the tests rely on names being
        // unique under one parent.
        return jdbcTemplate.queryForObject("select id from device_group where name = ? and pid = ?",
                Integer.class, name, pid);
    }

    private int device(String deviceId, int groupId, String extra) throws Exception {
        // extra is a raw JSON fragment that starts with a comma, such as ,"isPushVideo":1, or is
        // empty.
        send(post("/monitor17/device/add"), "{\"deviceId\":\"" + deviceId + "\",\"groupId\":" + groupId + extra + "}")
                .andExpect(jsonPath("$.code").value(0));
        return jdbcTemplate.queryForObject("select id from device where device_id = ?", Integer.class, deviceId);
    }

    private ResultActions heartbeat(String deviceId, int cameras) throws Exception {
        // uuid, baseinfo and state are fixed; only the device id and camera count vary.
        return send(post("/monitor17/api/heartbeat"), "{\"deviceId\":\"" + deviceId
                + "\",\"uuid\":\"u1\",\"deviceBaseinfo\":\"b1\",\"deviceState\":\"ok\",\"cameraNum\":" + cameras + "}");
    }

    @Test
    void groupsFormATwoLevelTreeWithNamesUniqueUnderOneParent() throws Exception {
        int top = group("A" + sfx, 0);
        int other = group("B" + sfx, 0);
        int child = group("c" + sfx, top);
        // The same name is allowed under a different parent.
        group("c" + sfx, other);
        // The same name under the same parent is rejected with the duplicate-name message.
        send(post("/monitor17/system/group"), "{\"name\":\"c" + sfx + "\",\"pid\":" + top + "}")
                .andExpect(jsonPath("$.msg").value("该分组名称已经存在"));
        // child already sits on the second level, so a group under it is rejected.
        send(post("/monitor17/system/group"), "{\"name\":\"d" + sfx + "\",\"pid\":" + child + "}")
                .andExpect(jsonPath("$.msg").value("设备分组对多到二级"));
        mvc.perform(get("/monitor17/system/group"))
                .andExpect(jsonPath("$.result.list[?(@.id == " + top + ")].children[*].id", contains(child)))
                .andExpect(jsonPath("$.result.list[*].id", hasItem(other)));
        int sibling = group("e" + sfx, top);
        // Renaming a sibling to a name already taken under the same parent is refused, as it is
        // when adding.
        send(put("/monitor17/system/group"), "{\"id\":" + sibling + ",\"name\":\"c" + sfx + "\",\"pid\":" + top + "}")
                .andExpect(jsonPath("$.msg").value("该分组名称已经存在"));
        send(put("/monitor17/system/group"), "{\"id\":" + sibling + ",\"name\":\"f" + sfx + "\",\"pid\":" + top + "}")
                .andExpect(jsonPath("$.code").value(0));
        mvc.perform(get("/monitor17/system/group/" + sibling)).andExpect(jsonPath("$.result.name").value("f" + sfx));
        mvc.perform(delete("/monitor17/system/group/" + sibling)).andExpect(jsonPath("$.code").value(0));
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from device_group where id = ?", Integer.class, sibling));
    }

    @Test
    void devicesAreAddedEditedReadAndDeleted() throws Exception {
        int g = group("G" + sfx, 0);
        String d1 = "t3-a" + sfx, d2 = "t3-b" + sfx;
        device(d1, g, "");
        send(post("/monitor17/device/add"), "{\"deviceId\":\"" + d1 + "\",\"groupId\":" + g + "}")
                .andExpect(jsonPath("$.msg").value("该设备已经存在"));
        // Without groupId the add fails with code -1 and the parameter message.
        send(post("/monitor17/device/add"), "{\"deviceId\":\"t3-x" + sfx + "\"}")
                .andExpect(jsonPath("$.code").value(-1)).andExpect(jsonPath("$.msg").value("参数错误"));
        // ids past 127 are no longer cached Integer instances
        jdbcTemplate.execute("alter table device auto_increment = 1000");
        int id2 = device(d2, g, "");
        assertTrue(id2 > 127);
        send(put("/monitor17/device/edit"), "{\"id\":" + id2 + ",\"deviceId\":\"" + d2 + "\",\"groupId\":" + g
                + ",\"name\":\"renamed\"}").andExpect(jsonPath("$.code").value(0));
        // Editing a device to take another device's id is refused.
        send(put("/monitor17/device/edit"), "{\"id\":" + id2 + ",\"deviceId\":\"" + d1 + "\",\"groupId\":" + g + "}")
                .andExpect(jsonPath("$.msg").value("设备已经存在"));
        mvc.perform(get("/monitor17/device/info/" + id2))
                .andExpect(jsonPath("$.result.name").value("renamed"))
                .andExpect(jsonPath("$.result.deviceId").value(d2));
        mvc.perform(delete("/monitor17/device/delete/" + id2)).andExpect(jsonPath("$.code").value(0));
        assertEquals(0, jdbcTemplate.queryForObject("select count(*) from device where id = ?", Integer.class, id2));
    }

    @Test
    void listFiltersByFreshHeartbeatInDisplayOrder() throws Exception {
        int g = group("L" + sfx, 0);
        String d1 = "t3-l1" + sfx, d2 = "t3-l2" + sfx, d3 = "t3-l3" + sfx;
        int i1 = device(d1, g, ""), i2 = device(d2, g, ""), i3 = device(d3, g, "");
        heartbeat(d1, 1);
        heartbeat(d3, 1);
        // Sets display order to d3, d1, d2, which the list must follow.
        send(post("/monitor17/device/update-order"), "[{\"deviceId\":" + i3 + ",\"displayOrder\":1},{\"deviceId\":"
                + i1 + ",\"displayOrder\":2},{\"deviceId\":" + i2 + ",\"displayOrder\":3}]");
        String list = "/monitor17/device/list?pageNum=1&pageSize=10&groupId=" + g + "&state=";
        // state 0 returns all three devices; the two that sent a heartbeat show heartbeatState 0
        // and d2 shows 1.
        mvc.perform(get(list + "0"))
                .andExpect(jsonPath("$.result.list[*].deviceId", contains(d3, d1, d2)))
                .andExpect(jsonPath("$.result.list[*].heartbeatState", contains(0, 0, 1)));
        // state 1 keeps only devices with a live heartbeat and state 2 only the one without.
        mvc.perform(get(list + "1")).andExpect(jsonPath("$.result.list[*].deviceId", contains(d3, d1)));
        mvc.perform(get(list + "2")).andExpect(jsonPath("$.result.list[*].deviceId", contains(d2)));
        // Without a state filter, page 2 of size 1 is the second device in display order, d1, out
        // of 3.
        mvc.perform(get("/monitor17/device/list?pageNum=2&pageSize=1&groupId=" + g))
                .andExpect(jsonPath("$.result.total").value(3))
                .andExpect(jsonPath("$.result.list[*].deviceId", contains(d1)));
    }

    @Test
    void heartbeatKeepsStateInRedisAndUpdatesTheRow() throws Exception {
        int g = group("H" + sfx, 0);
        String d = "t3-h" + sfx;
        device(d, g, ",\"isPushVideo\":1");
        // The device was added with isPushVideo 1; the reply registers it, sets needvideo false
        // and needokimg true.
        heartbeat(d, 4)
                .andExpect(jsonPath("$.result.register").value(true))
                .andExpect(jsonPath("$.result.needvideo").value(false))
                .andExpect(jsonPath("$.result.needokimg").value(true));
        // The heartbeat key is the bare device id and expires within an hour, so the TTL falls
        // between 3500 and 3600 seconds.
        long ttl = stringRedisTemplate.getExpire(d);
        assertTrue(ttl > 3500 && ttl <= 3600);
        assertEquals(4, jdbcTemplate.queryForObject("select camera_num from device where device_id = ?", Integer.class, d));
        // An unknown device gets a reply with register false rather than an error code.
        heartbeat("t3-none" + sfx, 1).andExpect(jsonPath("$.result.register").value(false));
        // Leaving out deviceId gives code -1.
        send(post("/monitor17/api/heartbeat"), "{\"uuid\":\"u\"}").andExpect(jsonPath("$.code").value(-1));

        // The stored state text ok is read back as deviceState 0.
        mvc.perform(get("/monitor17/api/heartbeat").param("deviceId", d))
                .andExpect(jsonPath("$.result.deviceState").value(0))
                .andExpect(jsonPath("$.result.activevideo").value(false));
        // Reading the heartbeat of an unknown device still answers with code 0.
        mvc.perform(get("/monitor17/api/heartbeat").param("deviceId", "t3-none" + sfx)).andExpect(jsonPath("$.code").value(0));
        // a heartbeat without uuid and baseinfo is still read back
        send(post("/monitor17/api/heartbeat"), "{\"deviceId\":\"" + d + "\",\"deviceState\":\"ok\"}").andExpect(jsonPath("$.code").value(0));
        // ids is a comma-separated list; only devices with a heartbeat come back.
        mvc.perform(get("/monitor17/api/device/state").param("ids", d + ",t3-none" + sfx))
                .andExpect(jsonPath("$.result[*].deviceId", contains(d)));
        mvc.perform(get("/monitor17/api/device/state/list"))
                .andExpect(jsonPath("$.result[?(@.deviceId == '" + d + "')].heartbeatState", contains(0)));
        mvc.perform(get("/monitor17/device/list?pageNum=1&pageSize=10&state=1&groupId=" + g))
                .andExpect(jsonPath("$.result.list[*].deviceId", contains(d)));
    }

    @Test
    void timeVersionAndLogin() throws Exception {
        String d = "t3-v" + sfx;
        device(d, group("V" + sfx, 0), "");
        mvc.perform(get("/monitor17/api/time")).andExpect(jsonPath("$.result.time").isNumber());
        send(post("/monitor17/api/baseinfo"), "{\"device_id\":\"" + d + "\",\"version\":\"2.1\"}")
                .andExpect(jsonPath("$.code").value(0));
        assertEquals("2.1", jdbcTemplate.queryForObject("select version from device where device_id = ?", String.class, d));
        send(post("/monitor17/api/baseinfo"), "{\"device_id\":\"t3-none\",\"version\":\"2.1\"}")
                .andExpect(jsonPath("$.msg").value("设备不存在"));
        mvc.perform(get("/ccs/device/login").param("device_id", d)).andExpect(jsonPath("$.result.deviceId").value(d));
        mvc.perform(get("/ccs/device/login").param("device_id", "t3-none")).andExpect(jsonPath("$.msg").value("无效的设备"));
    }
}
