/*
 * Wraps the QoS acceleration API in a lazily created, process-wide singleton. init builds signed
 * credentials and an HTTP profile aimed at a stored or default host, and each public method sends
 * a model through MnaService. createQos chains two calls: it fetches config to learn the client
 * IP, then creates the session, saves its id and starts the status manager. deleteQos cancels the
 * status manager after a successful delete. On failure, model-returning methods give null and
 * string-returning ones give the exception text, so callers must tell JSON from error text.
 */
package com.android.tencent.mna.mnaclient;

import app.qos.QosConfig;
import app.mna.sdk.core.service.MnaService;
import app.mna.sdk.core.service.QosHelper;
import app.mna.sdk.core.service.QosRequestBuilder;
import app.qos.network.MultiNetworkTracker;
import app.qos.network.QosStatusManager;

import android.content.Context;
import android.net.Network;
import android.util.Log;

import com.android.tencent.mna.MnaOptions;
import com.android.tencent.mna.common.models.GetQosConfig;
import com.android.tencent.mna.common.models.GetQosResponse;
import com.android.tencent.mna.mnaclient.models.CreateAppTemplateRequest;
import com.android.tencent.mna.mnaclient.models.CreateAppTemplateResponse;
import com.android.tencent.mna.mnaclient.models.CreateQosResponse;
import com.android.tencent.mna.mnaclient.models.DeleteAppTemplateRequest;
import com.android.tencent.mna.mnaclient.models.DeleteQosResponse;
import com.android.tencent.mna.mnaclient.models.DescribeAppTemplateItemRequest;
import com.android.tencent.mna.mnaclient.models.DescribeAppTemplateItemResponse;
import com.android.tencent.mna.mnaclient.models.DescribeQosRequest;
import com.android.tencent.mna.mnaclient.models.DescribeQosResponse;
import com.android.tencent.mna.mnaclient.models.MnaConfig;
import com.android.tencent.mna.mnaclient.models.ModifyAppTemplateRequest;
import com.tencentcloudapi.common.AbstractModel;
import com.tencentcloudapi.common.Credential;
import com.tencentcloudapi.common.profile.ClientProfile;
import com.tencentcloudapi.common.profile.HttpProfile;

import java.util.Objects;

public class MnaClient {
    private final static String TAG = "MnaClient";
    private final Context mContext;
    private MnaService mnaService = null;
    private QosRequestBuilder mRequestBuilder;
    /**
     * This is volatile so the double-checked lock in getSingleInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile MnaClient mInstance = null;
    private final QosStatusManager mQosStatusManager = QosStatusManager.getInstance();

    /**
     * mna 服务端服务
     *
     * @param context Android 设备上下文
     * @param options 创建 MnaClient 时的参数
     */
    private MnaClient(Context context, MnaOptions options) {
        mContext = context;
        init(options);
    }

    /**
     * mna 服务端服务
     *
     * @return 返回调用 MnaClient 的 SDK 客户端
     */
    public static MnaClient getSingleInstance() {
        // Returns null until the two-argument overload has created the instance.
        return mInstance;
    }

    /**
     * mna 服务端服务
     *
     * @param context Android 设备上下文
     * @param options 创建 MnaClient 时的参数
     * @return 返回调用 MnaClient 的 SDK 客户端
     */
    public static MnaClient getSingleInstance(Context context, MnaOptions options) {
        // Double-checked locking. The outer check skips the lock once the instance is built, and
        // the inner check stops two threads that both passed the first check from each
        // constructing one. Once the instance is set, later calls return it and ignore their
        // context and options.
        if (mInstance == null) {
            synchronized (MnaClient.class) {
                if (mInstance == null) {
                    mInstance = new MnaClient(context, options);
                }
            }
        }
        return mInstance;
    }

    private void init(MnaOptions options) {
        // The token may be null when MnaOptions.setToken was never called.
        Credential cred = new Credential(options.getSecretId(), options.getSecretKey(), options.getToken());
        HttpProfile httpProfile = new HttpProfile();
        // Requests go out as POST with a 5-second timeout.
        httpProfile.setReqMethod("POST");
        httpProfile.setReqTimeout(5);
        // An empty stored host falls back to the default domain. The resulting host goes to both
        // the HTTP profile and MnaService.
        String host = QosHelper.getHost(mContext);
        if (host.isEmpty()) {
            host = "mna.tencentcloudapi.cn";
        }
        httpProfile.setEndpoint(host);
        ClientProfile clientProfile = new ClientProfile();
        clientProfile.setSignMethod("HmacSHA256");
        clientProfile.setHttpProfile(httpProfile);
        mnaService = new MnaService(host, cred, "", clientProfile);
        // The builder must exist before createQos, deleteQos, getQosConfig or resetQosStatus run,
        // since each one builds its request through it.
        mRequestBuilder = new QosRequestBuilder(mContext);
    }

    /**
     * 创建应用模板
     * @param req Create an application template instance
     * @return 返回API的调用
     */
    public CreateAppTemplateResponse createAppTemplate(CreateAppTemplateRequest req) {
        try {
            // Errors are logged and null is returned, so callers must null-check.
            return mnaService.call(req);
        } catch (Exception ex) {
            Log.e(TAG, "CreateAppTemplate Exception: " + ex.toString());
            return null;
        }
    }

