package com.lannelor.vanalyasis.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.ProgressDialog;
import android.content.Intent;

import com.amap.api.services.core.LatLonPoint;
import com.lannelor.vanalyasis.AppDriver;
import com.lannelor.vanalyasis.personnel.Screens;
import com.lannelor.vanalyasis.view.map.ReGeocodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/**
 * An address on the map: the screen reads the coordinates and asks for their address. The search
 * engine is AMap's own service, which no test may reach (its connections go to a closed local
 * port), and the marker needs the map's OpenGL engine, which does not run here (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    @Before
    public void setUp() {
        Screens.noOutsideHosts(true);
    }

    @After
    public void tearDown() {
        Screens.noOutsideHosts(false);
    }

    @Test
    public void looksUpTheAddressAtItsCoordinates() throws Exception {
        Intent intent = new Intent().putExtra("mapx", "119.3012").putExtra("mapy", "26.0801")
                .putExtra("addressName", "示例市城东区东街街道幸福社区幸福路1号");
        ReGeocodeActivity map = AppDriver.start(ReGeocodeActivity.class, intent);
        LatLonPoint point = (LatLonPoint) read(map, "latLonPoint");
        assertEquals(26.0801, point.getLatitude(), 1e-9);
        assertEquals(119.3012, point.getLongitude(), 1e-9);
        // AMap's service answers the reverse geocode; unreachable here, it answers the failure
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("地图错误！", ShadowToast.getTextOfLatestToast());
        assertFalse(((ProgressDialog) read(map, "progressDialog")).isShowing());
    }

    private static Object read(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
