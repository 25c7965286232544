/*
 * Robolectric tests of the messages tab and the house message screen. They check the
 * pending-declaration count, which of the two panels is shown, and the screens the buttons open,
 * using type extra "1" for pending and "2" for handled. setUp starts the seeded server, and one
 * test starts it again from a seed where no declaration is pending.
 */
package com.lannelor.vanalyasis.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.view.message.HouseAuditRecordActivity;
import com.lannelor.vanalyasis.view.message.HouseRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    @After
    public void tearDown() {
        AppDriver.stopServer();
    }

    @Test
    public void messagesTabShowsThePendingCountAndOpensAuditsAndRecords() throws Exception {
        Activity main = AppDriver.login();
        main.findViewById(R.id.main_tab_message).performClick();
        Button count = main.findViewById(R.id.btn_eaz);
        // the seed holds three pending declarations in the user's org (one more in another org)
        AppDriver.waitFor(() -> "3".equals(count.getText().toString()));
        // While declarations are pending, ll2 is shown and ll1 hidden. The test with nothing
        // pending expects ll1 to be visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll2).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll1).getVisibility());

        main.findViewById(R.id.layout_eaz).performClick();
        Intent pending = shadowOf(main).getNextStartedActivity();
        assertEquals(HouseAuditRecordActivity.class.getName(), pending.getComponent().getClassName());
        assertEquals("1", pending.getStringExtra("type"));

        main.findViewById(R.id.messageAddImage).performClick();
        assertEquals(HouseRecordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withNoneToAuditTheHandledOnesAreReachable() throws Exception {
        // Every "ifverify": "0" in the seed becomes "2", so no declaration is left pending. The
        // match depends on the exact spacing written here.
        AppDriver.startServer(java.nio.file.Files.readString(java.nio.file.Path.of("stubs/server/seed.json"))
                .replace("\"ifverify\": \"0\"", "\"ifverify\": \"2\""));
        Activity main = AppDriver.login();
        main.findViewById(R.id.main_tab_message).performClick();
        // With no count to wait for, the test lets the outstanding requests finish before checking
        // visibility.
        AppDriver.settleRequests();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll1).getVisibility());
        // isShown is true only when layout_yg and all of its ancestors are visible.
        assertEquals(true, main.findViewById(R.id.layout_yg).isShown());
        main.findViewById(R.id.layout_yg).performClick();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void houseMessageScreenOpensAndLeadsToTheAudits() throws Exception {
        AppDriver.login();
        // The house message screen has its own layout_eaz, which leads to the same audit list as
        // the messages tab.
        Activity screen = AppDriver.start(com.lannelor.vanalyasis.view.house.HouseMessageActivity.class, new Intent());
        assertEquals(true, AppDriver.texts(screen).contains("消息"));
        screen.findViewById(R.id.layout_eaz).performClick();
        assertEquals(HouseAuditRecordActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
