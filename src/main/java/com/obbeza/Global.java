/*
 * Holds process-wide settings in static fields and fills them when the Android application starts.
 * onCreate records the files directory, restores the saved login string and mobile flag from
 * private preferences, and writes device facts into DeviceParamsDB's static fields. Other code
 * reads these statics directly: HttpClientUtils sends SESSION_ID as a cookie and copies the
 * DeviceParamsDB values into a request header, and HttpClientFactory reroutes connections while
 * API_SERVER is non-null.
 */
package com.obbeza;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.obbeza.service.network.DeviceParamsDB;

import java.text.SimpleDateFormat;

/**
 * 应用全局数据：当前城市、登录信息、数据库目录等
 */
public class Global extends Application {

    /** 当前城市ID */
    public static String NOW_CITY_ID = "1";
    /** 登录后的认证串，""表示未登录 */
    public static String USER_AUTH_STR = "";
    /** 会话ID，设置后作为PHPSESSID发送 */
    public static String SESSION_ID;
    /** 数据库及临时文件目录 */
    public static String DB_PATH;
    /** 默认日期格式 */
    public static final SimpleDateFormat DEFAULT_DF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /** 每页条数 */
    public static int PAGE_SIZE = 10;
    /** 客服热线 */
    public static String HOT_LINE;
    /** 用户头像 */
    public static String USER_AVATAR;
    /** 手机号是否已认证 */
    public static boolean USER_AUTHENTICATION_MOBILE = false;
    /**
     * When set (e.g. "http://127.0.0.1:8080"), every request goes to this server instead of the
     * URL's own host; off (null) by default.
     */
    public static String API_SERVER;

    /**
     * Set only in onCreate, so getInstance returns null until the application object has been
     * created.
     */
    private static Global instance;

    public static Global getInstance() {
        return instance;
    }

    /**
     * Runs before any activity, so every static read elsewhere sees the values filled here.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // DB_PATH stays null until this line runs.
        DB_PATH = getFilesDir().getAbsolutePath();
        // Keys missing from the ZHI_JIA preferences give the empty auth string and false.
        SharedPreferences spf = getSharedPreferences("ZHI_JIA", MODE_PRIVATE);
        USER_AUTH_STR = spf.getString("authstr", "");
        USER_AUTHENTICATION_MOBILE = spf.getBoolean("isAuthenticationMobile", false);

        // These values feed the device header that HttpClientUtils.sign attaches to signed POSTs.
        DeviceParamsDB.systemVersion = Build.VERSION.RELEASE;
        DeviceParamsDB.deviceMode = Build.MODEL;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Width and height in pixels joined by an asterisk, e.g. 1080 and 1920 give "1080*1920".
        DeviceParamsDB.deviceSize = metrics.widthPixels + "*" + metrics.heightPixels;
        try {
            DeviceParamsDB.appVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup fails the version stays null, and sign then writes appVersion as
            // JSON null.
            DeviceParamsDB.appVersion = null;
        }
    }
}
