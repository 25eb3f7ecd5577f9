/*
 * Plain holder for client settings with one getter and one setter per field. Unlike the models, it
 * has no Gson annotations and no parameter-map method.
 */
package com.android.tencent.mna.mnaclient.models;

/**
 * MNA配置，包括QoS菜单、协议、连接时长等信息
 */
public class MnaConfig {

    /**
     * QoS菜单
     */
    private String QosMenu;

    /**
     * QoS预约目标服务器IP
     */
    private String[] destIP;

    /**
     * 连接时长
     */
    private int duration;

    /**
     * 协议
     */
    private Integer Protocol;

    private String templateId;

    public String[] getDestIP() {
        return destIP;
    }

    public int getDuration() {
        // duration is a primitive int, so it reads 0 until it is set, while the boxed Protocol
        // reads null.
        return duration;
    }

    public Integer getProtocol() {
        return Protocol;
    }

    public String getQosMenu() {
        return QosMenu;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setDestIP(String[] destIP) {
        // Stores the caller's array itself, so later changes to that array are seen here.
        this.destIP = destIP;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setProtocol(Integer protocol) {
        Protocol = protocol;
    }

    public void setQosMenu(String qosMenu) {
        QosMenu = qosMenu;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
