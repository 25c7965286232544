// Placeholder, not the screen: the first-commit file src/main/java/com/lannelor/vanalyasis/view/house/ActualHouseActivity.java
// waits for its own issue. The address and doorplate screens start it by class, so it must exist to
// compile. When its issue brings the real file into the build, delete this file.
package com.lannelor.vanalyasis.view.house;

import com.lannelor.vanalyasis.view.BaseActivity;

public class ActualHouseActivity extends BaseActivity {
}
