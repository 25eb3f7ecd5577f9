/*
 * Downloads a native library whose address and expected MD5 come from a configuration endpoint,
 * records where it was stored, and loads it after adding its directory to the app class loader's
 * native search path. needsDownload compares the stored SDK version, CPU ABI and file MD5 with the
 * current values. downloadSoFile calls requestConfig, writes the file into the directory that
 * prepareSoFile sets up, and saves the record only when the hashes match. downloadState is a gate
 * shared with the caller, and loadDownloadedSo reads soDirPath, which only prepareSoFile assigns,
 * so it depends on a prior downloadSoFile call.
 */
package com.tencent.dynamicso;

import android.content.Context;
import android.text.TextUtils;

import com.android.linkboost.multi.DynamicSoPlugin;
import com.android.linkboost.multi.log.MpAccLog;
import com.google.gson.Gson;
import com.tencent.dynamicso.models.DynamicSoRequest;
import com.tencent.dynamicso.models.DynamicSoResponse;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * DynamicSoLoader handles dynamically downloading and loading the required so files.
 */
public class DynamicSoLoader {
    private static final String TAG = "SoLoader";
    public final String sdkVersion;
    public final String soName;
    public final Context context;
    /**
     * 0 means idle and 1 means a download has claimed the gate. Only downloadSoFile and
     * setDownloadState change it.
     */
    public final AtomicInteger downloadState;
    public DynamicSoPlugin.LoadListener loadListener;
    /**
     * Null until prepareSoFile runs. After that it is the per-ABI directory the download is
     * written to.
     */
    public String soDirPath;
    /**
     * Optional override for the ABI. Null or empty means resolveCpuArch falls back to detection.
     */
    public String cpuArch;

    public DynamicSoLoader(Context context, String sdkVersion) {
        // This fixed name is used for the downloaded file and is saved to preferences after a
        // verified download.
        this.soName = "libgojni.so";
        this.context = context;
        this.sdkVersion = sdkVersion;
        this.downloadState = new AtomicInteger(0);
        MpAccLog.i(TAG, "sdkVersion: " + sdkVersion);
    }

