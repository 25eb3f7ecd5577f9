/*
 * Reply to a speed-test report that holds only a result code. With no getter, the code is visible
 * only through toMap or the Gson field.
 */
package com.android.tencent.mna.networkclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class ReportTestSpeedResponse extends AbstractModel{

    /**
     * 错误码
     */
    @SerializedName("ResultCode")
    @Expose
    private int ResultCode;

    /**
     * Internal implementation, normal users should not use it.
     */
    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // An absent ResultCode in the JSON leaves 0 here.
        this.setParamSimple(params, prefix + "ResultCode", this.ResultCode);

    }
}
