/*
 * Checks where the start-earning button leads for three users. A member whose mobile is checked
 * goes to the recommend-buyer screen and the commission screen closes. A member without a checked
 * mobile goes to mobile authentication and the screen stays open. A guest goes to login.
 * startEarning taps the button and then waits, because the next activity starts only after the
 * click's work completes.
 */
package com.obbeza.ui.commission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obbeza.AppTestCase;
import com.obbeza.Global;
import com.obbeza.ui.R;
import com.obbeza.ui.authentication.AuthenticationMobileActivity;
import com.obbeza.ui.authentication.LoginActivity;

import org.junit.Test;

public class EarnCommissionActivityTest extends AppTestCase {

    private Intent startEarning(EarnCommissionActivity activity) throws Exception {
        activity.findViewById(R.id.start_earn_commission).performClick();
        // Polling uses peek rather than get so that the intent is still queued for the next line
        // to take.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void memberWithCheckedMobileRecommends() throws Exception {
        login("zhangsan", "123456");
        EarnCommissionActivity activity = start(EarnCommissionActivity.class, new Intent());
        // The process text for a logged-in member mentions recommending a buyer.
        assertTrue(text(activity, R.id.recommended_process_detail).contains("推荐购房人"));
        assertEquals(RecommendedBuyHouseActivity.class.getName(), startEarning(activity).getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The checked-mobile flag is set in Global and also saved as "isAuthenticationMobile" in
        // the "ZHI_JIA" preferences.
        assertTrue(Global.USER_AUTHENTICATION_MOBILE);
        assertTrue(activity.getSharedPreferences("ZHI_JIA", 0).getBoolean("isAuthenticationMobile", false));
    }

    @Test
    public void memberWithoutCheckedMobileChecksIt() throws Exception {
        login("lisi", "654321");
        EarnCommissionActivity activity = start(EarnCommissionActivity.class, new Intent());
        assertEquals(AuthenticationMobileActivity.class.getName(), startEarning(activity).getComponent().getClassName());
        assertFalse(activity.isFinishing());
        assertFalse(Global.USER_AUTHENTICATION_MOBILE);
    }

    @Test
    public void guestLogsInFirst() throws Exception {
        EarnCommissionActivity activity = start(EarnCommissionActivity.class, new Intent());
        assertEquals(LoginActivity.class.getName(), startEarning(activity).getComponent().getClassName());
    }
}
