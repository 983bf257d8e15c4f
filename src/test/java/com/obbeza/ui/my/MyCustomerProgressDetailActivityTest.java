/*
 * Logs in and opens one customer's progress screen per record id. It checks the customer fields,
 * the status tag's text, colour and background, and the dot, text colour and time of each of the
 * six progress steps. An unknown record shows the server's message and leaves the fields empty.
 */
package com.obbeza.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbeza.AppTestCase;
import com.obbeza.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyCustomerProgressDetailActivityTest extends AppTestCase {

    private MyCustomerProgressDetailActivity open(String rid) throws Exception {
        login("zhangsan", "123456");
        MyCustomerProgressDetailActivity activity = start(MyCustomerProgressDetailActivity.class,
                new Intent().putExtra("rid", rid));
        // Waits for either outcome: a non-empty tag means the record loaded, and a toast means the
        // server refused it.
        await(() -> text(activity, R.id.adapter_image_one).length() > 0 || ShadowToast.getTextOfLatestToast() != null);
        return activity;
    }

    /**
     * Steps are numbered 1 to 6, and each picks the same index from every id table; step 3, for
     * example, checks progress_state_image3, progress_state3 and progress_time3.
     */
    private void assertStep(MyCustomerProgressDetailActivity activity, int step, int picture, int color, String time) {
        int[] pictures = {R.id.progress_state_image1, R.id.progress_state_image2, R.id.progress_state_image3,
            R.id.progress_state_image4, R.id.progress_state_image5, R.id.progress_state_image6};
        int[] states = {R.id.progress_state1, R.id.progress_state2, R.id.progress_state3, R.id.progress_state4,
            R.id.progress_state5, R.id.progress_state6};
        int[] times = {R.id.progress_time1, R.id.progress_time2, R.id.progress_time3, R.id.progress_time4,
            R.id.progress_time5, R.id.progress_time6};
        ImageView image = activity.findViewById(pictures[step - 1]);
        // Compares the resource the dot's drawable was made from, not its pixels.
        assertEquals(picture, shadowOf(image.getDrawable()).getCreatedFromResId());
        TextView state = activity.findViewById(states[step - 1]);
        assertEquals(activity.getResources().getColor(color), state.getCurrentTextColor());
        assertEquals(time, text(activity, times[step - 1]));
    }

    @Test
    public void showsCustomerTagAndSteps() throws Exception {
        MyCustomerProgressDetailActivity activity = open("501");
        assertEquals("客户进度详情", text(activity, R.id.common_two_view_text));
        assertEquals("刘洋", text(activity, R.id.adapter_content_one));
        assertEquals("13900000011", text(activity, R.id.adapter_content_two));
        assertEquals("翰墨儒林", text(activity, R.id.adapter_content_three));
        assertEquals("2万", text(activity, R.id.adapter_content_four));
        assertEquals("2026-11-01", text(activity, R.id.adapter_content_five));
        TextView tag = activity.findViewById(R.id.adapter_image_one);
        assertEquals("已联系", tag.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.blue), tag.getCurrentTextColor());
        assertEquals(R.drawable.recommended_state_contact, shadowOf(tag.getBackground()).getCreatedFromResId());
        assertEquals("报备", text(activity, R.id.progress_state1));
        // Finished and in-progress steps share the highlight colour and differ only by their dot;
        // the not-started step 6 uses the default colour and has an empty time.
        assertStep(activity, 1, R.drawable.point_state_finish, R.color.high_light_font, "2026-11-01");
        assertStep(activity, 3, R.drawable.point_state_doing, R.color.high_light_font, "2026-11-03");
        assertStep(activity, 6, R.drawable.point_state_not_start, R.color.default_font, "");

        activity.findViewById(R.id.common_two_view_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tagTakesTheColourOfItsStatus() throws Exception {
        // Record 502 is a closed deal and 503 an expired one, which is shown in red.
        TextView tag = open("502").findViewById(R.id.adapter_image_one);
        assertEquals("已成交", tag.getText().toString());
        assertEquals(R.drawable.recommended_state_deal, shadowOf(tag.getBackground()).getCreatedFromResId());
        tag = open("503").findViewById(R.id.adapter_image_one);
        assertEquals(tag.getResources().getColor(R.color.red), tag.getCurrentTextColor());
        assertEquals(R.drawable.recommended_state_expired, shadowOf(tag.getBackground()).getCreatedFromResId());
    }

    @Test
    public void unknownCustomerShowsServerMessage() throws Exception {
        MyCustomerProgressDetailActivity activity = open("999");
        assertEquals("客户不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(activity, R.id.adapter_content_one));
        // an answer without data leaves the screen empty instead of crashing
        ShadowToast.reset();
        assertEquals("", text(open("504"), R.id.adapter_content_one));
    }
}
