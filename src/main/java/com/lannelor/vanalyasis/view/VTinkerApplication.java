/*
 * Makes the process Application a Tinker loader with all patch types enabled, handing the real
 * application work to VApplication.
 */
package com.lannelor.vanalyasis.view;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * 应用入口：由 Tinker 加载 VApplication
 */
public class VTinkerApplication extends TinkerApplication {

    public VTinkerApplication() {
        // The delegate class is named as a string literal, so renaming or moving VApplication
        // requires changing this text too.
        super(ShareConstants.TINKER_ENABLE_ALL, "com.lannelor.vanalyasis.view.VApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
