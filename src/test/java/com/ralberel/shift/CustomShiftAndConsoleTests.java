/*
 * Exercises the custom-shift REST routes through MockMvc and the WebSocket endpoint through a real
 * client connection on the embedded server's port. The CRUD test creates a shift with a unique
 * name and reads the server-assigned id from the response. It then lists, updates, checks the
 * stored row through the inherited jdbcTemplate, reads and deletes that shift. A second test shows
 * the system-property route accepting the same two time forms. The WebSocket test drives the talk
 * helper, which joins the greeting and one reply per sent message with '|'.
 */
package com.ralberel.shift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.ralberel.MonitorApplicationTests;

public class CustomShiftAndConsoleTests extends MonitorApplicationTests {

    private static final String URL = "/api/custom-shifts";

    @Autowired
    private MockMvc mockMvc;

    /**
     * MockMvc runs requests inside the test without a socket, but the WebSocket client needs the
     * real port the embedded server was started on.
     */
    @LocalServerPort
    private int port;

    @Test
    void shiftCrudAcceptsBothTimeForms() throws Exception {
        // The nanoTime suffix keeps the name unique, so the later lookup in the full list cannot
        // match a shift left by another run.
        String name = "t9-" + System.nanoTime();
        // The start time is sent as a plain time and the end time as an ISO timestamp with offset;
        // both come back as HH:mm:ss, e.g. "2021-10-29T16:30:05.000+00:00" becomes "16:30:05".
        String body = mockMvc.perform(post(URL).contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"" + name + "\",\"startTime\":\"08:00:00\",\"endTime\":\"2021-10-29T16:30:05.000+00:00\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.startTime").value("08:00:00"))
                .andExpect(jsonPath("$.endTime").value("16:30:05"))
                .andReturn().getResponse().getContentAsString();
        // The id is assigned by the server, so it is parsed from the create response for the later
        // routes.
        long id = new ObjectMapper().readTree(body).get("id").asLong();
        // The filter picks the list element whose id matches, and value() compares the name found
        // there.
        mockMvc.perform(get(URL)).andExpect(jsonPath("$[?(@.id == " + id + ")].name").value(name));

        // A night shift whose end lies before its start is accepted, and the update keeps the same
        // id.
        mockMvc.perform(put(URL + "/" + id).contentType(MediaType.APPLICATION_JSON)
                .content("{\"name\":\"夜班\",\"startTime\":\"22:00:00\",\"endTime\":\"06:00:00\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.id").value(id))
                .andExpect(jsonPath("$.name").value("夜班"));
        // Reading the column values straight from the table confirms the update was stored, not
        // only echoed in the response.
        assertEquals("夜班 22:00:00", jdbcTemplate.queryForObject(
                "select concat(name, ' ', start_time) from custom_shift where id = ?", String.class, id));
        mockMvc.perform(get(URL + "/" + id)).andExpect(jsonPath("$.endTime").value("06:00:00"));

        mockMvc.perform(delete(URL + "/" + id)).andExpect(status().isOk());
        // gone: get answers 404 with an empty body, and a second delete still answers 200
        mockMvc.perform(get(URL + "/" + id)).andExpect(status().isNotFound()).andExpect(content().string(""));
        mockMvc.perform(delete(URL + "/" + id)).andExpect(status().isOk());
    }

    @Test
    void systemPropertyShiftTimesUseTheSameDeserializer() throws Exception {
        // both forms read as 15:55:05, so the pair is refused as equal before anything is saved
        mockMvc.perform(post("/monitor17/system/property").contentType(MediaType.APPLICATION_JSON)
                .content("{\"customShiftStart\":\"2021-10-29T15:55:05.000+00:00\",\"customShiftEnd\":\"15:55:05\"}"))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value(-1))
                .andExpect(jsonPath("$.msg").value("自定义班次开始时间不能等于结束时间"));
    }

    /**
     * The "app" path answers ping with a bare "pong", and the "web" path prefixes its replies. Ids
     * gather as a set in first-seen order: "a,b" then "b,a,c" gives "a,b,c", and an empty ids=
     * leaves the set unchanged. Text that is not a command is echoed with HTML characters escaped.
     */
    @Test
    void websocketGreetsPongsAndCollectsIds() throws Exception {
        assertEquals("hello, welcome to connect websocket!|pong",
                talk("app", "ping"));
        assertEquals("hello, welcome to connect websocket!|消息 web:pong|消息 web:a,b|消息 web:a,b,c|消息 web:a,b,c|消息 web:&lt;i&gt; &amp; \"q\"",
                talk("web", "ping", "ids=\"a,b\"", "ids=\"b,a,c\"", "ids=", "<i> & \"q\""));
    }

    /**
     * Waits for the greeting, then sends each message and waits for exactly one reply. Each wait
     * lasts at most 10 seconds. A missing greeting makes the StringBuilder constructor throw on
     * null, while a missing later reply is appended as "null".
     */
    private String talk(String type, String... messages) throws Exception {
        // The client handler adds replies on its own thread while the test thread takes them off
        // this queue in order.
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocketSession session = new StandardWebSocketClient().doHandshake(new TextWebSocketHandler() {
            @Override
            protected void handleTextMessage(WebSocketSession s, TextMessage message) {
                received.add(message.getPayload());
            }
        }, "ws://localhost:" + port + "/websocket/" + type).get(10, TimeUnit.SECONDS);
        StringBuilder answers = new StringBuilder(received.poll(10, TimeUnit.SECONDS));
        for (String message : messages) {
            session.sendMessage(new TextMessage(message));
            // Pairing each send with a single poll assumes one reply per message; an extra reply
            // would shift every later answer.
            answers.append('|').append(received.poll(10, TimeUnit.SECONDS));
        }
        session.close();
        return answers.toString();
    }
}
