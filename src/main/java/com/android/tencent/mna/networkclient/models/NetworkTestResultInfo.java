/*
 * Pairs a list of Data samples with a map from names to float template network values.
 */
package com.android.tencent.mna.networkclient.models;

import java.util.ArrayList;
import java.util.HashMap;

public class NetworkTestResultInfo {
    /**
     * 测速结果数据
     */
    private ArrayList<Data> datas;

    /**
     * 模板网络参数
     */
    public HashMap<String, Float> templetNetInfo;
}
