/*
 * A plain framework Activity that uses the platform fragment manager, so the hosted fragment has
 * to be an android.app.Fragment.
 */
package com.lannelor.vanalyasis.view.sampling;

import android.os.Bundle;
import android.app.Activity;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.fragment.CollectAnywhereFragment;

/**
 * 随地采集：hosts CollectAnywhereFragment (the task list with its own title bar); a task opens
 * AllTypeCollectAnywhereActivity.
 */
public class CollectAnywhereActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_anywhere);
        // After a recreate, the fragment manager restores the fragment itself. Adding it only on
        // first creation avoids a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.fl_collect_anywhere, new CollectAnywhereFragment())
                    .commit();
        }
    }
}
