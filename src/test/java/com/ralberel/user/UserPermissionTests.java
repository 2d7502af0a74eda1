/*
 * Drives registration, login with JWT tokens, user review and profile changes, paging and
 * deletion, then roles, rule trees and group access through the "/monitor17" routes. The helpers
 * send JSON and assert on the "code" and "msg" fields of the reply rather than on HTTP status.
 * Direct jdbcTemplate queries confirm what was stored and clean up rows the routes leave behind.
 * Names carry a random suffix so tests can run against a database that already holds data.
 */
package com.ralberel.user;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.jayway.jsonpath.JsonPath;
import com.ralberel.MonitorApplicationTests;
import com.ralberel.util.JwtUtil;
import com.ralberel.util.ToolUtil;

import io.jsonwebtoken.Claims;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.web.servlet.MockMvc;

/** Users, login, roles, rules and access rights (issue 4) through the HTTP routes. */
public class UserPermissionTests extends MonitorApplicationTests {

    @Autowired
    private MockMvc mockMvc;

    /**
     * JUnit creates a new instance for each test method by default, so each test gets its own
     * eight-character suffix for usernames, titles and rule names.
     */
    private final String sfx = UUID.randomUUID().toString().substring(0, 8);

    /**
     * Sends JSON even for GET and DELETE, and sends an absent body as an empty string. The reply
     * is decoded as UTF-8 so the Chinese messages compare correctly.
     */
    private String call(HttpMethod method, String path, String body) throws Exception {
        return mockMvc.perform(request(method, "/monitor17" + path).contentType(MediaType.APPLICATION_JSON)
                .content(body == null ? "" : body)).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * The whole reply is the failure message for a wrong code; a null msg skips the message check.
     */
    private void expect(String json, int code, String msg) {
        assertEquals(code, (int) JsonPath.read(json, "$.code"), json);
        if (msg != null) assertEquals(msg, JsonPath.read(json, "$.msg"));
    }

    private String login(String name, String pw) throws Exception {
        return call(HttpMethod.POST, "/authorizations", "{\"username\":\"" + name + "\",\"password\":\"" + pw + "\"}");
    }

    /**
     * queryForObject throws when no row matches, so this only serves users known to exist.
     */
    private long userId(String name) {
        return jdbcTemplate.queryForObject("select id from user where username = ?", Long.class, name);
    }

    @Test
    void registerLoginTokenAndProfile() throws Exception {
        String a = "t4a" + sfx, b = "t4b" + sfx;
        // Placeholders are username, password and repassword in that order.
        String reg = "{\"username\":\"%s\",\"password\":\"%s\",\"repassword\":\"%s\",\"mobile\":\"138\",\"email\":\"a@x.cn\"}";
        expect(call(HttpMethod.POST, "/user/register", String.format(reg, a, "secret1", "secret1")), 0, null);
        // the login controller's register route registers too
        expect(call(HttpMethod.POST, "/register", String.format(reg, b, "secret2", "secret2")), 0, null);
        expect(call(HttpMethod.POST, "/register", String.format(reg, b, "x", "x")), -1, "该用户名已经注册了！");
        expect(call(HttpMethod.POST, "/user/register", String.format(reg, "t4c" + sfx, "x", "y")), -1, "两次输入的密码不一致！！");
        // Checks that the stored password is the MD5 of the plain text followed by the salt, that
        // the salt has 10 characters, and that a new user starts with status 1. The comparison
        // comes back as 1 when it holds.
        Map<String, Object> row = jdbcTemplate.queryForMap(
                "select status, password = md5(concat('secret1', pwd_salt)) ok, length(pwd_salt) n from user where username = ?", a);
        assertEquals(1, ((Number) row.get("status")).intValue());
        assertEquals(1, ((Number) row.get("ok")).intValue());
        assertEquals(10, ((Number) row.get("n")).intValue());

        String ok = login(a, "secret1");
        expect(ok, 0, "登录成功！！");
        MockHttpServletRequest req = new MockHttpServletRequest();
        req.addHeader("Authorization", "Bearer " + JsonPath.read(ok, "$.result.token"));
        assertEquals(a, ToolUtil.getUserNameFromToken(req));
        Claims claims = JwtUtil.verifyJwt(JsonPath.read(ok, "$.result.token"));
        // The token's lifetime must be at most 24 × 3600 × 1000 = 86,400,000 ms.
        assertTrue(claims.getExpiration().getTime() - claims.getIssuedAt().getTime() <= 24 * 3600 * 1000L);
        req = new MockHttpServletRequest();
        // A header without the Bearer form and a request with no header both yield null.
        req.addHeader("Authorization", "bad.token.here");
        assertNull(ToolUtil.getUserNameFromToken(req));
        assertNull(ToolUtil.getUserNameFromToken(new MockHttpServletRequest()));
        row = jdbcTemplate.queryForMap("select login_times, last_ip, last_time from user where username = ?", a);
        assertEquals(1, row.get("login_times"));
        assertEquals("127.0.0.1", row.get("last_ip"));
        expect(login(a, "wrong1"), -1, "密码错误！！");
        expect(login("t4none" + sfx, "x"), -1, "用户不存在！");

        long idB = userId(b);
        // Status 0 blocks login, and the status is set back to 1 so the profile steps below can
        // log in.
        expect(call(HttpMethod.PATCH, "/user/check", "{\"id\":" + idB + ",\"status\":0}"), 0, null);
        expect(login(b, "secret2"), -1, "您的账户未审核通过，无法登陆！！");
        expect(call(HttpMethod.PATCH, "/user/check", "{\"id\":" + idB + ",\"status\":1}"), 0, null);

        // A password changes only when repassword matches it; after the change the old password
        // fails and the new one works.
        String p = "{\"id\":" + idB + ",\"mobile\":\"139\",\"password\":\"newpass1\",\"repassword\":\"newpass1\"}";
        expect(call(HttpMethod.PATCH, "/user/profile", p), 0, null);
        expect(login(b, "secret2"), -1, "密码错误！！");
        expect(login(b, "newpass1"), 0, null);
        // a password without repassword leaves the stored password as it was
        expect(call(HttpMethod.PATCH, "/user/profile", "{\"id\":" + idB + ",\"password\":\"other12\"}"), 0, null);
        expect(login(b, "newpass1"), 0, null);
        String prof = call(HttpMethod.GET, "/user/profile/" + idB, null);
        assertEquals("139", JsonPath.read(prof, "$.result.mobile"));
        assertEquals("a@x.cn", JsonPath.read(prof, "$.result.email"));

        int total = jdbcTemplate.queryForObject("select count(*) from user", Integer.class);
        // With a page size of 1 the page holds one user, while total still reports the full count
        // read from the table.
        mockMvc.perform(request(HttpMethod.GET, "/monitor17/user/list?pageNum=1&pageSize=1"))
                .andExpect(jsonPath("$.result.total").value(total)).andExpect(jsonPath("$.result.list.length()").value(1));
        expect(call(HttpMethod.DELETE, "/user/delete/" + idB, null), 0, null);
        expect(call(HttpMethod.GET, "/user/profile/" + idB, null), -1, "获取用户信息失败！");
    }

    @Test
    void rolesRulesAndAccess() throws Exception {
        expect(call(HttpMethod.POST, "/permission/role_add", "{\"title\":\"t4r" + sfx + "\",\"rules\":\"1,2\"}"), 0, "新增成功");
        // The id is read from the table by its unique title.
        long role = jdbcTemplate.queryForObject("select id from user_group where title = ?", Long.class, "t4r" + sfx);
        // Editing sends only the title; the info call below shows rules and status kept their
        // earlier values.
        expect(call(HttpMethod.PUT, "/permission/role_edit/" + role, "{\"title\":\"t4e" + sfx + "\"}"), 0, null);
        String info = call(HttpMethod.GET, "/permission/role_info/" + role, null);
        assertEquals("t4e" + sfx, JsonPath.read(info, "$.result.title"));
        assertEquals("1,2", JsonPath.read(info, "$.result.rules"));
        assertEquals(1, (int) JsonPath.read(info, "$.result.status"));
        // JsonPath returns the ids as Integers, so the long id is cast before the contains check.
        List<Integer> ids = JsonPath.read(call(HttpMethod.GET, "/permission/role_list", null), "$.result[*].id");
        assertEquals(true, ids.contains((int) role));

        // Two top-level rules (pid 0) with children; c3 is created after c2 but belongs to p1.
        long p1 = rule(0, "p1"), p2 = rule(0, "p2"), c1 = rule(p1, "c1"), c2 = rule(p2, "c2"), c3 = rule(p1, "c3");
        // The list groups each parent directly with its children in creation order, so p1 is
        // followed by c1 and c3, and p2 by c2, even though c2 was added before c3.
        List<Integer> order = JsonPath.read(call(HttpMethod.GET, "/permission/rule_list", null), "$.result[*].id");
        int i = order.indexOf((int) p1), j = order.indexOf((int) p2);
        assertEquals(List.of((int) p1, (int) c1, (int) c3), order.subList(i, i + 3));
        assertEquals(List.of((int) p2, (int) c2), order.subList(j, j + 2));
        expect(call(HttpMethod.PUT, "/permission/rule_edit/" + c3, "{\"title\":\"t4x\"}"), 0, null);
        String r = call(HttpMethod.GET, "/permission/rule_info/" + c3, null);
        assertEquals("t4x", JsonPath.read(r, "$.result.title"));
        assertEquals((int) p1, (int) JsonPath.read(r, "$.result.pid"));
        expect(call(HttpMethod.DELETE, "/permission/rule_delete/" + c3, null), 0, null);
        expect(call(HttpMethod.DELETE, "/permission/rule_delete/" + c3, null), -1, "删除失败");

        // Math.random() is in [0, 1), so uid falls in 900000..989999 and does not depend on an
        // existing user.
        long uid = 900000 + (long) (Math.random() * 90000);
        expect(call(HttpMethod.POST, "/permission/access_add/" + uid, "{\"groupId\":" + role + "}"), 0, null);
        expect(call(HttpMethod.PUT, "/permission/access_edit/" + uid, "{\"groupId\":7}"), 0, null);
        // adding again for the same user updates its one row
        expect(call(HttpMethod.POST, "/permission/access_add/" + uid, "{\"groupId\":8}"), 0, null);
        // The filter collects groupId from every row for this uid; a result of exactly [8] shows
        // there is one row, holding the last value set.
        List<Integer> groups = JsonPath.read(call(HttpMethod.GET, "/permission/access_list", null),
                "$.result[?(@.uid == " + uid + ")].groupId");
        assertEquals(List.of(8), groups);

        expect(call(HttpMethod.DELETE, "/permission/role_delete/" + role, null), 0, null);
        expect(call(HttpMethod.DELETE, "/permission/role_delete/" + role, null), -1, "删除失败");
        // Access rows and the four remaining rules are removed directly; c3 was already deleted
        // through its route.
        jdbcTemplate.update("delete from user_group_access where uid = ?", uid);
        jdbcTemplate.update("delete from user_rule where id in (?, ?, ?, ?)", p1, p2, c1, c2);
    }

    /**
     * The name gets the test's suffix so the id can be looked up by name right after the rule is
     * created with only pid and name.
     */
    private long rule(long pid, String name) throws Exception {
        String n = "t4" + name + sfx;
        expect(call(HttpMethod.POST, "/permission/rule_add", "{\"pid\":" + pid + ",\"name\":\"" + n + "\"}"), 0, "新增成功");
        return jdbcTemplate.queryForObject("select id from user_rule where name = ?", Long.class, n);
    }
}
