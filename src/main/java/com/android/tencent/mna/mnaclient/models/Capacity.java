/*
 * Holds a CTCC token and a province string and writes both into a flat request-parameter map under
 * a prefix the caller gives.
 */
package com.android.tencent.mna.mnaclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class Capacity extends AbstractModel {

    /**
     * CTCC Token
     */
    @SerializedName("CTCCToken")
    @Expose
    private String CTCCToken;

    /**
     * 归属省
     */
    @SerializedName("Province")
    @Expose
    private String Province;

    public void setCTCCToken(String CTCCToken) {
        this.CTCCToken = CTCCToken;
    }

    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // With prefix "Capacity." the keys become "Capacity.CTCCToken" and "Capacity.Province".
        // The SDK helper skips null values, and this class has no setter for Province, so an unset
        // Province adds no key.
        this.setParamSimple(params, prefix + "CTCCToken", this.CTCCToken);
        this.setParamSimple(params, prefix + "Province", this.Province);
    }
}
