// Placeholder, not the screen: the first-commit file src/main/java/com/lannelor/vanalyasis/view/personnel/PersonnelActivity.java
// waits for its own issue. The address and doorplate screens start it by class, so it must exist to
// compile. When its issue brings the real file into the build, delete this file.
package com.lannelor.vanalyasis.view.personnel;

import com.lannelor.vanalyasis.view.BaseActivity;

public class PersonnelActivity extends BaseActivity {
}
