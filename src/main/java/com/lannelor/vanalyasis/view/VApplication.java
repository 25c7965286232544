/*
 * Application-wide setup for the app, run through Tinker's DefaultApplicationLike. On attach it
 * installs MultiDex and then Tinker. In onCreate it first stores the Application in the static
 * context, which getInstances() returns to the rest of the app, including SplashActivity. Then it
 * sets up Bugly hot-patching and crash reporting, OkGo networking, the local database and JPush.
 * It also sets a reflection flag on ActivityThread. Finally, it defaults the COMMON_BASEURL server
 * choice that login requests read.
 */
package com.lannelor.vanalyasis.view;

import android.annotation.TargetApi;
import android.app.Application;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;

import com.lannelor.vanalyasis.greendao.localdb.LocalDbManager;
import com.lannelor.vanalyasis.util.VanaUtils;
import com.lzy.okgo.OkGo;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.interfaces.BetaPatchListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class VApplication extends DefaultApplicationLike {

    /**
     * Set only in onCreate, so getInstances() returns null before that point.
     */
    public static Context context = null;

    public VApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // 调用Beta.installTinker()方法
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    public static BluetoothSocket bluetoothSocket;

    public static Context getInstances() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before initBugly, which reads the static context to attach the user's
        // phone number to crash reports.
        context = getApplication();

        initBugly();
        initOkGo();


        // 初始化数据库
        LocalDbManager.getInstance();

        //关闭极光调试日志
        JPushInterface.setDebugMode(false);
        //初始化极光推送
        JPushInterface.init(context);
        //开启JPush省电模式
        JPushInterface.setPowerSaveMode(context, true);


        // 在Application中调用全局停止AndroidP弹窗
        closeAndroidPDialog();

        if (VanaUtils.getPreference(getInstances(), "COMMON_BASEURL").equals("")) {
            VanaUtils.putPreference(getInstances(), "COMMON_BASEURL", "拍拍采");
        }
    }


    /**
     * Uses reflection in two independent try blocks, so a failure in one does not skip the other.
     * The second block sets ActivityThread's mHiddenApiWarningShown to true on the current thread
     * object.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Read, write and connect timeouts are each 30 seconds. OkGo is told to retry a failed request
     * once.
     */
    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(30000L, TimeUnit.MILLISECONDS)
                .writeTimeout(30000L, TimeUnit.MILLISECONDS)
                .connectTimeout(30000L, TimeUnit.MILLISECONDS);

        OkGo.getInstance().init(getApplication())
                .setOkHttpClient(builder.build())
                .setRetryCount(1);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Patches are downloaded and applied automatically without a restart prompt, and upgrade
     * checks are not automatic. The patch listener's callbacks are all empty. The stored phone
     * number, or "" when none is stored, is attached to crash reports as userId.
     */
    private void initBugly() {

        Beta.enableHotfix = true;
        Beta.canAutoDownloadPatch = true;
        Beta.canAutoPatch = true;
        Beta.canNotifyUserRestart = false;
        Beta.autoCheckUpgrade = false;  //不主动检查升级
        Beta.betaPatchListener = new BetaPatchListener() {
            @Override
            public void onPatchReceived(String s) {

            }

            @Override
            public void onDownloadReceived(long l, long l1) {

            }

            @Override
            public void onDownloadSuccess(String s) {

            }

            @Override
            public void onDownloadFailure(String s) {

            }

            @Override
            public void onApplySuccess(String s) {

            }

            @Override
            public void onApplyFailure(String s) {

            }

            @Override
            public void onPatchRollback() {

            }
        };
        Bugly.setIsDevelopmentDevice(getApplication(), true);

        // Bugly.init is called again after SampleApplicationLike's call, now with the Beta
        // settings above already assigned.
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
        String userPhone = VanaUtils.getPreference(context, "commonUserPhone");
        if (userPhone == null)
            userPhone = "";
        CrashReport.putUserData(context, "userId", userPhone);

    }


}
