/*
 * Bridges string-based calls from a calling layer to a platform SDK whose behaviour subclasses
 * supply through the abstract sdk* hooks. Most public entry methods first pass the checkInit gate.
 * They then parse their string argument into OData objects and hand it to a hook. Results flow
 * back through the ONotify instance. onCreate must run first: it stores the context, the shared
 * platform data and the notifier, then starts initialisation. initState moves from 0 to 1 in
 * initSDK, then to 2 or back to 0 in onInitFinishCommon, and most lifecycle forwarding and
 * activity-start wrappers run only in state 2. doAnyFunction lets callers reach any public
 * single-String method by name.
 */
package com.quanetra.plugin.oceansdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.quanetra.plugin.androidnative.features.common.ForegroundRecorder;
import com.quanetra.plugin.imagepicker.ImagePicker;
import com.quanetra.plugin.imagepicker.cropper.CropImage;
import com.quanetra.plugin.imagepicker.cropper.CropImageView;
import com.quanetra.plugin.nativeutils.OLocationManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Timer;
import java.util.TimerTask;


public abstract class BaseBonjour {

    //登录与初始化状态 static

    public static OData.ItemListData itemListData = new OData.ItemListData();

    /**
     * Set to true by onCreate and never cleared here.
     */
    public static boolean isSelfInit = false;

    /**
     * appContext and appActivity are overwritten by both onCreate and initSDK; the context passed
     * in must be an Activity or the cast throws ClassCastException.
     */
    public Context appContext;
    public Activity appActivity;
    /**
     * Created only in onCreate, so any method that reaches notify requires onCreate to have run
     * first.
     */
    public ONotify notify;
    public BaseMainActivity oceanActivity;

    /**
     * The initial objects are replaced by the main activity's own objects in onCreate, so writes
     * made here are seen by that activity too.
     */
    public OData.BaseData platformData = new OData.BaseData();  //平台数据
    public OData.BaseData cpConfigData = new OData.BaseData();  //CP配置数据

    //用来额外存储用户的属性信息
    public OData.UserInfoData userInfo = new OData.UserInfoData();

    /**
     * Its callbacks fire only if onActivityResult and onRequestPermissionsResult are forwarded
     * into this class, which passes them on.
     */
    public ImagePicker imagePicker = new ImagePicker();

    public static boolean isInit = false;
    /**
     * 0 means not started or failed, 1 means an init is pending, and 2 means an init succeeded.
     */
    public int initState = 0;
    /**
     * 1 after updateLoginState(true), and 0 after updateLoginState(false) or a successful logout.
     */
    public int loginState = 0;

    //再按一次退出的等待标记 static
    public static Boolean exitPending = false;

    /**
     * Returns the value it stored, so it can be used inline in a condition.
     */
    public static Boolean setExitPending(Boolean value){
        exitPending = value;
        return value;
    }

    public BaseBonjour(){}

    //可调用的基础方法 --------------------begin---------------------

    //描述：判断SDK 是否初始化
    //返回 : 初始化是true 未初始化 false
    public boolean isInited() {
        // A pending init (state 1) counts as not initialised.
        return initState == 2;
    }

    //描述：未初始化时尝试初始化SDK
    //返回 : 初始化是true 未初始化 false
    public boolean checkInit() {
        if(isInited()){
            return true;
        }
        // This returns true only if sdkInit reports success synchronously through
        // onInitFinishCommon. Otherwise it returns false and the caller drops its request; a
        // pending init is left to finish.
        initSDK(appContext);
        return isInited();
    }

    //描述：SDK初始化
    //参数 : 当前的Activity
    public void initSDK(Context context) {
        appContext = context;
        appActivity = (Activity) context;
        // In state 1 neither branch runs, so a repeated call during a pending init only re-stores
        // the context.
        if(initState == 2){
            notify.init(); //SDK初始化成功，通知init
        }else if(initState == 0){ //尚未初始化成功，初始化SDK
            OLog.d("init SDK in Bonjour");
            // While the state is 1 an init is pending, and sdkInit is not called again.
            initState = 1;
            sdkInit();
        }
    }

