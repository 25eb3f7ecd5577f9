/*
 * Builds a map from display label to package name for each installed app not flagged as a system
 * app. The map is seeded with an "All APP" entry that maps to itself.
 */
package com.android.tencentvpn.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.List;

public class PackageUtil {
    private static final String TAG = "PackageUtil";

    public HashMap<String ,String> getPackageInfo(Context context){
        // 获取当前设备上已安装的所有应用程序信息
        HashMap<String,String> packageInfo = new HashMap<>();
        packageInfo.put(Constants.ALL_APPS,Constants.ALL_APPS);
        PackageManager packageManager = context.getPackageManager();
        List<ApplicationInfo> installedApplications = packageManager.getInstalledApplications(0);

        // 遍历所有已安装的应用程序信息
        for (ApplicationInfo application : installedApplications) {
            // 判断是否为系统应用程序
            if ((application.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // 获取应用程序的包名和名称
                String packageName = application.packageName;
                // Labels are the keys, so of two apps with the same label only the one seen last
                // is kept, and an app labelled "All APP" would replace the seed entry.
                String label = application.loadLabel(packageManager).toString();

                // 将应用程序信息添加到列表中
                packageInfo.put(label,packageName);
            }
        }
        return packageInfo;
    }

}
