/*
 * Checks two things about the app: that Global.onCreate reads the saved login and device values,
 * and that a list screen loads filter choices from the test server. The first stores preferences
 * and calls onCreate again so they are read. The second reads the choices while the server runs
 * and again after it stops.
 */
package com.obbeza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.condition.ConditionJsonModel;
import com.obbeza.service.network.DeviceParamsDB;
import com.obbeza.ui.list.oldhouse.OldCommunityListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

public class GlobalTest extends AppTestCase {

    @Test
    public void startReadsTheSavedLoginAndDevice() {
        // Under Robolectric the running application is the app's Global.
        Global global = (Global) RuntimeEnvironment.getApplication();
        assertTrue(new File(Global.DB_PATH).isDirectory());
        assertEquals("android", DeviceParamsDB.platform);
        assertEquals("1.0", DeviceParamsDB.appVersion);
        // Written with commit so the values are on disk before onCreate is called again below.
        global.getSharedPreferences("ZHI_JIA", 0).edit().putString("authstr", "saved")
                .putBoolean("isAuthenticationMobile", true).commit();
        global.onCreate();
        assertEquals("saved", Global.USER_AUTH_STR);
        assertTrue(Global.USER_AUTHENTICATION_MOBILE);
        // Static fields outlive the test, so this one is reset for tests that run after it.
        Global.USER_AUTHENTICATION_MOBILE = false;
    }

    @Test
    public void conditionDataComesFromTheServer() {
        OldCommunityListActivity activity = start(OldCommunityListActivity.class, new Intent().putExtra("cid", "1"));
        // getConditionData is called directly on a running screen, which sends its own request to
        // ApiServer.
        JsonResult<ConditionJsonModel> conditions = activity.getConditionData("http://api.example/test/community/sellfield");
        assertEquals("二室", conditions.getData().getRoom().get(2).getName());
        assertEquals("2", conditions.getData().getDecorate().get(2).getId());
        // With the server gone the same call returns null rather than throwing.
        server.stop();
        assertNull(activity.getConditionData("http://api.example/test/community/sellfield"));
    }
}
