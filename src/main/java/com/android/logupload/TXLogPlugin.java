/*
 * Implements LogPlugin: logs are written through a LogClient rooted in the app's external files
 * directory, a configuration service decides whether uploads are allowed, and the presigned URL it
 * returns goes to the client. init() picks the service endpoint, fetches the config using the
 * credentials set earlier, then starts an upload if the cached log chosen by FileUtil is at least
 * 5 KB. The fetched LogConfig is shared by getLogLevel, checkConfig and uploadLogFile, and it is
 * fetched again once its expiry has passed. setDataKey or setSign must be called before init for
 * the request to carry credentials.
 */
package com.android.logupload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.linkboost.multi.LogPlugin;
import com.android.logupload.model.UploadConfigRequest;
import com.android.logupload.model.UploadConfigResponse;
import com.google.gson.Gson;

/**
 * 日志上传插件
 */
public class TXLogPlugin implements LogPlugin {
    /**
     * Three days in seconds (259200), passed to LogClient.getInstance as expiredSeconds.
     */
    public static final int EXPIRED_SECONDS = 3 * 24 * 60 * 60;
    private static final String TAG = "TXLogPlugin";
    /**
     * 5 KB (5120 bytes); a smaller cached file is not uploaded at init.
     */
    private static final long MINIMUM_FILE_LENGTH = 5 * 1024;
    public static final String PUB_KEY = "8652094b75e0adcdd6d1a6d6858be65ee0523ec30401fd8e3f673cad3abc9327b14ac9b033767e0cab2390cdc52feae2750f4d2b886d038d9f15133bbb34d095";

    private final Context mContext;
    private final Gson mGson;
    private final HttpConnection mHttpConnection;
    private final String mLogPath;
    private final LogClient mLogClient;

    private String mAppId;
    private String mSign;
    private String mDataKey;
    private String mDeviceName;
    private String mUUId;
    private String mUrl;
    private UploadConfigResponse.Data.LogConfig mLogConfig;
    private UploadStatusListener mUploadStatsListener;
    private boolean mIsOnlyWifiUpload;

    public TXLogPlugin( Context context) {
        mContext = context;
        mGson = new Gson();
        // Connect and read timeouts of 10 s; the write timeout of 0 means none.
        mHttpConnection = new HttpConnection(10, 0, 0);
        // The trailing slash is required because AccLog and FileUtil append subdirectory names by
        // concatenation; getExternalFilesDir(null) can return null when shared storage is
        // unavailable.
        mLogPath = context.getExternalFilesDir(null).getPath() + "/log/";
        mLogClient = LogClient.getInstance(mLogPath,EXPIRED_SECONDS,PUB_KEY);
    }

    /**
     * 初始化上传信息
     */
    private void initUploadConfig() {

        // Runs on the caller's thread, network POST included; any failure only reaches the
        // listener and leaves mLogConfig as it was.
        try {

            boolean isRegister = isAppRegister();

            final UploadConfigRequest request = new UploadConfigRequest();
            // App registration sends the appId and sign; otherwise the uuid and data key are sent,
            // even when both are empty.
            if (isRegister) {
                request.setAppId(mAppId);
                request.setSign(mSign);
            } else {
                request.setUuId(mUUId);
                request.setDataKey(mDataKey);
            }

            if (!TextUtils.isEmpty(mContext.getPackageName())
                    && mContext.getPackageName().equals("com.android.linkboost")) {
                request.setDemoApp(true);
            }

            String data;
            if (isRegister) {
                data = mDeviceName;
            } else {
                data = mDataKey;
            }
            // Only the first six characters of the device name or data key go into the name, and
            // shorter or null values add nothing: "abcdef12" at epoch second 1000 gives
            // acc_log_abcdef1000.xlog.
            String maskedData = "";
            if (data != null && data.length() >= 6) {
                maskedData = data.substring(0, 6);
            }

            String filename = "acc_log_" + maskedData + (System.currentTimeMillis() / 1000) + ".xlog";
            request.setFileName(filename);

            String body = mGson.toJson(request);

            // mUrl stays null unless init received 0, -1 or -2; any exception that results is
            // caught below.
            String response = mHttpConnection.post(mUrl, body);
            Log.i(TAG, "initUploadConfig " + " response:" + response + " url:" + mUrl);
            // The raw response is also written to the log through the log client.
            writeLog(TAG, "initUploadConfig: " + response);

            // A response without data keeps the previous mLogConfig instead of clearing it.
            UploadConfigResponse configResponse = mGson.fromJson(response, UploadConfigResponse.class);

            if (configResponse != null && configResponse.getData() != null) {
                mLogConfig = configResponse.getData().getLogConfig();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mUploadStatsListener != null) {
                mUploadStatsListener.onUploadFailed("initUploadConfig:" + e.getMessage());
            }
        }
    }

    /**
     * 判断当前是否为应用注册方式
     *
     * @return 是否为应用注册方式
     */
    private boolean isAppRegister() {
        // The data-key path takes priority: an appId counts only when no data key is set.
        return TextUtils.isEmpty(mDataKey) && !TextUtils.isEmpty(mAppId);
    }

