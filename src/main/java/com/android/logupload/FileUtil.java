/*
 * Static file helpers for log upload: listing .xlog files in a directory, picking the one whose
 * name carries today's yyyyMMdd date, reading a file's length, copying and deleting.
 * getUploadFileName builds on listLogFiles and getCurrentDate and returns a bare file name, which
 * callers join to the directory themselves.
 */
package com.android.logupload;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public  abstract  class FileUtil {

    /**
     * 复制文件
     *
     * @param oldDir  源文件目录
     * @param oldFile 源文件名称
     * @param newDir  目标文件目录
     * @param newFile 目标文件名称
     * @return true or false
     */
    public static boolean copyFile(String oldDir, String oldFile, String newDir, String newFile) throws IOException {
        // Source and target paths are joined by plain concatenation, so both directory arguments
        // need a trailing separator. Any exception while opening or copying is logged and gives
        // false; an IOException from closing the channels is thrown instead.
        File sd = new File(newDir);
        File save = new File(newDir, newFile);
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            if (!sd.exists()) {
                sd.mkdirs();
            }
            if (!save.exists()) {
                sd.createNewFile();
            }
            inputChannel = new FileInputStream(oldDir + oldFile).getChannel();
            outputChannel = new FileOutputStream(newDir + newFile).getChannel();
            // Copies inputChannel.size() bytes, writing from position 0 of the target.
            outputChannel.transferFrom(inputChannel, 0, inputChannel.size());

            return true;
        } catch (Exception e) {
            Log.w("FileUtilcopyNio", "error occur while copy", e);
        } finally {
            if (inputChannel != null) {
                inputChannel.close();
            }
            if (outputChannel != null) {
                outputChannel.close();
            }
        }
        return false;
    }

    /**
     * 获取文件大小
     *
     * @param path 文件路径
     * @return 文件大小
     */
    public static long getFileLength(String path) {
        // A missing path and a directory both give 0, the same value as an empty file.
        long size = 0;
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            size = file.length();
            Log.i("FileUtil", "getFileLength:" + path + " length:" + size);
        }
        return size;
    }

    /**
     * 查找当前日期上传缓存文件
     *
     * @param cacheFileDir 缓存文件路径
     * @return 当前日期上传缓存文件名称
     */
    public static String getUploadFileName(String cacheFileDir) {
        String uploadDate = "";
        try {
            ArrayList<String> logFileList = FileUtil.listLogFiles(cacheFileDir);
            String currentDate = FileUtil.getCurrentDate();
            for (String file : logFileList) {
                // The date is taken as the text after the last underscore and before the first
                // dot: "a_b_12345678.xlog" gives "12345678".
                String[] str = file.split("_");
                if (str.length > 0) {
                    String extractDate = str[str.length - 1].split("\\.")[0];
                    if (extractDate.equals(currentDate)) {
                        uploadDate = extractDate;
                    }
                }
            }
            // If no file matches today, uploadDate stays empty and contains("") matches the first
            // listed file, so that file is returned instead.
            for (String file : logFileList) {
                // contains() matches the date anywhere in the name, so the first listed file
                // carrying it wins; list order follows File.listFiles, which guarantees no order.
                if(file.contains(uploadDate)){
                    Log.i("FileUtil", "getUploadFileName: " + file);
                    return file;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // An empty name is returned when nothing is listed or listing throws.
        return "";
    }

    /**
     * 获取当前时间
     *
     * @return 当前时间 yyyyMMdd格式
     */
    public static String getCurrentDate() {
        Date now = new Date();
        // Formats in the device's default time zone, so "today" is local; a new SimpleDateFormat
        // per call means no formatter instance is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        String nowDateStr = dateFormat.format(now);
        Log.i("FileUtil", "getCurrentDate:" + nowDateStr);
        return nowDateStr;
    }

    public static ArrayList<String> listLogFiles(String path) {

        ArrayList<String> fileList = new ArrayList<String>();
        File file = new File(path);
        // listFiles returns null for a missing or unreadable directory, and files.length then
        // throws NullPointerException; getUploadFileName catches it.
        File files[] = file.listFiles();

        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                continue;
            } else {
                String fileName = files[i].getName();
                // The extension test ignores case and surrounding spaces, so "A.XLOG " counts;
                // only names are collected, not full paths.
                if(fileName.trim().toLowerCase().endsWith(".xlog")) {
                    fileList.add(fileName);
                }
            }
        }

        return fileList;
    }

    /**
     * 删除缓存文件
     * @param dir 文件路径
     * @param filename 文件名称
     */
    public static void deleteCacheFile(String dir,String filename){
        try {
            // Failures are printed and swallowed, and nothing is returned, so callers cannot learn
            // whether the file was removed.
            File cacheFile = new File(dir, filename);
            if (cacheFile.exists()) {
                Log.i("FileUtil", "delete Cache File:" + dir+ filename);
                cacheFile.delete();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
