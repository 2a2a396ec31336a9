package com.brilavel.smartknorns.commonutil;

/**
 * Process-wide settings: the server endpoints BaseApplication chooses by region, and the
 * product type. Each field can be set again at run time, to point the app at other servers.
 */
public class CommonMap {
    public static String APP_PRODUCT_TYPE;
    public static String PUSH_URL;
    public static String XMPPSERVERADDRESS;
    public static String MINAHOST;
    /** Port of the gateway message server on MINAHOST. */
    public static int MINAPORT = 9000;
    public static String URL_CLOUD_CODE;
    public static String URL_CLOUD_SCENE;
    public static String URL_CLOUD_KUSER;
    public static String URL_DEVICE_CONTROL;
    public static boolean ISTEST;
    /** How long a long cloud call may take, in ms. */
    public static final long TIMEOUT_COMMON_LONG = 10000;
}
