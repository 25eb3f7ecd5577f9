/*
 * Describes one test server: ID, name, province, city, region, the IP to test against and a
 * comparison IP, general, TCP and UDP ports, a URL, and paths for download, upload and latency
 * tests. GetNodeResponse delivers these as an array. Only ID and SpeedTestIp have getters; the
 * rest leaves the object through toMap or Gson.
 */
package com.android.tencent.mna.networkclient.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.tencentcloudapi.common.AbstractModel;

import java.util.HashMap;

public class Node extends AbstractModel{

    /**
     * 节点ID
     */
    @SerializedName("ID")
    @Expose
    private int ID;

    /**
     * 名称
     */
    @SerializedName("Name")
    @Expose
    private String Name;

    /**
     * 省份
     */
    @SerializedName("Province")
    @Expose
    private String Province;

    /**
     * 城市
     */
    @SerializedName("City")
    @Expose
    private String City;

    /**
     * 地域
     */
    @SerializedName("Region")
    @Expose
    private String Region;

    /**
     * 测速IP
     */
    @SerializedName("SpeedTestIp")
    @Expose
    private String SpeedTestIp;

    /**
     * 对比IP
     */
    @SerializedName("ContrastIp")
    @Expose
    private String ContrastIp;

    /**
     * 端口
     */
    @SerializedName("Port")
    @Expose
    private int Port;

    /**
     * Tcp端口号
     */
    @SerializedName("TcpPort")
    @Expose
    private int TcpPort;

    /**
     * Udp端口号
     */
    @SerializedName("UdpPort")
    @Expose
    private int UdpPort;

    /**
     * Url
     */
    @SerializedName("URL")
    @Expose
    private String URL;

    /**
     * 下载路径
     */
    @SerializedName("DLPath")
    @Expose
    private String DLPath;

    /**
     * 上传路径
     */
    @SerializedName("ULPath")
    @Expose
    private String ULPath;

    /**
     * 时延路径
     */
    @SerializedName("LatencyPath")
    @Expose
    private String LatencyPath;

    /**
     * Per ReportTestSpeedRequest's field comment, this is the value to pass as SpeedTestServerID.
     * It is 0 when the JSON carried no ID.
     */
    public int getID() {
        return ID;
    }

    /**
     * Null when the JSON had no SpeedTestIp key.
     */
    public String getSpeedTestIp() {
        return SpeedTestIp;
    }

    /**
     * Internal implementation, normal users should not use it.
     */
    @Override
    public void toMap(HashMap<String, String> params, String prefix) {
        // Ports are ints written as decimal strings. A port missing from the JSON is written as
        // "0" and cannot be told apart from an explicit 0.
        this.setParamSimple(params, prefix + "ID", this.ID);
        this.setParamSimple(params, prefix + "Name", this.Name);
        this.setParamSimple(params, prefix + "Province", this.Province);
        this.setParamSimple(params, prefix + "City", this.City);
        this.setParamSimple(params, prefix + "Region", this.Region);
        this.setParamSimple(params, prefix + "SpeedTestIp", this.SpeedTestIp);
        this.setParamSimple(params, prefix + "ContrastIp", this.ContrastIp);
        this.setParamSimple(params, prefix + "Port", this.Port);
        this.setParamSimple(params, prefix + "TcpPort", this.TcpPort);
        this.setParamSimple(params, prefix + "UdpPort", this.UdpPort);
        this.setParamSimple(params, prefix + "URL", this.URL);
        this.setParamSimple(params, prefix + "DLPath", this.DLPath);
        this.setParamSimple(params, prefix + "ULPath", this.ULPath);
        this.setParamSimple(params, prefix + "LatencyPath", this.LatencyPath);

    }
}
