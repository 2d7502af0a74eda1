/*
 * Issues and checks HS256-signed JWTs that carry caller-supplied claims. createJwt and verifyJwt
 * both get their key from generalKey, which reads the same static secret, so a token verifies only
 * in a process whose secret matches the one that signed it. When JWT_SECRET is unset, that secret
 * is a random UUID chosen at class load, and tokens from another run fail.
 */
package com.ralberel.util;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.JwtBuilder;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class JwtUtil {

    // 60 * 60 * 24 s * 1000 = 1 day
    private static final long TOKEN_EXPIRED_TIME = 60 * 60 * 24 * 1000;

    /**
     * Written as the jti of every token, so all tokens share this id.
     */
    public static final String JWT_ID = "tokenId";

    // 签名秘钥取自环境变量 JWT_SECRET，未设置时每次启动随机生成
    private static final String JWT_SECRET = System.getenv("JWT_SECRET") != null ? System.getenv("JWT_SECRET")
            : UUID.randomUUID().toString();

    /**
     * 生成token
     * @param data 自定义信息
     * @param time 有效时长（毫秒），不大于0时为一天
     */
    public static String createJwt(Map<String, Object> data, Long time) {

        SignatureAlgorithm signatureAlgorithm = SignatureAlgorithm.HS256;

        Date now = new Date(System.currentTimeMillis());

        SecretKey secretKey = generalKey();

        Date expiresTime = null;

        long nowMillis = System.currentTimeMillis();

        // A null time throws on unboxing. Zero or a negative value uses the one-day default, so
        // time 0 gives an expiry 86,400,000 ms after now.
        if (time > 0) {

            nowMillis = nowMillis + time;

            expiresTime = new Date(nowMillis);
        } else {

            nowMillis = nowMillis + TOKEN_EXPIRED_TIME;

            expiresTime = new Date(nowMillis);
        }

        // setClaims comes first because it replaces the whole claim set. The later id, issued-at,
        // subject and expiration calls then override any keys of the same name in data.
        JwtBuilder jwtBuilder = Jwts.builder()
                // 设置自定义信息
                .setClaims(data)
                // 设置id
                .setId(JWT_ID)
                // 设置签发时间
                .setIssuedAt(now)
                .setSubject("用户信息")
                // 设置过期时间
                .setExpiration(expiresTime)
                // 设置签名
                .signWith(signatureAlgorithm, secretKey);
        return jwtBuilder.compact();
    }

    /**
     * 由字符串生成加密key
     */
    public static SecretKey generalKey() {

        String stringKey = JWT_SECRET;

        byte[] encodedByte = stringKey.getBytes();

        // The key bytes are the Base64 text of the secret, not the raw secret bytes, and verifyJwt
        // gets the same bytes by calling this method.
        String encodedKeyStr = Base64.getEncoder().encodeToString(encodedByte);

        byte[] encodedKeyByte = encodedKeyStr.getBytes();

        SecretKey key = new SecretKeySpec(encodedKeyByte, 0, encodedKeyByte.length, "AES");

        return key;
    }

    /**
     * 校验token
     * @param token
     * @return 解析出的信息，校验失败时为null
     */
    public static Claims verifyJwt(String token) {

        //签名秘钥，和生成的签名的秘钥一模一样
        SecretKey secretKey = generalKey();

        Claims claims = null;
        try {
            // Parsing checks both the signature and the expiry. Any failure, including a null or
            // malformed token, is reported as null rather than thrown.
            claims = Jwts.parser()
                    // 设置签名的秘钥
                    .setSigningKey(secretKey)
                    // 设置需要解析的jwt
                    .parseClaimsJws(token)
                    .getBody();
        } catch (Exception ex) {
            claims = null;
        }

        return claims;
    }

}
