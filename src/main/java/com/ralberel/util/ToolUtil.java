/*
 * Static helpers for request handling: date formatting and strict parsing, client IP lookup from
 * proxy headers, MD5 hex digests, random alphanumeric strings from SecureRandom, the user name
 * from a bearer JWT, HTML escaping and comma list deduplication. Both date parsers share
 * parseStrict, which returns null for null input or for any text it cannot consume in full.
 */
package com.ralberel.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

import io.jsonwebtoken.Claims;

/**
 * 通用工具：时间转换、密码摘要、请求来源、登录令牌和文本过滤
 */
public class ToolUtil {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * 毫秒时间戳按格式转为字符串
     */
    public static String utcToString(long utc, String format) {
        // SimpleDateFormat is not thread safe, so one is built per call rather than shared.
        return new SimpleDateFormat(format).format(new Date(utc));
    }

    /**
     * 字符串按格式转为毫秒时间戳，无法解析时为0
     */
    public static long date2TimeStamp(String date, String format) {
        Date parsed = parseStrict(date, format);
        return parsed == null ? 0 : parsed.getTime();
    }

    /**
     * 判断字符串是否完全符合日期格式
     */
    public static boolean dateStrIsValid(String date, String format) {
        return parseStrict(date, format) != null;
    }

    private static Date parseStrict(String date, String format) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        // Non-lenient parsing rejects out-of-range fields instead of rolling them over into the
        // next unit.
        dateFormat.setLenient(false);
        ParsePosition position = new ParsePosition(0);
        Date parsed = dateFormat.parse(date, position);
        // Comparing the end position with the length rejects trailing text: with format HH:mm,
        // "08:30x" stops at index 5 of 6 and gives null. A failed parse returns null without
        // throwing.
        return position.getIndex() == date.length() ? parsed : null;
    }

    /**
     * 请求来源IP，经过代理时取代理转发的第一个地址
     */
    public static String getHostReqFrom(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        // Proxies may send the literal "unknown", which is treated like an absent header.
        if (StringUtils.isNotEmpty(ip) && !"unknown".equalsIgnoreCase(ip)) {
            // The header can hold a chain such as "A, B"; the first entry, "A", is the client.
            return ip.split(",")[0].trim();
        }
        ip = request.getHeader("X-Real-IP");
        if (StringUtils.isNotEmpty(ip) && !"unknown".equalsIgnoreCase(ip)) {
            return ip;
        }
        // Without either header, the socket peer address is used.
        return request.getRemoteAddr();
    }

    /**
     * 前 len 个字节的MD5摘要，小写十六进制
     */
    public static String getMD5(byte[] bytes, int len) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Only the first len bytes are digested, so a partly filled buffer can be passed with
            // its fill length.
            digest.update(bytes, 0, len);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x keeps leading zeros, so the 16 digest bytes always give 32 hex characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5, so this is not expected in practice.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 指定长度的随机字母数字串（密码盐）
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // Each character is drawn uniformly from the 62 letters and digits; a length of 0
            // gives an empty string.
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * 从请求头 Authorization 的登录令牌中取出用户名，没有或无效时为null
     */
    public static String getUserNameFromToken(HttpServletRequest request) {
        String token = request.getHeader("Authorization");
        if (StringUtils.isEmpty(token)) {
            return null;
        }
        // The "Bearer " prefix is optional; a bare token is verified as it is.
        if (token.startsWith("Bearer ")) {
            token = token.substring(7);
        }
        Claims claims = JwtUtil.verifyJwt(token);
        // Null claims from verifyJwt mean the token was not accepted, so no user name is returned.
        return claims == null ? null : claims.get("userName", String.class);
    }

    /**
     * 转义HTML标签字符
     */
    public static String HtmlFilter(String message) {
        if (message == null) {
            return null;
        }
        // & is replaced first so that the & inside the &lt; and &gt; entities added afterwards is
        // not escaped again.
        return message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * 去除逗号分隔字符串中的重复项，保留首次出现的顺序
     */
    public static String strRemoveDuplicate(String str) {
        Set<String> items = new LinkedHashSet<>();
        // A null str throws here. Items are trimmed before deduplication and empty ones are
        // dropped, so "b, a,b,,c" gives "b,a,c".
        for (String item : str.split(",")) {
            if (StringUtils.isNotEmpty(item.trim())) {
                items.add(item.trim());
            }
        }
        return String.join(",", items);
    }
}