    /**
     * 判断配置是否满足上传条件
     *
     * @return 是否满足上传条件
     */
    private boolean isConfigMeetUploadCondition() {
        // The service's reportLog flag gates every upload started through checkConfig.
        return mLogConfig != null && mLogConfig.getReportLog();
    }

    /**
     * 上传缓存日志
     */
    private void uploadLogCacheIfNeeded() {
        //上传应用存在的缓存日志
        String cacheFile = mLogPath + "xlog/" + FileUtil.getUploadFileName(mLogPath + "xlog/");

        // When no file is found, getUploadFileName returns an empty name, so cacheFile is the
        // directory itself and getFileLength reports 0.
        long fileLength = FileUtil.getFileLength(cacheFile);
        if (fileLength < MINIMUM_FILE_LENGTH) {
            Log.i(TAG, "There is no cached log file that needs to be uploaded or the length of the log file is less than " +
                    "5 KB");
            return;
        }
        Log.i(TAG, "uploadLogCacheIfNeeded:" + "Start uploading cache logs");
        checkConfig(0L);
    }

    @Override
    public void checkConfig(long delayTime) {
        // Each call starts a new thread, and the checks, any config refetch and the upload all run
        // on it, so listener callbacks arrive off the caller's thread; an interrupt during the
        // wait ends that thread with a RuntimeException.
        new Thread(() -> {
            if (delayTime > 0) {
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            // The Wi-Fi check applies only after isOnlyWifiUpload(true).
            if (mIsOnlyWifiUpload && !NetworkUtil.isWifiAvailable(mContext)) {
                Log.e(TAG, "No network available or currently on a cellular network");
                if (mUploadStatsListener != null) {
                    mUploadStatsListener.onUploadFailed("No network available or currently on a cellular network");
                }
                return;
            }
            if (isConfigMeetUploadCondition()) {
                uploadLogFile();
            } else {
                Log.e(TAG, "The service configuration does not meet the upload conditions");
                if (mUploadStatsListener != null) {
                    mUploadStatsListener.onUploadFailed("The service configuration does not meet the upload conditions");
                }
            }
        }).start();
    }

    @Override
    public int getLogLevel() {
        // -1 means reporting is off or no config has been fetched yet.
        if (mLogConfig != null && mLogConfig.getReportLog()) {
            return mLogConfig.getLogLevel();
        }
        return -1;
    }

    @Override
    public void init(int target) {
        // Any other target leaves mUrl unchanged, which is null on a fresh instance.
        switch (target) {
            case 0://线上
                mUrl = "https://reg-rest.multipath.example/mp/getLogConfig";
                break;
            case -1://测试
                mUrl = "https://reg-rest-test.multipath.example/mp/getLogConfig";
                break;
            case -2://预发布
                mUrl = "https://reg-rest-pre.multipath.example/mp/getLogConfig";
                break;
            default:
                break;
        }

        // Both steps run on the calling thread, so init blocks on the config request; only the
        // upload moves to a new thread.
        initUploadConfig();
        uploadLogCacheIfNeeded();
    }

    public void isOnlyWifiUpload(boolean uploadWifiOnly) {
        mIsOnlyWifiUpload = uploadWifiOnly;
    }

    @Override
    public void setDataKey(String uuId, String dataKey) {
        mDataKey = dataKey;
        mUUId = uuId;
    }

    @Override
    public void setSign(String appId, String deviceName, String sign) {
        mAppId = appId;
        mSign = sign;
        mDeviceName = deviceName;
    }

    @Override
    public void setUploadStatsListener(UploadStatusListener listener) {
        // The same listener is passed to the log client, so its upload progress and results arrive
        // at the same place.
        this.mUploadStatsListener = listener;
        if (mLogClient != null) {
            mLogClient.setUploadStatsListener(mUploadStatsListener);
        }
    }

    @Override
    public void uploadLogFile() {
        // A config whose expireTime, in epoch seconds, has passed is fetched again first, blocking
        // whichever thread runs this.
        if (mLogConfig == null || mLogConfig.getExpireTime() < System.currentTimeMillis() / 1000) {
            initUploadConfig();
        }

        // mLogConfig is still null here when the fetch failed or returned no data.
        if (mLogClient == null || mLogConfig == null) {
            Log.e(TAG, "Invalid service configuration");
            if (mUploadStatsListener != null) {
                mUploadStatsListener.onUploadFailed("Invalid service configuration");
            }
            return;
        }

        // Turns each literal backslash-u0026 sequence in the presigned URL into "&", the character
        // it encodes, before the upload, which is sent without extra headers.
        String url = mLogConfig.getPresignedURL().replace("\\u0026", "&");
        mLogClient.uploadLogFile(url);
    }

    @Override
    public void writeLog(String tag, String msg) {
        // If there is no client, the write is dropped without notice.
        if (mLogClient != null) {
            mLogClient.writeLog(tag, msg);
        }
    }
}
