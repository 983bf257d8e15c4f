/*
 * Checks that the about-us screen loads the current city's settings into its hot line, its social
 * account lines and Global.HOT_LINE, opens the site in a viewer and closes on back. It also checks
 * that a refused load shows the server's message.
 */
package com.obbeza.ui.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obbeza.AppTestCase;
import com.obbeza.Global;
import com.obbeza.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AboutUSActivityTest extends AppTestCase {

    @Test
    public void showsCitySettingsAndOpensSite() throws Exception {
        AboutUSActivity activity = start(AboutUSActivity.class, new Intent());
        await(() -> text(activity, R.id.hot_line).contains("400-000-1111"));
        assertEquals("400-000-1111", Global.HOT_LINE);
        assertEquals("新浪微博:@示例房产石家庄", text(activity, R.id.weibo));
        assertEquals("微信:示例房产石家庄", text(activity, R.id.weixin));

        activity.findViewById(R.id.web_site).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.company.example", web.getDataString());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedLoadShowsServerMessage() throws Exception {
        // The server refuses city 99. The finally block puts "1" back even if an assertion fails,
        // because the static field outlives this test.
        Global.NOW_CITY_ID = "99";
        try {
            AboutUSActivity activity = start(AboutUSActivity.class, new Intent());
            await(() -> "城市不存在".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("", text(activity, R.id.hot_line));
        } finally {
            Global.NOW_CITY_ID = "1";
        }
    }
}