    public void setLoadListener(DynamicSoPlugin.LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * The directory is injected before System.load, and inject catches its own errors. Any
     * Throwable from loading, such as UnsatisfiedLinkError, becomes a false result.
     */
    public final boolean loadSoFile(String soPath, String soName) {
        try {
            File file = new File(soPath);
            ClassLoaderInjector.inject(context, file);
            // For example, soPath ".../arm64-v8a" and soName "libgojni.so" load
            // ".../arm64-v8a/libgojni.so".
            System.load(new File(soPath, soName).getPath());
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Determine whether the so file needs to be downloaded, needs to be downloaded if the verification fails (return true), does not need to be downloaded if the verification succeeds (return false)
     *
     * @return true: Need to download, false: No need to download
     */
    public boolean needsDownload() {
        // The cheapest checks run first. Any exception falls through to the final true, so an
        // error always leads to a new download.
        try {
            String localSdkVersion = DynamicSoPrefs.getSdkVersion(context);
            // Getters return "" for absent keys, and clearCacheConfig writes "". Either way there
            // is no recorded download.
            if (TextUtils.isEmpty(localSdkVersion)) {
                MpAccLog.i(TAG, "isNeedPullConfig: Empty configuration \uff0cwill pull the latest configuration");
                return true;
            }
            MpAccLog.i(TAG, "isNeedDownloadSoFile oldVersion:" + localSdkVersion + " sdkVersion:" + sdkVersion);
            // A stored "1.2.0" against a constructor value of "1.3.0" forces a download.
            if (!localSdkVersion.equals(sdkVersion)) {
                // Configuration mismatch
                return true;
            }

            String localCpuArch = DynamicSoPrefs.getCpuArch(context);
            // The override from setCpuArch takes part in this comparison, so changing it also
            // forces a download.
            String cpuArch = resolveCpuArch();
            MpAccLog.i(TAG, "isNeedDownloadSoFile oldCpuArch:" + localCpuArch + " cpuArch:" + cpuArch);
            if (TextUtils.isEmpty(localCpuArch) || !localCpuArch.equals(cpuArch)) {
                // Configuration mismatch
                return true;
            }

            String soPath = DynamicSoPrefs.getSoPath(context);
            String soName = DynamicSoPrefs.getSoName(context);
            // fileMd5 returns null when the file is missing or unreadable, which sends control to
            // the final true.
            String currentMd5 = SoUtils.fileMd5(new File(soPath, soName));
            String oldMd5 = DynamicSoPrefs.getMd5(context);
            MpAccLog.i(TAG, "isNeedDownloadSoFile file md5:" + currentMd5 + " sp md5:" + oldMd5);
            // The method skips the download only when the file on disk hashes to the value saved
            // by the last verified download.
            if (!TextUtils.isEmpty(currentMd5) && currentMd5.equals(oldMd5)) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Download so files and cache them to the local designated directory
     *
     * @return true: Download successful, false: Download failed
     */
    public boolean downloadSoFile() {
        try {
            // Only the caller that moves the state from 0 to 1 proceeds. No path here sets it back
            // to 0; the state stays 1 until setDownloadState(0) is called.
            if (!downloadState.compareAndSet(0, 1)) {
                MpAccLog.w(TAG, "The so file is being dynamically loaded and called repeatedly!");
                return false;
            }
            DynamicSoResponse dynamicSoResponse = requestConfig();
            if (dynamicSoResponse == null) {
                MpAccLog.e(TAG, "Invalid configuration parameter:dynamicSoResponse");
                return false;
            }

            // A response code of 0 means success; any other value aborts.
            if (dynamicSoResponse.getCode() != 0) {
                MpAccLog.e(TAG, "getDynamicSoConfig: code error");
                return false;
            }

            final DynamicSoResponse.Data responseData = dynamicSoResponse.getData();
            if (responseData == null) {
                MpAccLog.e(TAG, "Invalid configuration parameter:dynamicSoResponse:DynamicSoResponse.Data");
                return false;
            }

            // The server can switch delivery off through the enable flag even when the response is
            // valid.
            if (!responseData.isEnable()) {
                MpAccLog.e(TAG, "getDynamicSoConfig: so configuration enable switch is not turned on");
                return false;
            }

            final String downloadUrl = responseData.getUrl();
            // The ABI names the subdirectory. An empty value falls back to "arm64-v8a".
            String parentDir = resolveCpuArch();
            MpAccLog.i(TAG, "parentDir: " + parentDir);
            if (TextUtils.isEmpty(parentDir)) {
                parentDir = TXDynamicSoPlugin.ARM64_V8A;
            }
            // Besides returning the target file, this call sets soDirPath, which is saved below
            // and later read by loadDownloadedSo.
            File cacheFile = prepareSoFile(parentDir);
            if (cacheFile == null && loadListener != null) {
                loadListener.failure("Failed to create so file");
                return false;
            }

            URL url = new URL(downloadUrl);
            // Each of the connect and read phases gets 4000 ms before it times out.
            int timeoutMillis = 4000;
            HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(timeoutMillis);
            httpConn.setReadTimeout(timeoutMillis);
            httpConn.setDoInput(true);
            httpConn.setRequestProperty("Content-Type", "application/octet-stream");
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            int responseCode = httpConn.getResponseCode();
            String responseMessage = httpConn.getResponseMessage();
            MpAccLog.i(TAG, "httpsDown: " + responseCode + " ResponseMessage:" + responseMessage);
            if (responseCode == 200) {
                // FileOutputStream truncates the file, so an earlier copy is overwritten. The
                // streams close before disconnect runs in the finally block.
                try (InputStream is = httpConn.getInputStream();
                     FileOutputStream os = new FileOutputStream(cacheFile);
                     BufferedInputStream bis = new BufferedInputStream(is)) {
                    int size;
                    byte[] data = new byte[1024];
                    while ((size = bis.read(data)) != -1) {
                        os.write(data, 0, size);
                    }
                } finally {
                    httpConn.disconnect();
                }

                // Verify the downloaded file against the configured md5
                String configMd5 = responseData.getMd5();
                String fileMd5 = SoUtils.fileMd5(cacheFile);
                MpAccLog.i(TAG, "httpsDown: config md5:" + configMd5 + " file md5:" + fileMd5);
                // The equals check is case-sensitive, and fileMd5 yields lowercase hex.
                // Preferences are written only on a match, so a partial or wrong file never looks
                // valid to needsDownload.
                if (configMd5.equals(fileMd5)) {
                    DynamicSoPrefs.saveSoPath(context, soDirPath);
                    DynamicSoPrefs.saveMd5(context, configMd5);
                    DynamicSoPrefs.saveSdkVersion(context, sdkVersion);
                    DynamicSoPrefs.saveSoName(context, soName);
                    // The saved ABI is the same resolved value that needsDownload compares later.
                    DynamicSoPrefs.saveCpuArch(context, resolveCpuArch());
                    return true;
                } else {
                    MpAccLog.e(TAG, "httpsDown: md5 value does not match");
                }
            } else {
                // A non-200 status disconnects and falls through to return false.
                httpConn.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * dynamically load downloaded files
     */
    public void loadDownloadedSo() {
        // The path comes from this instance's soDirPath, not from preferences. A null value is
        // reported as an invalid path.
        loadSoDynamically(soDirPath, soName);
    }

    /**
     * Dynamically loading the so file based on the specified path and name
     *
     * @param soPath Path to cache so file
     * @param soName so file name, need to include the ".so" suffix
     */
    public void loadSoDynamically(String soPath, String soName) {
        MpAccLog.i(TAG, "loadSoDynamically:" + soPath + " soName:" + soName);

        // An empty path is reported as a failure without attempting a load; this happens with
        // preferences emptied by clearCacheConfig.
        if (TextUtils.isEmpty(soPath)) {
            MpAccLog.e(TAG, "loadSoDynamically: Invalid so file path");
            if (loadListener != null) {
                loadListener.failure("loadSoDynamically: Invalid so file path");
            }
            return;
        }
        // The outcome is reported only through loadListener; this method returns nothing.
        boolean loadState = loadSoFile(soPath, soName);
        if (loadState) {
            MpAccLog.i(TAG, "loadSoDynamically: Dynamically loaded so file successfully");
            if (loadListener != null) {
                loadListener.success();
            }
        } else if (loadListener != null) {
            loadListener.failure("loadSoDynamically:loadSoFile fail");
        }
    }

    /**
     * The request carries the resolved ABI and this loader's SDK version. The result is null when
     * the request fails.
     */
    public final DynamicSoResponse requestConfig() {
        DynamicSoRequest dynamicSoRequest = new DynamicSoRequest();
        dynamicSoRequest.setCpuArch(resolveCpuArch());
        dynamicSoRequest.setSdkVersion(sdkVersion);
        MpAccLog.i(TAG, "getDynamicSoConfig: " + dynamicSoRequest);
        return fetchSdkPackage(dynamicSoRequest);
    }

    public void setCpuArch(String cpuArch) {
        MpAccLog.i(TAG, "setCpuArch:" + cpuArch);
        this.cpuArch = cpuArch;
    }

    public final String resolveCpuArch() {
        if (!TextUtils.isEmpty(cpuArch)) {
            return cpuArch;
        }
        return SoUtils.getCpuArchType();
    }

    /**
     * The method POSTs the request as JSON, reads the whole UTF-8 reply into a string and parses
     * it with Gson. It returns null on a non-200 status or on any exception.
     */
    public DynamicSoResponse fetchSdkPackage(DynamicSoRequest dynamicSoRequest) {
        DynamicSoResponse dynamicSoResponse = null;
        HttpURLConnection connection = null;
        try {
            Gson gson = new Gson();
            String body = gson.toJson(dynamicSoRequest);
            String url = "https://reg-rest.multipath.example/mp/getSdkPackage";

            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "keep-Alive");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            connection.setUseCaches(false);
            connection.connect();

            // The body must be written before getResponseCode, which completes the request.
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(body.getBytes(StandardCharsets.UTF_8));
                outputStream.flush();
            }

            int responseCode = connection.getResponseCode();
            MpAccLog.i(TAG, "getDynamicSoResponse responseCode = " + responseCode);
            if (responseCode == 200) {
                int ch;
                StringBuilder sb = new StringBuilder();
                try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                    while ((ch = reader.read()) != -1) {
                        sb.append((char) ch);
                    }
                }
                // The full text is collected before parsing because Gson reads the response as one
                // JSON document.
                dynamicSoResponse = gson.fromJson(sb.toString(), DynamicSoResponse.class);
                MpAccLog.i(TAG, "getDynamicSoResponse: " + dynamicSoResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return dynamicSoResponse;
    }

    /**
     * The target is the private directory getDir gives for "libs", plus parentDir and soName. For
     * example, "armeabi-v7a" yields .../armeabi-v7a/libgojni.so.
     */
    public final File prepareSoFile(String parentDir) {
        File parent = context.getDir("libs", Context.MODE_PRIVATE);
        soDirPath = new File(parent, parentDir).getPath();
        File soPathFile = new File(soDirPath);
        if (!soPathFile.exists()) {
            soPathFile.mkdirs();
        }
        File soFile = new File(soDirPath, soName);
        // An existing file is returned unchanged and is later overwritten by the download.
        if (!soFile.exists()) {
            try {
                soFile.createNewFile();
            } catch (IOException e) {
                if (loadListener != null) {
                    loadListener.failure("loadSoDynamically: File creation exception:" + e.getMessage());
                    soFile = null;
                }
            }
        }
        return soFile;
    }

    /**
     * Clear cache so file configuration
     */
    public void clearCacheConfig() {
        // Emptying the version makes the next needsDownload return true. The stored so name is
        // left as it is.
        MpAccLog.i(TAG, "clearCacheConfig");
        DynamicSoPrefs.saveSdkVersion(context, "");
        DynamicSoPrefs.saveSoPath(context, "");
        DynamicSoPrefs.saveMd5(context, "");
        DynamicSoPrefs.saveCpuArch(context, "");
    }

    /**
     * Setting 0 reopens the gate so that downloadSoFile can run again.
     */
    public void setDownloadState(int state) {
        this.downloadState.set(state);
    }
}