    //描述：显示用户登录界面
    public void showLogin(final String js) {
        //描述 ： SDK未初始化的时候，showLogin返回通知js消息pcLoginCancel
        if(!checkInit()){
            notify.loginCancel();
            return;
        }
        OData.BaseData jsData = new OData.BaseData();
        // A null or empty string skips parsing, so sdkLogin always receives an empty, non-null
        // BaseData.
        if(!TextUtils.isEmpty(js)){
            jsData.StringToData(js);
        }
        sdkLogin(jsData);
    }

    //描述：登出
    public void showLogout() {
        if(!checkInit()){return;}
        sdkLogout();
    }

    //描述 : 切换账号
    public void showSwitchAccount() {
        if(!checkInit()){return;}
        sdkSwitchAccount();
    }

    //描述 : 切换账号
    public void showSwitchAccount(final String js) {
        if(!checkInit()){return;}
        sdkSwitchAccount(js);
    }


    //描述 : 显示用户中心
    public void showPersonCenter() {
        if(!checkInit()){return;}
        sdkShowPersonCenter();
    }

    //描述 : 显示工具栏
    public void showToolBar() {
        if(!checkInit()){return;}
        sdkShowToolBar();
    }

    //描述 : 隐藏工具栏
    public void hideToolBar() {
        if(!checkInit()){return;}
        sdkHideToolBar();
    }

    //描述 : 隐藏用户中心
    public void hidePersonCenter() {
        if(!checkInit()){return;}
        sdkHidePersonCenter();
    }


    public void sendPlayerInfo(final String js) {
        if(!checkInit()){return;}
        sdkSendPlayerInfo(js);
    }
    
    public void sendPlayerInfoJson(final String js) {
        if(!checkInit()){return;}
        sdkSendPlayerInfoJson(js);
    }

    //描述 : 展示支付界面
    public String showPay(final String js) {
        // 描述 :  SDK未初始化的时候，showPay返回空字符
        if(!checkInit()){return "";}
        OData.PayInfoData payInfo = new OData.PayInfoData();
        // Unlike showLogin, the string is parsed with no emptiness check.
        payInfo.StringToData(js);
        sdkPay(payInfo);
        return "";
    }

    public void finishTransaction(final String js)
    {
        if(!checkInit()){return;}
        OData.PayInfoData payInfo = new OData.PayInfoData();
        payInfo.StringToData(js);
        sdkFinishTransaction(payInfo);
    }

    public void getProductsInfo(final String js) {
        if(!checkInit()){return;}
        OData.BaseData jsData = new OData.BaseData();
        if(!TextUtils.isEmpty(js)){
            jsData.StringToData(js);
        }
        sdkGetProductsInfo(jsData);
    }

    //描述 : 展示分享内容
    public void showShare(final String js) {
        if(!checkInit()){return;}
        OData.BaseData shareData = new OData.BaseData();
        shareData.StringToData(js);
        sdkShare(shareData);
    }

    //描述 : 展示邀请
    public void showInvite(final String js) {
        if(!checkInit()){return;}
        OData.BaseData inviteData = new OData.BaseData();
        inviteData.StringToData(js);
        sdkInvite(inviteData);
    }

    //描述 : 显示退出界面
    public void showExit() {
        // Not gated by checkInit, so sdkExit runs in any init state.
        sdkExit();
    }

    public void reportBuriedPoint(final String js) {
        if(!checkInit()){return;}
        sdkReportBuriedPoint(js);
    }

