/*
 * Drives the message centre under Robolectric, where a guest must log in first. openAsMember
 * answers the login request that the activity starts for a result, and only then are the rows
 * loaded. touch builds raw gestures so that the list's own swipe and tap handling runs. The tests
 * cover the unread summary and paging, a swiped and removed conversation also being gone on the
 * server, a tap opening a conversation, and a cancelled login closing the screen.
 */
package com.obbeza.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.obbeza.AppTestCase;
import com.obbeza.Global;
import com.obbeza.service.data.message.MessageListModel;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;
import com.obbeza.ui.authentication.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

public class MessageIndexActivityTest extends AppTestCase {

    private MessageIndexActivity activity;
    private ListView list;

    /**
     * Sends one gesture to the list at the row's vertical centre, with every event sharing one
     * down time and spaced 20 ms apart. The first x is the press, the last is the release and any
     * in between are moves, so touch(row, 100, 100) is a tap in place.
     */
    private void touch(View row, float... xs) {
        long down = SystemClock.uptimeMillis();
        float y = row.getTop() + row.getHeight() / 2f;
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The events go to the list rather than to the row, so the list's onTouchEvent sees
            // them; getTop is already in the list's coordinates.
            list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, action, xs[i], y, 0));
        }
    }

    private void openAsMember() throws Exception {
        activity = start(MessageIndexActivity.class, new Intent());
        // Opening without a member starts the login screen for a result, and its intent is kept so
        // the result can be delivered to that same request.
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login helper runs before the OK result is delivered, so whatever the activity does
        // on that result already has a logged-in member.
        login("zhangsan", "123456");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent());
        list = activity.findViewById(R.id.message_list);
        // Waits for more than two children because the tests read rows 0 and 1 directly.
        await(() -> list.getAdapter() != null && list.getChildCount() > 2);
    }

    @Test
    public void guestLogsInThenSeesConversations() throws Exception {
        openAsMember();
        // The summary counts 8 unread out of 12 in all, while the first page holds only 10 rows
        // until the end is scrolled to.
        assertEquals("未读消息8条，共12条", text(activity, R.id.all_message_desc));
        assertEquals(10, list.getCount());
        View first = list.getChildAt(0);
        assertEquals("王经理", text(first, R.id.message_title));
        assertEquals(View.INVISIBLE, first.findViewById(R.id.message_new_count).getVisibility());
        assertEquals("1", text(list.getChildAt(1), R.id.message_new_count));

        scrollToEnd(list);
        await(() -> list.getCount() == 12);
    }

    @Test
    public void swipedRowIsRemovedOnTheServer() throws Exception {
        openAsMember();
        View row = list.getChildAt(1);
        View front = row.findViewById(R.id.message_item);
        // Presses at 90% of the width, then moves to 60% and 30%, then releases at 10%. The last
        // move leaves the front about 60% of the width to the left, which is past half, so the
        // release snaps it fully open to minus its width and shows the back.
        touch(row, row.getWidth() * 0.9f, row.getWidth() * 0.6f, row.getWidth() * 0.3f, row.getWidth() * 0.1f);
        assertEquals(-front.getWidth(), front.getTranslationX(), 0.1);
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_operator).getVisibility());

        row.findViewById(R.id.remove_message).performClick();
        await(() -> list.getCount() == 9);
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        assertEquals("赵置业", text(list.getChildAt(1), R.id.message_title));
        // Asks the server directly with the member's authstr; a total of 11 shows that the
        // deletion reached the server and not only the list.
        Map<String, String> query = new HashMap<String, String>();
        query.put("authstr", Global.USER_AUTH_STR);
        assertEquals("11", HttpClientUtils.getInstance().getUnsignedListByData(
                "https://api.app.example/test/message/list", query, MessageListModel.class).get().getTotal());
    }

    @Test
    public void tapOpensConversationAndButtonsWork() throws Exception {
        openAsMember();
        View row = list.getChildAt(0);
        // With no move between press and release this is a tap; on a closed row it opens the
        // conversation with its themeId, and the front must stay where it was.
        touch(row, 100, 100);
        Intent conversation = shadowOf(activity).getNextStartedActivity();
        assertEquals(MessageConversationDetailActivity.class.getName(), conversation.getComponent().getClassName());
        assertEquals("301", conversation.getStringExtra("themeId"));
        assertEquals(0, row.findViewById(R.id.message_item).getTranslationX(), 0.1);

        activity.findViewById(R.id.write_message).performClick();
        assertEquals(MessageEditActivity.class.getName(), startedActivity(activity));
        activity.findViewById(R.id.message_index_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelledLoginClosesTheCentre() {
        activity = start(MessageIndexActivity.class, new Intent());
        Intent login = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }
}
