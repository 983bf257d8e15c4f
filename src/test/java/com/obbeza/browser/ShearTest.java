/*
 * Checks that Shear.setting returns the shared share service and fills its content from the title
 * and address given. Run under Robolectric with a plain Activity as context, and no ApiServer is
 * needed.
 */
package com.obbeza.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShearTest {

    @Test
    public void settingReturnsTheShareServiceWithItsContent() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        UMSocialService service = new Shear(activity, "翰墨儒林", "http://www.company.example/101", null).setting();
        // Same instance as the one the factory returns for the "com.obbeza.share" descriptor's
        // counterpart used here, so setting does not build its own service.
        assertSame(UMServiceFactory.getUMSocialService("com.umeng.share"), service);
        // Content joins the title, the literal 地址: and the address, with no separators.
        assertEquals("翰墨儒林地址:http://www.company.example/101", service.getShareContent());
    }
}