    //描述 : 选择图片，按参数裁切并输出
    public void pickImage(final String js) {
        //描述 : 参数解析
        OData.BaseData jsData = new OData.BaseData();
        jsData.StringToData(js);
        // A missing key defaults to -1, and the checks below treat any value that is not positive
        // as absent.
        final int width = jsData.GetInt("image_res_width", -1);
        final int height = jsData.GetInt("image_res_height", -1);
        final int aspectRatioX = jsData.GetInt("image_aspect_ratio_x", -1);
        final int aspectRatioY = jsData.GetInt("image_aspect_ratio_y", -1);
        // Read in every case, but used only when no file path is given.
        String formatTemp = jsData.GetData("image_file_format").toLowerCase();
        final String filePathStr = jsData.GetData("image_file_path");
// 文件格式: 从保存路径中截取文件后缀，如果没有路径，取 image_file_format；jpg/jpeg 压缩为JPEG，其余为PNG
// 宽高: 如果有 image_res_width image_res_height，就生成指定尺寸图片
// 裁切比例: 如果有 image_aspect_ratio_x image_aspect_ratio_y，按这个比例裁切，否则不裁切

        final String formatStr;
        if(filePathStr == null || filePathStr.isEmpty() ){
            formatStr = formatTemp;
        } else {
            // The suffix is taken after the last dot and lowercased, for example "/x/a.JPG" gives
            // "jpg". With no dot the index is -1, so the whole path becomes the format.
            int index = filePathStr.lastIndexOf(".");
            formatStr = filePathStr.substring(index+1).toLowerCase();
        }
        
        // The callback runs later, after the picker activity returns through onActivityResult; it
        // uses only the final values captured above.
        imagePicker.startChooser(appActivity, new ImagePicker.Callback() {

            @Override
            public void cropConfig(CropImage.ActivityBuilder builder) {
                builder.setMultiTouchEnabled(false)
                        .setGuidelines(CropImageView.Guidelines.OFF)
                        .setCropShape(CropImageView.CropShape.RECTANGLE);

                // Both ratios must be positive; for example x=16 with y=0 gives no crop.
                boolean isCropMode = aspectRatioX>0 && aspectRatioY>0; //是否定义了裁切
                if(isCropMode){
                    builder.setAspectRatio(aspectRatioX, aspectRatioY);
                }
                builder.setNoCropMode(!isCropMode);
                
                // The size stays only if both sizes are missing and there is no crop; the image is
                // then still written, in the format, unless a file is picked with no path given.
                // For example, width 512 with height -1 scales.
                boolean noImage = (width < 0 && height < 0) && !isCropMode ; // 不变尺寸 且not crop => no need
                builder.setNoGenerateImageImage(noImage);

                if(!noImage) {
                    builder.setRequestedSize(width, height);
                }
                // The compress format is always set. Anything other than png, jpg or jpeg stays PNG.
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                if("png".equals(formatStr)){
                }else if("jpg".equals(formatStr) || "jpeg".equals(formatStr)){
                    format = Bitmap.CompressFormat.JPEG;
                }else{
                }
                builder.setOutputCompressFormat(format);

                if(filePathStr != null && !filePathStr.isEmpty()){ //如果路径存在，输出到指定路径
                    // The string is parsed as given, so a plain file path yields a Uri with no
                    // scheme.
                    builder.setOutputUri(Uri.parse(filePathStr));
                }
            }
            
            @Override
            public void onCropImage(Uri uri) {
                // Only the path part of the Uri is reported.
                notify.pickImage(true, uri.getPath(), null);
            }

            @Override
            public void onPickImage(Uri imageUri) {
            }

            @Override
            public void onUserCancel() {
                // A cancel and a permission denial send the same false result, so the receiver
                // cannot tell them apart.
                notify.pickImage(false, null, null);
            }

            @Override
            public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
                notify.pickImage(false, null, null);
            }
        });
    }

    //描述 : 获取定位，结果通过 NotifyGetLocation 返回
    public void getLocation(final String js) {
        // The argument is ignored and there is no init check; the location result goes straight to
        // notify.getLocation.
        new OLocationManager(appActivity).requestLocation(notify::getLocation);
    }

    //描述 : 追加用户数据
    public void addUserData(final String js) {
        try {
            // This call passes false and setUserData passes true; that flag is the only difference
            // between the two. Parse errors are logged, not rethrown.
            userInfo.StringToData(js, false);
        } catch (Exception e){
            OLog.e("Exception SetPlayerInfo:" + e.getMessage());
        }
    }

    //描述 : 设置用户数据
    public void setUserData(final String js) {
        try {
            userInfo.StringToData(js, true);
        } catch (Exception e){
            OLog.e("Exception SetPlayerInfo:" + e.getMessage());
        }
    }

    //描述 : 获取平台数据
    public String getPlatformData() {
        // Once an init has succeeded, the output includes the sub_channel_id that
        // onInitFinishCommon stored.
        return platformData.DataToString();
    }

    //描述 : 获取用户数据
    public String getUserData() {
        return userInfo.DataToString();
    }

    public void upgradeGuest(final String js) {
        if(!checkInit()){return;}
        OData.BaseData jsData = new OData.BaseData();
        if(!TextUtils.isEmpty(js)){
            jsData.StringToData(js);
        }
        sdkUpgradeGuest(jsData);
    }

    //描述 : 启动微信分享页面
    public void shareWX(final String js) {
        if(!checkInit()){return;}
        Intent intent = new Intent("android.intent.action.MAIN");
        try {
            intent.setClass(appContext, Class.forName("user.package.name.WXEntryActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("shareInfo", js);
        appContext.startActivity(intent);
    }

    //描述 : SDK是否支持切换账号
    public boolean sdkIsSupportAccountSwitch() {
        return true;
    }

    //描述 : 设置isGuest到游客用户信息
    //参数 : bool
    //参数 :     bool isGuest 用户是否为游客 true  为游客账户  false  正式账号
    public void recordIsGuest(boolean isGuest) {
        // Stored as the string "1" or "0", not as a boolean.
        userInfo.SetData("is_guest_account", isGuest ? "1" : "0"); //true 游客   false 正式
    }

    //描述 : 记录用户id和token
    public void recordToken(String userId, String token) {
        userInfo.SetData("user_id", userId);
        userInfo.SetData("user_token", token);
    }

    //描述 : 记录用户id和token并发送
    public void recordAndSendToken(String userId, String token) {
        recordToken(userId, token);
        // The token is recorded first, so userInfo holds the new values before the notification is
        // sent.
        notify.sendToken();
    }

    //描述 : 记录用户id和token并发送
    public void recordAndSendToken(String userId, String token, String regionId) {
        OLog.e("recordAndSendToken" + userId);
        recordToken(userId, token);
        notify.sendToken(regionId);
    }



    //可调用的基础方法 ------------------end------------------

    public abstract void sdkInit();

    public abstract void sdkLogin(OData.BaseData loginData);

    public abstract void sdkLogout();

    public abstract void sdkSwitchAccount(final String loginInfo);

    public abstract void sdkSwitchAccount();

    public abstract void sdkSendPlayerInfo(final String js);
    
    public abstract void sdkSendPlayerInfoJson(final String js);

    /**
     * sdkPay and sdkFinishTransaction have empty defaults rather than being abstract, so
     * subclasses may leave them out.
     */
    public void sdkPay(final OData.PayInfoData payInfo){};

    public void sdkFinishTransaction(OData.PayInfoData payInfo){}

    public abstract void sdkGetProductsInfo(final OData.BaseData jsData);

    public abstract void sdkShare(final OData.BaseData js);

    public abstract void sdkInvite(final OData.BaseData js);

    public abstract void sdkShowToolBar();

    public abstract void sdkHideToolBar();

    public abstract void sdkShowPersonCenter();

    public abstract void sdkHidePersonCenter();

    public abstract void sdkExit();

    public abstract void sdkReportBuriedPoint(final String js);

    public abstract void sdkReportCrash(final String js);

    public abstract void sdkUpgradeGuest(final OData.BaseData js);


    //SDK初始化结果的统一回调
    public void onInitFinishCommon(boolean result){ 

        // Called before initState changes, so during onSdkInitFinish the state is still 1 and
        // isInited() is false.
        oceanActivity.onSdkInitFinish(result);
        if(result){
            // The default sdkGetSubChannelID returns an empty string unless a subclass overrides
            // it.
            platformData.SetData("sub_channel_id", sdkGetSubChannelID());
            initState = 2;
        }else {
            // A failure resets the state to 0, so the next checkInit or initSDK tries again.
            initState = 0;
        }

    }
    
    public void onLogoutCommon(boolean result){
        // On failure, loginState and userInfo are left as they were.
        if(!result){return;} //如果失败就还是登录状态
        loginState = 0;
        userInfo.Clear();
    };
    
    public void updateLoginState(boolean toLogin){
        loginState = toLogin ? 1 : 0;
    }

        //描述 : 1.5秒内再按一次才退出
    public boolean exitBy2Click() {
        // Declared locally and assigned once, so the anonymous task can capture it.
        Timer tExit;
        // The Boolean is auto-unboxed; the static flag spans every call and every instance.
        if (!exitPending) {
            setExitPending(true); // 准备退出
            OLog.i("准备退出");
            Toast.makeText(appContext, "再按一次退出游戏", Toast.LENGTH_SHORT).show();
            // Each first press creates a new Timer, which its task cancels so that its thread ends.
            // The task runs on that Timer's own thread, not the UI thread.
            tExit = new Timer(); //启动定时器
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    setExitPending(false);
                    OLog.i("取消退出");
                    tExit.cancel();
                }
            };
            tExit.schedule(task, 1500);
            // For example, a press at 0 ms returns false, a press at 1000 ms returns true, and
            // after the 1500 ms reset a press at 2000 ms returns false again.
            return false;
        } else {
            // The flag stays true until the timer fires, even after this returns true.
            return true;
        }
    }

    //消息 ---------------------begin-----------------------
    public int loginState() {
        return loginState;
    }
    //消息 ---------------------end-----------------------


    //保存主Activity及其平台数据，并初始化SDK
    public void onCreate(Context context, BaseMainActivity mainActivity){
        // Fields and notify are set before initSDK, because initSDK may call notify.init and
        // sdkInit may call back into this object.
        oceanActivity = mainActivity;
        appContext = context;
        appActivity = (Activity) context;
        // These are the activity's own objects, not copies, so both sides share the same data.
        platformData = mainActivity.mPlatformData;
        cpConfigData = mainActivity.mCpConfigData;
        notify = new ONotify(this);

        isSelfInit = true;

        initSDK(context);

        // Runs last so that notify exists when a notification extra in the launch intent is
        // reported.
        handleActivityIntent(appActivity);
    }

    public void onDestroy(){
        //如果还没初始化完sdk，就不要去调了
        if(isInited()) {
            sdkOnDestroy();
        }
    };
    public abstract void sdkOnDestroy();

    public void onPause(){
        // The foreground flag is updated whatever the init state; only the SDK hook is gated.
        ForegroundRecorder.isForeground = false;
        if(isInited()) {
            sdkOnPause();
        }
    };
    public abstract void sdkOnPause();

    public void onResume(){
        ForegroundRecorder.isForeground = true;
        if(isInited()) {
            sdkOnResume();
        }
    };
    public abstract void sdkOnResume();

    public void onStart(){
        // onStart and onRestart forward without an init check, unlike the other lifecycle methods
        // here.
        sdkOnStart();
    }
    public abstract void sdkOnStart();

    public void onStop(){
        if(isInited()) {
            sdkOnStop();
        }
    }
    public abstract void sdkOnStop();

    public void onRestart(){
        sdkOnRestart();
    }
    public abstract void sdkOnRestart();
    

    public String sdkGetSubChannelID() {
        return "";
    }
    
    public void onActivityResult(Activity sender, int requestCode, int resultCode, Intent data){
        OLog.e("onActivityResult," + requestCode + "," + resultCode + "," + (data == null ? "null" : data.toString()));
        // Every result goes to the image picker and then to the SDK hook; no request code is
        // filtered here.
        imagePicker.onActivityResult(sender, requestCode, resultCode, data);
        sdkOnActivityResult(requestCode, resultCode, data);
    }
    public abstract void sdkOnActivityResult(int requestCode, int resultCode, Intent data);

    //描述 : 处理启动Activity的Intent中携带的通知数据
    public final void handleActivityIntent(Activity sender){
        if(sender != null){
            handleNotificationIntent(sender.getIntent());
        }
    }
    public void onNewIntent(Intent intent){
        // The SDK sees the new intent only after a successful init, but notification extras are
        // handled in every state.
        if(isInited()) {
            sdkOnNewIntent(intent);
        }
        handleNotificationIntent(intent);
    }
    public abstract void sdkOnNewIntent(Intent intent);

    public final void handleNotificationIntent(Intent intent){
        if(intent == null) {return;}
        Bundle bundle = intent.getExtras();
        // The intent needs the boolean extra under this exact key set to true and a non-empty info
        // string; otherwise nothing is sent.
        if(bundle != null && bundle.getBoolean("APP_ACTIVATED_BY_NOTIFICATOIN",false)) {
            String notificationInfo = bundle.getString("NOTIFICATION_USER_INFO");
            if(notificationInfo != null && !notificationInfo.isEmpty()) {
                notify.activateByNotification(notificationInfo);
            }
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        if(isInited()) {
            sdkOnWindowFocusChanged(hasFocus);
        }
    }
    public void sdkOnWindowFocusChanged(boolean hasFocus){};

    public void onConfigurationChanged(Configuration newConfig) {
        if(isInited()) {
            sdkOnConfigurationChanged(newConfig);
        }
    }
    public void sdkOnConfigurationChanged(Configuration newConfig) {};

    public void onRequestPermissionsResult(Activity sender, int requestCode, String[] permissions, int[] grantResults) {
        // Order: the SDK hook, then the image picker, then a common message to notify. Its key
        // field holds the permission names joined by "|", for example "a|b", and its value field
        // holds the grant results joined with the same separator.
        sdkOnRequestPermissionsResult(sender, requestCode, permissions, grantResults);
        imagePicker.onRequestPermissionsResult(sender, requestCode, permissions, grantResults);
        OData.BaseData data = new OData.BaseData();
        data.SetData("extra_function_key", TextUtils.join("|", permissions));
        data.SetData("extra_function_value", OUtil.JoinInt("|", grantResults));
        data.SetInt("extra_function_value_2", requestCode);
        notify.getCommonMsg("androidPermissionResult", data.DataToString());
    }


    public abstract void sdkOnRequestPermissionsResult(Activity sender, int requestCode, String[] permissions, int[] grantResults);

    /**
     * Empty defaults; the wrappers below call them only after a successful init, so an intent
     * passed in before then has no effect.
     */
    public void sdkStartActivity(Intent intent) {}
    public void sdkStartActivity(Intent intent, Bundle bundle) {}
    public void sdkStartActivityForResult(Intent intent, int code) {}
    public void sdkStartActivityForResult(Intent intent, int code, Bundle bundle) {}



    public void startActivity(Intent intent) {
        if(isInited()) {
            sdkStartActivity(intent);
        }
    }
    public void startActivity(Intent intent, Bundle bundle) {
        if(isInited()) {
            sdkStartActivity(intent, bundle);
        }
    }
    public void startActivityForResult(Intent intent, int code) {
        if(isInited()) {
            sdkStartActivityForResult(intent, code);
        }
    }
    public void startActivityForResult(Intent intent, int code, Bundle bundle) {
        if(isInited()) {
            sdkStartActivityForResult(intent, code, bundle);
        }
    }

    /**
     * No-op by default; it receives touch events only once the SDK is initialised.
     */
    public void sdkDispatchTouchEvent(MotionEvent ev) {}

    public void dispatchTouchEvent(MotionEvent ev) {
        if(isInited()) {
            sdkDispatchTouchEvent(ev);
        }
    }

    //通过反射按名字调用本对象的单字符串参数方法，返回调用结果和返回值
    public String doAnyFunction(String str, String para) {
        OData.BaseData data = new OData.BaseData();
        // If the parsed data has extra_function_value, that value replaces para as the argument;
        // otherwise the raw string is passed unchanged.
        data.StringToData(para);
        if(!data.isEmpty()){
            if(data.m_attMap.containsKey("extra_function_value")){
                para = data.GetData("extra_function_value");
            }
        }
        String extraData = "";
        OData.BaseData dataProxy = new OData.BaseData();

        Method method = null;
        try {
            // getMethod finds only public methods, inherited ones included, with exactly one
            // String parameter; for example "showLogin" is found, but "initSDK" (which takes a
            // Context) is not, and that yields a false result.
            method = this.getClass().getMethod(str, String.class); //获取（调用这个函数的）对象的Method对象
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        boolean result = true;
        if(method != null) {
            try {
                // A void method leaves extra empty; otherwise the return value is cast to String
                // and becomes extra, so "showPay" gives an empty extra.
                if (method.getReturnType().equals(Void.TYPE)) {
                    method.invoke(this, para);
                } else {
                    extraData = (String) method.invoke(this, para);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                result = false;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                result = false;
            }
        }
        else{
            result = false;
        }
        // The result is false only when no method was found or the invocation threw; a method that
        // returns early, for example when checkInit fails, still reports true.
        dataProxy.SetBool("common_result", result);
        dataProxy.SetData("extra", extraData);
        return dataProxy.DataToString();
    }
}
