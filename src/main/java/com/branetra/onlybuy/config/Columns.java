/*
 * Collects app-wide constants: a member server base, order-status filter values, request result
 * codes, JSON response keys, payment method names and storage directories. The directories are
 * built once, at class load, from the external storage path plus /Android/data/ and PACKAGE_NAME.
 * Each later directory reads BASE_DIR_SD by qualified name, so that field must stay declared above
 * them or they would start with "null". The few non-final fields act as process-wide mutable
 * state.
 */
package com.branetra.onlybuy.config;

import android.os.Environment;

public class Columns {


    /**
     * Not final, so it can be reassigned at runtime and every reader sees the current value.
     */
    public static String SESSIONID="";
    public static final String SUPSESSIONID = "";
    public static final String SEVER_HOST = "http://member-api.example/member/";
    // 订单状态筛选值
    public static final int UNFULFIL = 0;
    public static final int FULFIL = 1;
    public static final int ALL = 2;

    /**
     * 直接返回结果
     */
    public static final int RESULT = 4111;
    /**
     * bundle key
     */
    public static final String BUNDLE_KEY = "BUNDLE_KEY";

    /**
     * Also the last path segment of BASE_DIR_SD, so changing it moves every directory below.
     */
    public static final String PACKAGE_NAME = "com.dwsoft";
    public static final boolean DEBUG = true;
    public static final boolean ISRELEASE_URL = false;


    /**
     * 微信错误码
     */
    public static int WEICHANTERRCODE = -7;


    /**
     * 请求结果
     */
    public static final String RESULT_SUCCESS = "1";
    public static final String RESULT_FALD = "0";



    /**
     * app根目录
     */
    public static final String BASE_DIR_SD = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data" + "/" + PACKAGE_NAME;

    /**
     * 下载目录
     */
    public static final String DOWNLOAD_DIR_SD = Columns.BASE_DIR_SD + "/download";

    /**
     * 图片目录
     */
    public static final String IMAMGE_DIR_SD = Columns.BASE_DIR_SD + "/image";

    /**
     * 音频目录
     */
    public static final String AUDIO_DIR_SD = Columns.BASE_DIR_SD + "/audio";

    /**
     * 头像目录
     */
    public static final String AVATAR_DIR_SD = Columns.BASE_DIR_SD + "/avatar";

    /**
     * 日志目录
     */
    public static final String LOGGER_DIR_SD = Columns.BASE_DIR_SD + "/log";

    /**
     * 请求参数
     */
    public static final String USER_ID="userid";
    /**
     * 返回值
     */
    public static final String KEY_STATUS = "status";
    public static final String KEY_MSG = "message";
    public static final String KEY_DATA = "data";

    /*
    *位置信息
    */
    public static String CITY ;
    /**
     * No initializer, so both stay null until something assigns them.
     */
    public static String AREA;


    public static String MD5KEY="md5key";

    /**
     * 支付
     */

    public static final String PAY_WAY_ALIPAY = "alipay";
    public static final String PAY_WAY_WEIXIN = "weixin";

}
