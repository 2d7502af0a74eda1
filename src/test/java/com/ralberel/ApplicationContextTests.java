/*
 * Checks that the shared test context started: the seeded server row cdn001 is in the database and
 * Redis answers PING.
 */
package com.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

public class ApplicationContextTests extends MonitorApplicationTests {

    @Test
    void contextStartsWithSchemaAndSeeds() {
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from server where id = 'cdn001'", Integer.class));
        assertEquals("PONG", stringRedisTemplate.getRequiredConnectionFactory().getConnection().ping());
    }
}
