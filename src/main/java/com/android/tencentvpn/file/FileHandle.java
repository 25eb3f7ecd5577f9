/*
 * Static helpers that append a string to a .txt file in the app-specific external Documents
 * directory and format the current time as a timestamp string.
 */
package com.android.tencentvpn.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileHandle {
    public static final String TAG = "FileHandle";

    /**
     * Appends and never overwrites, so repeated calls with the same fileName grow a single file
     * named fileName plus .txt. I/O errors are printed and then swallowed, so callers get no
     * signal that the write failed.
     */
    public static void saveLogFile(Context context,String fileName, String content)
    {
        File dir;
        File file;
        String externalFilePath =  context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getPath();
        //creating directories
        dir = new File(externalFilePath);
        //create file
        file = new File(externalFilePath, fileName + ".txt");
        try
        {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            if (!file.exists()) {
                dir.createNewFile();
            }
            try (FileOutputStream outputStream = new FileOutputStream(file, true)) {
                // getBytes() encodes with the platform default charset, and no separator or
                // newline is added between successive contents.
                outputStream.write(content.getBytes());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getCurrentTime()
    {
        // The pattern gives a four-digit year, two-digit month and day, and a 24-hour time to the
        // second. A new formatter is built on each call because SimpleDateFormat is not
        // thread-safe.
        SimpleDateFormat formatter = new SimpleDateFormat ("yyyy.MM.dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }
}
