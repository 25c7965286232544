// Stand-in for the unserved RichText library (com.zzhoujay.richtext): only the members the app
// calls. The text is taken as HTML and rendered with the framework's Html.fromHtml; no images are
// fetched, so the cache dir only records where it would be.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.io.File;

public class RichText {
    private static File cacheDir;

    private RichText() {
    }

    public static void initCacheDir(Context context) {
        if (context != null) {
            cacheDir = new File(context.getCacheDir(), "richText");
        }
    }

    public static File getCacheDir() {
        return cacheDir;
    }

    /** Rich text from HTML (the library's default type). */
    public static RichTextConfig.RichTextConfigBuild from(String source) {
        return new RichTextConfig.RichTextConfigBuild(source);
    }

    public static void recycle() {
    }

    static RichText render(String source, TextView textView) {
        Spanned spanned = Html.fromHtml(source == null ? "" : source, Html.FROM_HTML_MODE_LEGACY);
        textView.setText(spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return new RichText();
    }
}
