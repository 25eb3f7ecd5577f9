/*
 * Builds the SDK's entry points. The constructor stores the context and options, fetches the
 * QosStatusManager instance and starts a background task that probes one of two service hosts. The
 * make methods return process-wide singleton clients built from the application context.
 * setSupportMultiNetwork sets a static flag that MnaClient reads on each QoS config request.
 * Client creation failures are printed and come back as null instead of exceptions.
 */
package com.android.tencent.mna;

import app.qos.QosConfig;
import app.mna.sdk.core.service.QosHelper;
import app.mna.sdk.core.qos.util.CommandValidator;
import app.qos.network.QosStatusManager;

import android.content.Context;
import android.util.Log;

import com.android.tencent.mna.mnaclient.MnaClient;
import com.android.tencent.mna.networkclient.NetworkClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MnaFactory {
    private static final String TAG = "MnaFactory";
    private MnaOptions mnaOptions;
    private final Context mContext;
    public QosStatusManager mQosStatusManager;

    /**
     * MnaFactory 构造函数，该类用于初始化MnaClient和NetworkClient
     * @param context
     * @param options MnaClient初始化的参数
     *                <blockquote><pre>
     *                MnaOptions mnaOptions = new MnaOptions(SecretId, SecretKey);
     *                </pre></blockquote>
     */
    public MnaFactory(Context context, MnaOptions options) {
        Log.i(TAG, "com.tencentcloudapi.mna:mna-1.5.1");
        mContext = context;
        mnaOptions = options;
        // Any exception from the status manager lookup or the executor is printed and swallowed,
        // so the factory is still built but the probe may not run.
        try {
            mQosStatusManager = QosStatusManager.getInstance();
            // 在后台线程中选择服务域名
            ExecutorService executorService = Executors.newCachedThreadPool();
            // The probe runs on a pool thread, and the constructor returns without waiting for it.
            executorService.execute(this::testTencentCloudUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <blockquote><pre>
     *                设置是否支持多网优化
     *                warning: 该方法会影响到应用内所有 mnaclient
     *                </pre><blockquote/>
     * @param enabled true开启多网优化能力， false关闭多网优化
     */
    public static void setSupportMultiNetwork(boolean enabled) {
        Log.i(TAG, "setSupportMultiNetwork: " + enabled);
        // This flag is static and process-wide, so a change applies to the next getQosConfig call
        // of every client.
        QosConfig.enabled = enabled;
    }

    private void testTencentCloudUrl() {
        // The first host is probed only when the validator accepts it; otherwise the second domain
        // is probed instead.
        if (CommandValidator.isValidHost("mna.tencentcloudapi.cn")) {
            QosHelper.probeHost(mContext, "mna.tencentcloudapi.cn");
        } else {
            QosHelper.probeHost(mContext, "mna.tencentcloudapi.com");
        }
    }

    /**
     * Tencent MNA 客户端
     * @return 返回 Tencent MNA 客户端
     */
    public MnaClient makeMnaClient() {
        try {
            // The application context is passed, not the given one. If a client already exists,
            // these options are ignored and the existing instance is returned.
            return MnaClient.getSingleInstance(mContext.getApplicationContext(), mnaOptions);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached only when construction threw, so callers must handle null.
        return null;
    }

    /**
     * Network 客户端
     * @return 返回 Tencent MNA 网络客户端
     */
    public NetworkClient makeNetworkClient() {
        try {
            return NetworkClient.getSingleInstance(mContext.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
