/*
 * Checks that the disclaimer screen shows text containing its heading and its seventh clause, and
 * that its back button finishes the activity.
 */
package com.obbeza.ui.more;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.obbeza.AppTestCase;
import com.obbeza.ui.R;

import org.junit.Test;

public class DisclaimerActivityTest extends AppTestCase {

    @Test
    public void showsDisclaimerAndBackCloses() {
        DisclaimerActivity activity = start(DisclaimerActivity.class, new Intent());
        String text = text(activity, R.id.disclaimer_detail);
        assertTrue(text.contains("免责声明"));
        assertTrue(text.contains("7、本网站之声明"));
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
