/*
 * Detects the device's primary ABI and produces MD5 hex digests of files. DynamicSoLoader uses the
 * ABI to choose the download directory and uses the digests to check whether a file matches its
 * expected hash.
 */
package com.tencent.dynamicso;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;

/**
 * Utilities for CPU architecture detection and file hashing.
 */
public abstract class SoUtils {

    public static String getCpuArchType() {
        String arch = "";
        try {
            // The ABI is read from the "ro.product.cpu.abi" system property through reflection.
            // get is static, so the receiver passed to invoke is ignored.
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method get = systemPropertiesClass.getDeclaredMethod("get", String.class);
            arch = (String) get.invoke(systemPropertiesClass, "ro.product.cpu.abi");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reflection fails or the property is empty, the result falls back to Build.CPU_ABI.
        if (TextUtils.isEmpty(arch)) {
            arch = Build.CPU_ABI;
        }
        Log.d("SoUtils", "getCpuArchType arch " + arch);
        return arch;
    }

    public static String fileMd5(File file) {
        // A missing file, a directory or a read error gives null, so callers must allow for null.
        if (!file.isFile()) {
            return null;
        }
        // The file is streamed in 1 KB chunks, so it is never read into memory whole.
        byte[] buffer = new byte[1024];
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int len;
            try (FileInputStream in = new FileInputStream(file)) {
                while ((len = in.read(buffer, 0, buffer.length)) != -1) {
                    digest.update(buffer, 0, len);
                }
            }
            return bytesToHex(digest.digest());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Convert byte array to hexadecimal string
     *
     * @param bytes byte[]
     * @return hexadecimal string
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        // Null or empty input gives null, not "".
        if (bytes == null || bytes.length <= 0) {
            return null;
        }

        for (int i = 0; i < bytes.length; ++i) {
            // Bytes are signed, so -1 becomes 255, which prints as "ff". Values under 16 get a
            // leading zero, so 10 prints as "0a". A 16-byte MD5 digest therefore yields 32
            // characters.
            int digital = bytes[i];

            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(digital));
        }
        return hex.toString();
    }

}
