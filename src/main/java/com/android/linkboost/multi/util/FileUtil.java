package com.android.linkboost.multi.util;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Reads and writes small text files in the app's private files folder.
 */
public class FileUtil {
    public static void writeFile(Context context, String name, String data) throws IOException {
        // MODE_PRIVATE replaces any earlier content rather than appending. The text is written as
        // UTF-8, which readFile decodes.
        try (FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
            out.write(data.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Throws FileNotFoundException when nothing has been written yet. */
    public static String readFile(Context context, String name) throws IOException {
        try (FileInputStream in = context.openFileInput(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
