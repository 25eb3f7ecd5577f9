/*
 * Shared names for the app's settings: string keys under which values are stored in the
 * SharedPreferences file named SETTINGS_SP, integer codes for the kinds of network link, and the
 * two access modes.
 */
package com.android.tencentvpn.util;

public class Constants {
    //SharedPreferences 名
    public static final String SETTINGS_SP = "SETTINGS_SP";
    //isp 网管id
    public static final String GATEWAY_ID = "gateway_id";
    /**
     * Each key's value is the stored string itself, so changing a value here leaves settings
     * already saved under the old string unread.
     */
    public static final String AUTH = "auth";
    public static final String DATA_KEY = "DATA_KEY";
    public static final String APP_KEY = "app_key";
    public static final String APP_ID = "app_id";
    public static final String DEVICE_NAME = "device_name";
    public static final String PATH_LIMIT = "path_limit";
    public static final String PATH_INFO = "path_info";
    public static final String PATH_INFO_STR = "path_info_str";
    public static final String ALLOW_BYPASS = "ALLOW_BYPASS";
    public static final String ENV = "ENV";
    public static final String ESCAPE_ENABLE = "ESCAPE_ENABLE";
    public static final String T2_ACC_ENABLE = "T2_ACC_ENABLE";
    public static final String T2_ACC_RULER = "T2_ACC_RULER";
    public static final String MULTI_NETWORK = "multi_network";
    public static final String DELAY_FACTOR = "delay_factor";

    public static final String EO_ENV = "EO_ENV";
    public static final String ACC_LINKS = "ACC_LINKS";
    public static final String ACC_APP = "ACC_APP";
    public static final String ACCESS_MODE = "ACCESS_MODE";
    public static final String APP_POSITION = "app_position";
    public static final String QOS_MENU = "QOS_MENU";
    public static final String MAX_DELAY_UNTIL_FAILED = "MAX_DELAY_UNTIL_FAILED";
    public static final String MAX_RTT_THRESHOLD = "MAX_RTT_THRESHOLD";
    public static final String MIN_SWITCH_RTT = "MIN_SWITCH_RTT";
    public static final String PRIORITY = "PRIORITY";
    /**
     * Serves as both map key and display label for the entry that stands for every app;
     * PackageUtil seeds its map with it, mapped to itself.
     */
    public static final String ALL_APPS = "All APP";
    public static final String MENU_POSITION = "MENU_POSITION";
    public static final String LOG_FREQUENCY = "LOG_FREQUENCY";
    public static final String STORE_LOG = "STORE_LOG";
    public static final String LOG_LEVEL = "LOG_LEVEL";
    public static final String TCP_DIRECT = "TCP_DIRECT";
    public static final String TEST_IP = "TEST_IP";
    public static final String TEST_PORT = "TEST_PORT";
    /**
     * The stored key is exactly "NODE_ip", and preference keys are case-sensitive, so readers and
     * writers should go through this constant.
     */
    public static final String NODE_IP = "NODE_ip";
    public static final String NODE_PORT = "NODE_PORT";
    public static final String MAX_RTT_DISABLE = "MAX_RTT_DISABLE";

    //支持的网络类型
    //蜂窝
    public static final int TYPE_MOBILE = 0;
    //wifi
    public static final int TYPE_WIFI = 1;
    //加速
    public static final int TYPE_ACC = 2;
    //单链路
    public static final int TYPE_DANGLE = 4;
    //以太网
    public static final int TYPE_ETH = 9;
    //可用网络类型
    public static final int TYPE_SECOND_WIFI = 11;
    /**
     * The mobile, Wi-Fi and Ethernet codes (0, 1, 9) equal ConnectivityManager.TYPE_MOBILE,
     * TYPE_WIFI and TYPE_ETHERNET, so a platform network type can be compared with them directly.
     */
    public static final int TYPE_SECOND_MOBILE = 12;
    //网络不可用
    public static final int TYPE_NONE = -1;

    /**
     * Integer codes for the two access modes, 0 for device access and 1 for app access; any other
     * value matches neither.
     */
    public static class AuthMethod {
        public static final int DEVICE_ACCESS = 0;
        public static final int APP_ACCESS = 1;
    }
}