    /**
     * 开启用户应用加速
     * @param info Create the Qos session config
     * @return 返回API的调用
     */
    public String createQos(MnaConfig info) {
        try {
            // Config is fetched first to get the client IP. getQosConfig also applies the response
            // to the builder before the create request is built. If the config call fails, it
            // returns null and creation continues with an empty IP.
            GetQosResponse config = getQosConfig(mRequestBuilder.buildConfigRequest(info.getTemplateId()));
            String clientIp = "";
            if (config != null) {
                clientIp = config.getClientIp();
            }
            CreateQosResponse res = mnaService.call(mRequestBuilder.buildCreateRequest(info, clientIp));
            // The session id is saved and status started only after the create call returns. An
            // exception before this point skips both and goes to recovery.
            QosHelper.saveSessionId(mContext, res.getSessionId());
            // The fixed value 1800 is passed here, whereas the recovery path in resetQosStatus
            // passes the duration the server reports.
            mQosStatusManager.start(1800L);
            return AbstractModel.toJsonString(res);
        } catch (Exception e) {
            // The error may say an earlier session is still running. resetQosStatus tries to
            // resume it, and the exception text is returned in either case.
            resetQosStatus(e);
            return e.toString();
        }
    }

    /**
     * 删除应用模板
     * @param req Delete an application template instance
     * @return 返回API的调用
     */
    public String deleteAppTemplate(DeleteAppTemplateRequest req) {
        try {
            // Exceptions come back as their toString text instead of JSON.
            return AbstractModel.toJsonString(mnaService.call(req));
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * 关闭用户应用加速
     * @return 返回API的调用
     */
    public String deleteQos() {
        try {
            // An empty session id is handed to the builder. The status manager is cancelled only
            // when the call did not throw.
            DeleteQosResponse response = mnaService.call(mRequestBuilder.buildDeleteRequest(""));
            mQosStatusManager.cancel();
            return AbstractModel.toJsonString(response);
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * 关闭用户应用加速
     * @param sessionId 加速的SessionId
     * @return 返回API的调用
     */
    public String deleteQos(String sessionId) {
        try {
            // The status manager is cancelled only after the call for this explicit session id
            // succeeds; on an exception the local status is left running.
            DeleteQosResponse response = mnaService.call(mRequestBuilder.buildDeleteRequest(sessionId));
            mQosStatusManager.cancel();
            return AbstractModel.toJsonString(response);
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * 获取应用模板实例详情
     * @param req Get info on a specified application template instance
     * @return 返回API的调用
     */
    public DescribeAppTemplateItemResponse describeAppTemplateItem(DescribeAppTemplateItemRequest req) {
        try {
            return mnaService.call(req);
        } catch (Exception ex) {
            Log.e(TAG, "describeAppTemplateItem Exception: " + ex.toString());
            return null;
        }
    }

    /**
     * 获取加速会话详情
     * @param req Get information about the speed-up session
     * @return 返回API的调用
     */
    public DescribeQosResponse describeQos(DescribeQosRequest req) {
        try {
            return mnaService.call(req);
        } catch (Exception ex) {
            Log.e(TAG, "describeQos Exception: " + ex.toString());
            return null;
        }
    }

    /**
     * 获取 QOS 配置信息
     * @param info Get the qos config
     * @return 返回API的调用
     */
    public GetQosResponse getQosConfig(GetQosConfig info) {
        try {
            Network mobileNetwork = null;
            // With multi-network support on and a tracker available, the call is given the
            // tracker's mobile network; otherwise null is passed.
            if (QosConfig.enabled) {
                MultiNetworkTracker tracker = MultiNetworkTracker.getInstance(mContext);
                if (tracker != null) {
                    mobileNetwork = tracker.getMobileNetwork();
                }
            }
            GetQosResponse response = mnaService.call(info, mobileNetwork);
            // The response is applied to the builder before returning, so later requests use it.
            // Any exception, including one from this step, is logged and yields null.
            mRequestBuilder.applyQosResponse(response);
            return response;
        } catch (Exception ex) {
            Log.e(TAG, "getQosConfig: " + ex.toString());
            return null;
        }
    }

    /**
     * 更新应用模板
     * @param req Update an application template instance
     * @return 返回API的调用
     */
    public String modifyAppTemplate(ModifyAppTemplateRequest req) {
        try {
            return AbstractModel.toJsonString(mnaService.call(req));
        } catch (Exception e) {
            return e.toString();
        }
    }

    // 服务端提示已有未取消的加速时，取回其 sessionId 并恢复本地加速状态
    private void resetQosStatus(Exception e) {
        try {
            // requireNonNull throws for an exception with no message, and the catch below swallows
            // it, so such failures just skip recovery. For a message "X the sessionId is S1"
            // containing the marker, split gives ["X ", "S1"], and parts[1] is saved as the
            // session id.
            if (Objects.requireNonNull(e.getMessage()).contains("similar successful acceleration without cancellation, the sessionId is ")) {
                String[] parts = e.getMessage().split("similar successful acceleration without cancellation, the sessionId is ");
                if (parts != null && parts.length >= 2) {
                    QosHelper.saveSessionId(mContext, parts[1]);
                    DescribeQosResponse resp = describeQos(mRequestBuilder.buildDescribeRequest());
                    // Status restarts only when the describe call succeeds and reports status 1.
                    // It uses the server's duration rather than the 1800 used by createQos.
                    if (resp != null && resp.getStatus() == 1) {
                        mQosStatusManager.start(resp.getDuration());
                    }
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
}
