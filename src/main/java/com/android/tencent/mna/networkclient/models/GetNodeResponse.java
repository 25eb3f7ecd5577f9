/*
 * Reply holding the chosen nodes, a result code and debug text. It has no setters, so its fields
 * are filled by Gson from the @SerializedName keys. Only Nodes and ResultCode are exposed through
 * getters.
 */
package com.android.tencent.mna.networkclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.Arrays;
import java.util.HashMap;

public class GetNodeResponse extends AbstractModel{

    /**
     * 选得的节点
     */
    @SerializedName("Nodes")
    @Expose
    private Node[] Nodes;

    /**
     * 错误码
     */
    @SerializedName("ResultCode")
    @Expose
    private int ResultCode;

    /**
     * 错误信息
     */
    @SerializedName("DebugInfo")
    @Expose
    private String DebugInfo;

    /**
     * Internal implementation, normal users should not use it.
     */
    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // Each node is flattened under "Nodes." plus its array index, so the first node's ID lands
        // under a key such as "Nodes.0.ID".
        this.setParamArrayObj(params, prefix + "Nodes.", this.Nodes);
        this.setParamSimple(params, prefix + "ResultCode", this.ResultCode);
        this.setParamSimple(params, prefix + "DebugInfo", this.DebugInfo);

    }

    /**
     * Returns the stored array itself, not a copy. It is null when the JSON had no Nodes key, so
     * callers should handle both null and length 0.
     */
    public Node[] getNodes() {
        return Nodes;
    }

    /**
     * Is 0 when the JSON carried no ResultCode, because the int field keeps its default.
     */
    public int getResultCode() {
        return ResultCode;
    }

    @Override
    public String toString() {
        return "GetNodeResponse{" +
                "Nodes=" + Arrays.toString(Nodes) +
                ", ResultCode=" + ResultCode +
                ", DebugInfo='" + DebugInfo + '\'' +
                '}';
    }
}
