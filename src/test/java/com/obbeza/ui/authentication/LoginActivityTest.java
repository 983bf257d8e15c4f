/*
 * Checks the login screen in four cases. A correct account finishes with RESULT_OK and keeps the
 * auth string both in Global and under "authstr" in the "ZHI_JIA" preferences. An empty name or
 * password sets an error on that field and sends nothing. A wrong password disables the login
 * button while the request runs, then re-enables it with a failure toast. The register and
 * forgotten-password links each start their first-step screen.
 */
package com.obbeza.ui.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obbeza.AppTestCase;
import com.obbeza.Global;
import com.obbeza.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    /**
     * Starts a fresh LoginActivity on every call, types both fields and taps login; the returned
     * instance may still be waiting for the answer.
     */
    private LoginActivity fill(String name, String password) {
        LoginActivity activity = start(LoginActivity.class, new Intent());
        ((TextView) activity.findViewById(R.id.login_name)).setText(name);
        ((TextView) activity.findViewById(R.id.password)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void loginKeepsAuthstrAndReturnsOk() throws Exception {
        LoginActivity activity = fill("zhangsan", "123456");
        await(activity::isFinishing);
        // A successful login must leave a non-empty auth string, and the persisted "authstr"
        // preference must hold the same value.
        assertFalse(Global.USER_AUTH_STR.isEmpty());
        assertEquals(Global.USER_AUTH_STR,
                activity.getSharedPreferences("ZHI_JIA", 0).getString("authstr", null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFieldsAreMarkedAndNothingIsSent() {
        LoginActivity activity = fill("", "123456");
        assertEquals("用户名不能为空", ((TextView) activity.findViewById(R.id.login_name)).getError().toString());
        activity = fill("zhangsan", "");
        assertEquals("密码不能为空", ((TextView) activity.findViewById(R.id.password)).getError().toString());
        assertTrue(activity.findViewById(R.id.login).isClickable());
        // Validation stops before any request is made, so the auth string stays empty.
        assertEquals("", Global.USER_AUTH_STR);
    }

    @Test
    public void wrongPasswordSaysSoAndEnablesLogin() throws Exception {
        LoginActivity activity = fill("zhangsan", "wrong");
        // Right after the tap the button is not clickable, which blocks a second request until the
        // answer arrives.
        assertFalse(activity.findViewById(R.id.login).isClickable());
        await(() -> activity.findViewById(R.id.login).isClickable());
        assertEquals("登陆失败!请检查用户名和密码", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("", Global.USER_AUTH_STR);
    }

    @Test
    public void registerAndForgottenPasswordOpenTheirScreens() {
        LoginActivity activity = start(LoginActivity.class, new Intent());
        activity.findViewById(R.id.register).performClick();
        assertEquals(RegisterStepOneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.forget_password).performClick();
        assertEquals(FindPasswordStepOneActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Each link started exactly one activity, and nothing else is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
