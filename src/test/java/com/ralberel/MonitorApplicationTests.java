package com.ralberel;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Starts the whole service against the real MariaDB and Redis. Area tests extend this class so
 * that they share one application context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
public class MonitorApplicationTests {

    @Autowired
    protected JdbcTemplate jdbcTemplate;

    @Autowired
    protected StringRedisTemplate stringRedisTemplate;

    @Test
    void contextStartsWithSchemaAndSeeds() {
        assertEquals(1, jdbcTemplate.queryForObject("select count(*) from server where id = 'cdn001'", Integer.class));
        assertEquals("PONG", stringRedisTemplate.getRequiredConnectionFactory().getConnection().ping());
    }
}
