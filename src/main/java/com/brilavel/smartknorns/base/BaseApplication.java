/*
 * Holds app-wide state for the process: a static instance, the activity stack, the camera list,
 * the parsed BaseConfig and the server region. onCreate first registers the object on the
 * EventBus. initEnv then points every CommonMap server field at the US resource strings, sets the
 * product type and parses config.json from assets. After that, onCreate starts the camera and
 * crash helpers and watches UnallocatedDeviceListActivity. setServerUrlByRegion later rewrites the
 * same CommonMap fields for a chosen region. A PushEvent of type 0 chooses Xiaomi or Firebase push
 * for a logged-in user and hands the token to UserOperation with a RegisterNotificationCallback.
 */
package com.brilavel.smartknorns.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.brilavel.smartknorns.MainActivity;
import com.brilavel.smartknorns.activity.account.LoginActivity;
import com.brilavel.smartknorns.base.model.BaseConfig;
import com.brilavel.smartknorns.commonutil.AppUtil;
import com.brilavel.smartknorns.commonutil.CommonMap;
import com.brilavel.smartknorns.commonutil.CrashHandler;
import com.brilavel.smartknorns.commonutil.LocalInfoUtil;
import com.brilavel.smartknorns.commonutil.LogUtil;
import com.brilavel.smartknorns.commonutil.MsgParseUtil;
import com.brilavel.smartknorns.commonutil.NetUtil;
import com.brilavel.smartknorns.commonutil.kcloseliutil.KCloseliSupport;
import com.brilavel.smartknorns.event.MainActivityEvent;
import com.brilavel.smartknorns.event.PushEvent;
import com.brilavel.smartknorns.home.me.unallocated.UnallocatedDeviceListActivity;
import com.brilavel.smartknorns.util.Log;
import com.brilavel.smartknorns.util.SharedPreferenceUtil;
import com.konke.lib_yscamera.entry.YsCameraEntry;
import com.konke.model.network.api_operation.UserOperation;
import com.seojin.uiot.R;
import com.v2.clsdk.model.CameraInfo;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseApplication extends MultiDexApplication {
    /**
     * Environment type codes run from 0 to 6, and no constant has the value 5.
     */
    public static final int EVN_TYPE_KONKE_CNCT = 4;
    public static final int EVN_TYPE_KONKE_IMAGIC = 3;
    public static final int EVN_TYPE_KONKE_NEUTRAL = 2;
    public static final int EVN_TYPE_KONKE_RELEASE = 1;
    public static final int EVN_TYPE_KONKE_TEST = 0;
    public static final int EVN_TYPE_KONKE_UIOT = 6;

    //Application应用实例
    private static BaseApplication instance;
    /**
     * Filled from the temperature_list string array resource in initBaseConfig, so it stays null
     * until onCreate has run.
     */
    public static String[] mTemperatureArray;

    //记录Activity栈
    private static Stack<Activity> mActivityStack;

    //旧版摄像头列表
    private static List<CameraInfo> oldCameraList;

    //配置信息
    private static BaseConfig mConfig;
    /**
     * Set to this application at the start of onCreate, and null before that.
     */
    public static Context applicationContext;

    /**
     * Starts as the register_server_region_us string written by initSeverUrl and changes only
     * through setTimeRegion; while CommonMap.ISTEST is true, getTimeRegion returns an empty string
     * instead.
     */
    private static String mServerRegion;

    private static final String TAG = "BaseApplication";

    // 是否是UMeng推送
    private boolean mIsUMengPush = false;

    // Push Token
    private String mPushToken = "";

    public BaseApplication() {

    }

    /***
     * 获取BaseApplication的单例
     */
    public synchronized static BaseApplication getInstance() {
        // instance is assigned only on this path, not in onCreate, so the first call builds a
        // BaseApplication with the constructor and creates mActivityStack; until then addActivity
        // and both remove methods do nothing.
        if (instance == null) {
            mActivityStack = new Stack<Activity>();
            instance = new BaseApplication();
        }
        return instance;
    }

    public List<CameraInfo> getOldCameraList() {
        return oldCameraList;
    }

    public void setOldCameraList(List<CameraInfo> oldCameraList) {
        // Writes the static field, so the list is shared by every BaseApplication object,
        // including the one made by getInstance.
        this.oldCameraList = oldCameraList;
    }

    public String getPhoneMac(Context context) {
        String mac = NetUtil.getMacAddress(context);
        // Example: "AA:BB:CC:11:22:33" becomes "aa-bb-cc-11-22-33"; Locale.ENGLISH keeps the
        // lower-casing independent of the device language.
        return mac.replace(":", "-").toLowerCase(Locale.ENGLISH);
    }

    private void setVendorId(Context context){
        String vendor_id = context.getResources().getString(R.string.vendor_id);
        // Domestic builds always get "kk12", and others get the vendor_id resource. Both
        // initSeverUrl and setServerUrlByRegion call this, so the value is set again each time the
        // server URLs are set.
        CommonMap.APP_PRODUCT_TYPE = AppUtil.isDomesticVersion(context) ? "kk12" : vendor_id;
    }

    public String getVendorId(Context context){
        String vendor_id = context.getResources().getString(R.string.vendor_id);
        // When the vendor_id resource is "kk10" this returns "kk10" whatever
        // CommonMap.APP_PRODUCT_TYPE holds. For any other vendor it returns what setVendorId
        // stored, such as "kk12" on a domestic build.
        return (!vendor_id.equals("kk10") ? CommonMap.APP_PRODUCT_TYPE : "kk10");
    }

    /***
     * 逐个添加Activity
     *
     * @param activity
     */
    public void addActivity(Activity activity) {
        if (mActivityStack != null) {
            // The contains check keeps an activity from being stacked twice, so each remove call
            // finishes it only once.
            if (!mActivityStack.contains(activity)) {
                mActivityStack.add(activity);
            }
        }
    }

    /***
     * 销毁Stack中所有的Activity，并清空Stack
     */
    public void removeAllActivity() {
        if (mActivityStack != null && mActivityStack.size() > 0) {
            for (Activity mActivity : mActivityStack) {
                mActivity.finish();
            }
            // Clearing after the loop rather than inside it avoids changing the stack while the
            // for-each is iterating it.
            mActivityStack.clear();
        }
    }

    public void removeNoLoginActivity(){
        if (mActivityStack != null && mActivityStack.size() > 0) {
            for (Activity activity : mActivityStack) {
                // LoginActivity and MainActivity stay open, but the clear below drops them from
                // the stack too, so later remove calls will not finish them unless they are added
                // again.
                if(activity instanceof LoginActivity||activity instanceof MainActivity){
                    continue;
                }
                activity.finish();
            }
            mActivityStack.clear();
        }
    }

    /**
     * 获取baseConfig
     */
    public BaseConfig getConfig() {
        return mConfig;
    }

    /**
     * 设置config实体类
     *
     * @param config
     */
    public void setConfig(BaseConfig config) {
        mConfig = config;
    }

    public String getTimeRegion() {
        // While CommonMap.ISTEST is true the region reads as empty and setTimeRegion ignores
        // writes.
        if(CommonMap.ISTEST){
            return "";
        }
        return mServerRegion;
    }

    public void setTimeRegion(String region) {
        if(CommonMap.ISTEST){
            return;
        }
        mServerRegion = region;
    }

    private void initPhotoError() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    public void setServerUrlByRegion(Context context, String region) {
        String imSeverUrl;// 设置im服务器地址
        String minaSeverUrl;
        String cloudCodeSeverUrl;
        String cloudSceneSeverUrl;
        String cloudKuserSeverUrl;
        String url_device_control;

        // The US resources are the defaults, and any region other than "Europe", "Atlantic" or
        // "China", null included, keeps them; the IM and mina hosts both start as url_sever_us.
        imSeverUrl = context.getResources().getString(R.string.url_sever_us);
        minaSeverUrl = context.getResources().getString(R.string.url_sever_us);
        cloudCodeSeverUrl = context.getResources().getString(R.string.url_cloud_code_sever_us);
        cloudSceneSeverUrl = context.getResources().getString(R.string.url_scene_sever_us);
        cloudKuserSeverUrl = context.getResources().getString(R.string.url_kuser_sever_us);
        url_device_control = context.getString(R.string.url_device_control_sever_us);
        CommonMap.PUSH_URL = "https://push-default.example/";
        // equals is called on the constant, so a null region falls through to the US defaults
        // without an exception. Europe and Atlantic share the oversea IM host and the eu cloud
        // URLs.
        if ("Europe".equals(region) || "Atlantic".equals(region)) {
            imSeverUrl = context.getResources().getString(R.string.url_sever_oversea);
            minaSeverUrl = context.getResources().getString(R.string.url_sever_oversea);
            cloudCodeSeverUrl = context.getResources().getString(R.string.url_cloud_code_sever_eu);
            cloudSceneSeverUrl = context.getResources().getString(R.string.url_scene_sever_eu);
            cloudKuserSeverUrl = context.getResources().getString(R.string.url_kuser_sever_eu);
            url_device_control = context.getString(R.string.url_device_control_sever_eu);
            CommonMap.PUSH_URL = "https://push-eu.example/";
        } else if ("China".equals(region)) {
            imSeverUrl = context.getResources().getString(R.string.url_sever_cn);
            // China is the only region that gets a separate mina host; everywhere else the mina
            // host equals the IM host.
            minaSeverUrl = context.getResources().getString(R.string.url_sever_cn_mina);
            cloudCodeSeverUrl = context.getResources().getString(R.string.url_cloud_code_sever_cn);
            cloudSceneSeverUrl = context.getResources().getString(R.string.url_scene_sever_cn);
            cloudKuserSeverUrl = context.getResources().getString(R.string.url_kuser_sever_cn);
            url_device_control = context.getString(R.string.url_device_control_sever_cn);
            CommonMap.PUSH_URL = "https://push-cn.example/";
        }

         // Every call writes all six CommonMap fields plus PUSH_URL, so switching region leaves no
         // value from the region before.
         CommonMap.XMPPSERVERADDRESS = imSeverUrl;
        CommonMap.MINAHOST = minaSeverUrl;
        CommonMap.URL_CLOUD_CODE = cloudCodeSeverUrl;
        CommonMap.URL_CLOUD_SCENE = cloudSceneSeverUrl;
        CommonMap.URL_CLOUD_KUSER = cloudKuserSeverUrl;
        CommonMap.URL_DEVICE_CONTROL = url_device_control;
        // Also resets CommonMap.APP_PRODUCT_TYPE; mServerRegion is left alone, because
        // setTimeRegion is what changes it.
        setVendorId(context);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        // This registration is what routes PushEvent to onPushSetEvent, and only
        // unregisterOnProvideAssistDataListener undoes it.
        EventBus.getDefault().register(this);
        //初始化环境
        initEnv();
        initPhotoError();

        // A failure in the KCloseliSupport init is only printed, so start-up still reaches the
        // crash handler and the camera entry.
        try {
            KCloseliSupport.getInstance().init(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        CrashHandler.getInstance().init(this);

        YsCameraEntry.INSTANCE.init(this);

        //监听UnallocatedDeviceListActivity存在状态
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {
                // Posts MainActivityEvent type 5 with "FALSE" on every resume and "TRUE" on
                // destroy; pause and stop post nothing, so several "FALSE" events can come before
                // a single "TRUE".
                if(activity instanceof UnallocatedDeviceListActivity){
                    EventBus.getDefault().post(new MainActivityEvent(5,"FALSE"));
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {}

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if(activity instanceof UnallocatedDeviceListActivity){
                    EventBus.getDefault().post(new MainActivityEvent(5,"TRUE"));
                }
            }
        });

        // With no saved login flag, Xiaomi push is turned off on Xiaomi phones; in this class it
        // is registered again only through initPush, after a PushEvent.
        if (!LocalInfoUtil.getBooleanValueFromSP(this, "userinfo", "is_user_login", false)) {
            if (AppUtil.isXiaomi()) {
                MiPushClient.disablePush(this);
            }
        }

    }

    /**
     * The push path for domestic builds and phones without Google Play services: registers with
     * Xiaomi push, keeps the token and type under "push_info", then registers the token with the
     * cloud for the user.
     */
    private void initPush(String currentUserID) {
        MiPushClient.registerPush(this);
        String pushToken = MiPushClient.getRegId(this);
        // An empty registration id ends the call before mPushToken, mIsUMengPush or the saved
        // prefs are touched, so nothing is sent to the cloud.
        if (TextUtils.isEmpty(pushToken)) {
            Log.INSTANCE.e("Push", "BaseApplication", "xiaomi push get token fail");
            return;
        }
        mPushToken = pushToken;
        // mIsUMengPush is true after the Xiaomi path and false after the Firebase path, and it
        // records whichever succeeded last.
        mIsUMengPush = true;
        Log.INSTANCE.e("Push", "BaseApplication", "pushType = xiaomi");
        SharedPreferenceUtil.INSTANCE.saveString(this, "push_info", "push_token_xiaomi", pushToken);
        SharedPreferenceUtil.INSTANCE.saveString(this, "push_info", "push_type", "xiaomi");
        // Passes 8 here, where the Firebase path passes 9, together with the token, the user id
        // and the device language code.
        UserOperation.INSTANCE.registerNotification(getApplicationContext(), 8, pushToken, currentUserID, Locale.getDefault().getLanguage(), new RegisterNotificationCallback(this));
    }

    @Override
    public void unregisterOnProvideAssistDataListener(OnProvideAssistDataListener listener) {
        super.unregisterOnProvideAssistDataListener(listener);
        // The EventBus registration made in onCreate is released here, not in any other method of
        // this class.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPushSetEvent(PushEvent event) {
        String userId = LocalInfoUtil.getValueFromSP(this, "userinfo", "userid");
        boolean isLogin = LocalInfoUtil.getBooleanValueFromSP(this, "userinfo", "is_user_login", false);
        // A user counts as logged in if either the userinfo flag or the AUTO_ISCHECK flag under
        // KSmartLoginInfo is true; a non-empty user id is also needed, and only event type 0 does
        // anything.
        boolean oldIsLogin = LocalInfoUtil.getBooleanValueFromSP(this, "KSmartLoginInfo", "AUTO_ISCHECK", false);
        if (event.getType() == 0) {
            Log.INSTANCE.e("Push", "BaseApplication", "重新注册推送服务：" + "userId = " + userId + " isLogin = " + isLogin + " oldIsLogin = " + oldIsLogin);
            if(!TextUtils.isEmpty(userId) && (isLogin || oldIsLogin)) {
                if(AppUtil.isDomesticVersion(this)){
                    initPush(userId);
                }else{
                    // Non-domestic builds use Firebase only when Google Play services report
                    // SUCCESS, and any other code falls back to Xiaomi push.
                    int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
                    Log.INSTANCE.e("Push", "BaseApplication", "是否支持谷歌推送: " + (result == ConnectionResult.SUCCESS));
                    if(result != ConnectionResult.SUCCESS) {
                        initPush(userId);
                    }else {
                            try {
                                // The listener runs later. A null result, an empty token or an
                                // exception from getResult inside it falls back to initPush with
                                // the same user id, and so does an exception thrown while starting
                                // the request.
                                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
                                    try {
                                        if (task.getResult() != null && !TextUtils.isEmpty(task.getResult().getToken())) {
                                            String pushToken = task.getResult().getToken();
                                            mPushToken = pushToken;
                                            mIsUMengPush = false;
                                            Log.INSTANCE.e("Push", "BaseApplication", "pushType = google");
                                            // Google and Xiaomi tokens are saved under separate
                                            // keys, while push_type holds whichever path ran last.
                                            SharedPreferenceUtil.INSTANCE.saveString(this, "push_info", "push_token_google", pushToken);
                                            SharedPreferenceUtil.INSTANCE.saveString(this, "push_info", "push_type", "google");
                                            UserOperation.INSTANCE.registerNotification(getApplicationContext(), 9, pushToken, userId, Locale.getDefault().getLanguage(), new RegisterNotificationCallback(this));
                                        } else {
                                            Log.INSTANCE.e("Push", "BaseApplication", "google push get token fail");
                                            initPush(userId);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        initPush(userId);
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                                initPush(userId);
                            }
                    }
                }
            }
        }
    }

    /***
     * 初始化环境
     *
     */
    private void initEnv() {
        //初始化服务器地址
        initSeverUrl();
        //初始化config.json
        initBaseConfig();
    }

    /***
     * 初始化配置文件，并且分析
     *
     */
    private void initBaseConfig() {
        try {
            // If reading or parsing throws, the error is only printed, logMsg is skipped and
            // mConfig keeps its earlier value, which is null on first start.
            mConfig = MsgParseUtil.parseConfigInstance(getConfigJSONStr().trim());
            LogUtil.logMsg(this, mConfig.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs whether or not the config parse succeeded.
        mTemperatureArray = getTemperatureFromArrays();
    }

    /**
     * 根据是否是测试版本，初始化服务器地址
     */
    private void initSeverUrl() {
        String imSeverUrl;// 设置im服务器地址
        String cloudCodeSeverUrl;
        String cloudSceneSeverUrl;
        String cloudKuserSeverUrl;
        String url_device_control;
        CommonMap.ISTEST = false;
        if (CommonMap.ISTEST) {
            imSeverUrl = getResources().getString(R.string.url_test);
            cloudCodeSeverUrl = getResources().getString(R.string.url_cloud_code_sever_test);
            cloudSceneSeverUrl = getResources().getString(R.string.url_scene_sever_test);
            cloudKuserSeverUrl = getResources().getString(R.string.url_kuser_sever_test);
            url_device_control = getString(R.string.url_device_control_sever_us);
        } else {
            imSeverUrl = getResources().getString(R.string.url_sever_us);
            cloudCodeSeverUrl = getResources().getString(R.string.url_cloud_code_sever_us);
            cloudSceneSeverUrl = getResources().getString(R.string.url_scene_sever_us);
            cloudKuserSeverUrl = getResources().getString(R.string.url_kuser_sever_us);
            url_device_control = getString(R.string.url_device_control_sever_us);
        }
        CommonMap.PUSH_URL = "https://push-app.example/";

        // Unlike setServerUrlByRegion, start-up sets the mina host to the IM host's URL and gives
        // PUSH_URL its own value.
        CommonMap.XMPPSERVERADDRESS = imSeverUrl;
        CommonMap.MINAHOST = imSeverUrl;
        CommonMap.URL_CLOUD_CODE = cloudCodeSeverUrl;
        CommonMap.URL_CLOUD_SCENE = cloudSceneSeverUrl;
        CommonMap.URL_CLOUD_KUSER = cloudKuserSeverUrl;
        CommonMap.URL_DEVICE_CONTROL = url_device_control;

        setVendorId(getApplicationContext());

        // The start-up region is US, and getTimeRegion returns it until setTimeRegion changes it.
        mServerRegion = getResources().getString(R.string.register_server_region_us);

    }

    /***
     * 获取json配置文件
     *
     * @return JSON字符串
     */
    private String getConfigJSONStr() throws IOException, JSONException {
        // Reads config.json from assets as UTF-8 and returns only its "config" object, serialised
        // again. A missing file gives IOException and a missing "config" key gives JSONException,
        // and initBaseConfig catches both.
        InputStream is = getAssets().open("config.json");
        int lenth = is.available();
        byte[] buffer = new byte[lenth];
        is.read(buffer);
        is.close();
        String stext = new String(buffer, "utf8");
        JSONObject jsonObject = new JSONObject(stext);
        jsonObject = jsonObject.getJSONObject("config");
        return jsonObject.toString();
    }

    /***
     * 获取文本列表中的温度单位
     */
    private String[] getTemperatureFromArrays() {
        return getResources().getStringArray(R.array.temperature_list);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can already
        // load during start-up.
        MultiDex.install(this);
    }
}
