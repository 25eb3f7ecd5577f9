/*
 * Switches the app's display language at runtime. A language code is mapped to a Locale through a
 * small registry, and the activity's resource configuration is updated with it. The activity is
 * then finished and, optionally, relaunched in a fresh task so its views are rebuilt in the new
 * language. A code not in the registry falls back to the system locale when that locale's language
 * matches a registered one, and to English otherwise.
 */
package com.android.tencentvpn.util;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.HashMap;
import java.util.Locale;

@SuppressWarnings("unused")
public class LanguageUtil {
    /**
     * 英文语言  en
     */
    private static final String ENGLISH = "en";
    /**
     * 简体中文语言  ch
     */
    private static final String CHINESE = "ch";
    /**
     * 繁体中文语言  zh_rTW
     */
    private static final String TRADITIONAL_CHINESE = "zh_rTW";
    /**
     * 语言列表
     */
    private static HashMap<String, Locale> languagesList;
    private static final String TAG = "LanguageUtil";

    //保存多语言的HashMap （新增多语言切换需要先在这里注册）
    static {
        // Double-brace initialization fills the map from an anonymous subclass; a code resolves
        // directly only if it has an entry here.
        languagesList = new HashMap<String, Locale>(3) {{
            put(ENGLISH, Locale.ENGLISH);
            put(CHINESE, Locale.CHINESE);
            put(TRADITIONAL_CHINESE, Locale.TRADITIONAL_CHINESE);
        }};
    }

    /**
     * 修改语言
     *
     * @param activity
     * @param restartActivityCls  需要重启的activity 类型
     */
    public static void changeAppLanguage(Activity activity, String language, Class<?> restartActivityCls) {
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // An empty or null code becomes "zh", which is not a registry key because Chinese is
        // registered as "ch". It therefore resolves through the fallback: the system locale on a
        // device set to Chinese, and English elsewhere.
        if (TextUtils.isEmpty(language)) language = "zh";
        config.setLocale(getLocaleByLanguage(language));
        resources.updateConfiguration(config, dm);
        Log.e("Log","设置的语言："+language);

        activity.finish();
        if (restartActivityCls == null) {
            return;
        }
        // 自己跳转自己
        Intent intent = new Intent(activity, restartActivityCls);
        // NEW_TASK together with CLEAR_TASK drops the existing task, so the relaunched activity
        // starts alone in a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * 通过语言获取对应Locale
     *
     * @param language
     * @return
     */
    private static Locale getLocaleByLanguage(String language) {
        if (isContainsKeyLanguage(language)) {
            return languagesList.get(language);
        }

        //如果传过来的语言不存在，获取系统语言和原键值队比较，如相能匹配返回系统语言，不能也返回HashMap里的默认语言。
        Locale defaultLocale = Locale.getDefault();
        for (String key : languagesList.keySet()) {
            // The registered locales all report a language of en or zh, so only a system language
            // of English or Chinese returns the system locale itself.
            if (TextUtils.equals(languagesList.get(key).getLanguage(), defaultLocale.getLanguage())) {
                return defaultLocale;
            }
        }
        return Locale.ENGLISH;
    }

    /**
     * 判断HashMap里是否包含此语言
     *
     * @param language
     * @return
     */
    private static boolean isContainsKeyLanguage(String language) {
        return languagesList.containsKey(language);
    }
}
