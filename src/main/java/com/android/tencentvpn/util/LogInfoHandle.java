/*
 * A Handler that passes log text to a single registered listener on the handler's thread. Only
 * messages whose what is LOG_INFO_RESULT are forwarded, with msg.obj as the text; other codes, and
 * messages arriving while no listener is set, are dropped here.
 */
package com.android.tencentvpn.util;

import android.os.Handler;
import android.os.Message;

public class LogInfoHandle extends Handler {
    private static final String TAG = "QosHandle";
    public static final int START_QOS_RESULT = 1;/* 开启QosHandle调试模式的结果*/
    public static final int DELETE_QOS_RESULT = 2;/* 删除QosHandle调试模式的结果*/
    public static final int LOG_INFO_RESULT = 3;/* 日志信息，交给监听器处理 */

    ListInfoChangeListener mListInfoChangeListener;

    public interface ListInfoChangeListener {
        void onListInfoChange(String content);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg.what;
        if (mListInfoChangeListener != null && what == LOG_INFO_RESULT) {
            // obj must be a String or null; any other type throws ClassCastException.
            String obj = (String) msg.obj;
            mListInfoChangeListener.onListInfoChange(obj);
        }
    }

    public void setListInfoChangeListener(ListInfoChangeListener listInfoChangeListener) {
        mListInfoChangeListener = listInfoChangeListener;
    }

}
