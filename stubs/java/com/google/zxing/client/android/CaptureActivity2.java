// Plain stand-in for the zxing camera scanner screen (com.google.zxing.client.android.CaptureActivity2),
// which needs a camera: no camera here. It shows a field for the code and returns it, as the
// scanner does, in the result extra "CaptureIsbn" (RESULT_OK); back gives RESULT_CANCELED.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity2 extends Activity {
    public static final String RESULT_EXTRA = "CaptureIsbn";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("扫描二维码（无相机：请输入二维码内容）");
        EditText code = new EditText(this);
        Button done = new Button(this);
        done.setText("确定");
        done.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(RESULT_EXTRA, code.getText().toString()));
            finish();
        });
        layout.addView(hint);
        layout.addView(code);
        layout.addView(done);
        setContentView(layout);
    }
}
