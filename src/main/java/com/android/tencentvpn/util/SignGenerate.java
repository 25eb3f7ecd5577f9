/*
 * Builds an HS256-signed JWT that carries a deviceName claim and expires three days after the
 * call, keyed by the bytes of deviceSecret. Any exception, such as one from a null secret, is
 * printed, and an empty string is returned in place of a token.
 */
package com.android.tencentvpn.util;

import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.util.Date;

import javax.crypto.spec.SecretKeySpec;

public class SignGenerate {

    /**
     * 3 * 24 * 60 * 60 * 1000 = 259,200,000, which fits in an int, so the int multiplication does
     * not overflow before it widens to long.
     */
    private static final long EXPIRE_TIME = 3 * 24 * 60 * 60 * 1000 ; // 3 days in milliseconds

    public static String generateSign(String deviceName, String deviceSecret) {
        try {
            // 设置过期时间 (3 天后)
            Date expirationDate = new Date(new Date().getTime() + EXPIRE_TIME);

            // 使用秘钥签名生成 JWT
            return Jwts.builder()
                    .claim("deviceName", deviceName)
                    .expiration(expirationDate)
                    .signWith(new SecretKeySpec(deviceSecret.getBytes(), SignatureAlgorithm.HS256.getJcaName()))
                    .compact();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
