/*
 * Sends analytics events from the game to MobclickAgent and configures the UMConfigure SDK at
 * startup. init must run first: it stores the context and casts it into the static app field,
 * which every static reporting method then passes as the event context. The level, ad, dan and
 * recordTimes helpers each build a one-entry attribute map or send a bare event id, while the
 * later static wrappers pass the caller's ids, labels and maps straight through. The lifecycle
 * overrides are empty, so this class reacts only to init.
 */
package org.cocos2dx.javascript.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

public class UMeng extends SDKClass
{
    /**
     * Set to the most recent instance on which init ran; nothing else in this class reads it.
     */
    static UMeng Instance;

    private Context mainActive = null;
    final String UM_APPKEY = "YOUR_UMENG_APPKEY";
    final String UM_Channel = "Umeng";

    /**
     * Static so the static reporting methods can reach it; it stays null until init runs.
     */
    private static AppActivity app;


    public UMeng()
    {
    }

    // region 参数上报
    static void startLevel(String str)
    {
        System.out.println("startLevel");
        // startLevel, failLevel and finishLevel all report under the one event id "level" and
        // differ only in the attribute key (lvBegin, lvFail, lvEnd), so the three stages are split
        // by key rather than by event.
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("lvBegin", str);
        MobclickAgent.onEvent(app, "level", map);
    }

    static void failLevel(String str)
    {
        System.out.println("failLevel");
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("lvFail",str);
        MobclickAgent.onEvent(app, "level", map);
    }

    static void finishLevel(String str)
    {
        System.out.println("finishLevel");
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("lvEnd",str);
        MobclickAgent.onEvent(app, "level", map);
    }

    static void ad(String str)
    {
        System.out.println("adType "+str);
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("adType",str);
        MobclickAgent.onEvent(app, "ad", map);
    }

    static void dan(String str)
    {
        System.out.println("dan "+str);
        HashMap<String,String> map = new HashMap<String,String>();
        map.put("dan", str);
        MobclickAgent.onEvent(app, "dan", map);
    }

    static void recordTimes(String str)
    {
        System.out.println(str);
        // The string is used as the event id itself, with no attributes, so every distinct value
        // counts as a separate event.
        MobclickAgent.onEvent(app, str);
    }
    // endregion 参数上报

    @Override
    public void init(Context context) {


        System.out.println("UMeng init Succ");
        mainActive = context;
        // The cast throws ClassCastException if init receives a Context that is not an
        // AppActivity.
        app = (AppActivity)mainActive;
        Instance = this;

        //由于sdk的接口是静态方法，你可以直接调用UMConfigure.init接口
        UMConfigure.init(context, UM_APPKEY, UM_Channel, UMConfigure.DEVICE_TYPE_PHONE, "");

        UMConfigure.setEncryptEnabled(false);
        UMConfigure.setProcessEvent(false);

        // With AUTO mode, Activity pages are tracked automatically, and the Fragment page APIs
        // must not be used alongside it.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//自动采集模式，自动统计Activity，不能同时使用Fragment相关API

        System.out.println("UMeng init Succ");

        // The result is only printed here; it is not stored or sent anywhere.
        String[] deviceInfo = getTestDeviceInfo(context);

        System.out.println("deviceInfo = " + arrayToString(deviceInfo));

    }

    public static String[] getTestDeviceInfo(Context context){

        // Slot 0 holds the device id and slot 1 the MAC address; a slot stays null if the context
        // is null or if the lookup throws before reaching it.
        String[] deviceInfo = new String[2];

        if(context != null){
            try{
                //获取设备id

                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);

                //获取 mac 地址
                deviceInfo[1] = DeviceConfig.getMac(context);

            }catch (Exception e){
            }
        }

        return deviceInfo;
    }

    public static String arrayToString(String[] array) {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        for(int i = 0; i < array.length; i++) {
            // The last element gets the closing bracket instead of a separator, so {"a", "b"}
            // becomes "[a, b]"; a null element is appended as the text "null".
            if(i == array.length - 1) {
                sb.append(array[i]);
                sb.append("]");
            } else {
                sb.append(array[i]);
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    @Override
    public Context getContext() {
        return mainActive;
    }

    //region 全局参数
    @Override
    public void setGLSurfaceView(GLSurfaceView glSurfaceView) {

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }


    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }


    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    //endregion

    //region 新版 API 绑定
    public static void onEvent(String eventId)
    {
        // Like every wrapper below that passes app, this relies on init having set the static
        // context first.
        MobclickAgent.onEvent(app, eventId);
    }

    public static void onEvent(String eventId, String label) {
        MobclickAgent.onEvent(app, eventId, label);
    }

    public static void onEvent(String eventId, HashMap<String, String> attributes)
    {
        MobclickAgent.onEvent(app, eventId, attributes);
    }
    public static void onEventObject(String eventId, Map<String, Object> attributes)
    {
        MobclickAgent.onEventObject(app, eventId, attributes);
    }
    public static void onEventValue(String eventId, HashMap<String, String> attributes, int value)
    {
        MobclickAgent.onEventValue(app, eventId, attributes, value);
    }

    public static void onProfileSignIn(String userId)
    {
        // Profile sign-in and sign-off take no context, so these calls do not depend on app.
        MobclickAgent.onProfileSignIn(userId);
    }

    public static void onProfileSignIn(String provider, String userId)
    {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    public static void onProfileSignOff()
    {
        MobclickAgent.onProfileSignOff();
    }
    //endregion


}
