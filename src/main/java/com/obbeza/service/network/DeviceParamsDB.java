/*
 * Static holder for device and app details; platform, appid and header are fixed, and the other
 * fields stay null until something assigns them.
 */
package com.obbeza.service.network;

/**
 * 处理设备信息
 */
public class DeviceParamsDB {

    public final static String header = "header";

    //平台安卓
    public static final String platform = "android";
    //系统版本
    public static String systemVersion;
    //手机型号
    public static String deviceMode;
    //appid
    public static String appid = "obbeza.inc";
    //版本号
    public static String appVersion;
    //clientid
    public static String clientid;
    //参数
    public static String deviceSize;

}
