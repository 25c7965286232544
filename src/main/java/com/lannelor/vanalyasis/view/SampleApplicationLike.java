/*
 * Delegate application for the Tinker hot-patch loader, built on DefaultApplicationLike. When the
 * base context is attached it installs MultiDex and then Tinker through Bugly's Beta. In onCreate
 * it starts the Bugly SDK. registerActivityLifecycleCallback passes lifecycle callbacks straight
 * through to the wrapped Application instance.
 */
package com.lannelor.vanalyasis.view;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class SampleApplicationLike extends DefaultApplicationLike {
    //定义了一个TAG
    public static final String TAG = "Tinker.SampleApplicationLike";


    public SampleApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 这里实现SDK初始化，appId替换成你的在Bugly平台申请的appId
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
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
}
