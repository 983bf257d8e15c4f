/*
 * Checks the question-and-answer list for one house. It shows the question count and a first page
 * of 10 rows, each with an answer or a placeholder plus a status and time line, and appends the
 * next page when the list is scrolled to its end. The solved, unsolved and all tabs filter the
 * list and recolor themselves. Asking a question posts it and puts it first once the list reloads,
 * while an empty question is refused and cancel clears the box. The paging checks hold AsyncTask's
 * serial executor to race two end-of-list triggers, and a scroll against a tab change, and expect
 * each page to arrive once.
 */
package com.obbeza.ui.list.newhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbeza.AppTestCase;
import com.obbeza.ui.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

public class WendaListActivityTest extends AppTestCase {

    private WendaListActivity activity;
    private ListView list;

    private void open() throws Exception {
        activity = start(WendaListActivity.class, new Intent().putExtra("hid", "101"));
        list = activity.findViewById(R.id.wenda_list_content_list_view);
        // The adapter is set only when the first page arrives, so open waits for it.
        await(() -> list.getAdapter() != null);
    }

    /** rows without the footer */
    private int rows() {
        return list.getCount() - list.getFooterViewsCount();
    }

    private String row(int position, int id) {
        // Builds a fresh view for the position on every call, so it reads what the adapter binds
        // now and not a recycled view.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void listsQuestionsPagesAndSwitchesTabs() throws Exception {
        open();
        assertEquals("楼盘问答", text(activity, R.id.details_title));
        assertEquals("共有12个问题", text(activity, R.id.wenda_list_count_text_view));
        assertEquals(10, rows());
        assertEquals("1号楼什么时候交房？", row(0, R.id.wenda_list_item_ask_text_view));
        assertEquals("预计2027年1月交房", row(0, R.id.wenda_list_item_answer_text_view));
        assertEquals("已解决|2026-12-01", row(0, R.id.wenda_list_item_result_text_view));
        // A question without an answer shows "暂无" and the unsolved status.
        assertEquals("暂无", row(1, R.id.wenda_list_item_answer_text_view));
        assertEquals("未解决|2026-12-02", row(1, R.id.wenda_list_item_result_text_view));

        scrollToEnd(list);
        // a second fling to the end: both ask for the next page before it is in, and it comes once
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A task waiting on the latch occupies the serial executor, so the main looper is run
        // while no further background work can start; counting down then lets the queued work
        // finish.
        drainBackground();
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await();
            } catch (InterruptedException e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        gate.countDown();
        drainBackground();
        shadowOf(Looper.getMainLooper()).idle();
        // 10 rows plus a last page of 2 make 12, so the page came in once even though the end was
        // reached twice.
        assertEquals(12, rows());
        // the last page is in: another scroll to the end appends nothing
        scrollToEnd(list);
        // On reaching the end again the footer appears, then goes away without any rows being
        // added.
        View footer = shadowOf(list).getFooterViews().get(0);
        assertEquals(View.VISIBLE, footer.getVisibility());
        await(() -> footer.getVisibility() == View.GONE);
        drainBackground();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(12, rows());
        assertEquals("12号楼什么时候交房？", row(11, R.id.wenda_list_item_ask_text_view));

        // a tab tapped as a scroll to the end comes to rest: the end is reached while the list has no page
        scrollToEnd(list);
        activity.findViewById(R.id.wenda_list_title_solve).performClick();
        // Polls every 5 ms, for at most 10 seconds, until the activity has no page, so that the
        // pending end-of-list scroll meets the page-less state the tab change creates.
        for (long end = System.currentTimeMillis() + 10000; activity.getPage() != null && System.currentTimeMillis() < end; ) {
            Thread.sleep(5);
        }
        await(() -> text(activity, R.id.wenda_list_count_text_view).equals("共有6个问题"));
        assertEquals("已解决|2026-12-03", row(1, R.id.wenda_list_item_result_text_view));
        // The selected tab turns red, and the all tab goes back to black.
        assertEquals(Color.parseColor("#FF0033"),
                ((TextView) activity.findViewById(R.id.wenda_list_title_solve)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) activity.findViewById(R.id.wenda_list_title_all)).getCurrentTextColor());

        activity.findViewById(R.id.wenda_list_title_unsolved).performClick();
        await(() -> row(0, R.id.wenda_list_item_result_text_view).equals("未解决|2026-12-02"));
        // The unsolved filter gives 6 questions, which fit on a single page.
        assertEquals(6, rows());

        activity.findViewById(R.id.wenda_list_title_all).performClick();
        await(() -> text(activity, R.id.wenda_list_count_text_view).equals("共有12个问题"));
        // Back on the all tab, the list restarts at one page of 10, and reaching the end brings it
        // to 12 again.
        assertEquals(10, rows());
        scrollToEnd(list);
        await(() -> rows() == 12);
    }

    @Test
    public void askingAddsTheQuestionAndEmptyIsRefused() throws Exception {
        open();
        TextView question = activity.findViewById(R.id.wenda_list_edit_text);
        // An empty question is refused before anything is sent.
        activity.findViewById(R.id.wenda_list_button_ok).performClick();
        assertEquals("提交的数据不能为空", ShadowToast.getTextOfLatestToast());

        question.setText("有地下车位吗？");
        activity.findViewById(R.id.wenda_list_button_ok).performClick();
        await(() -> "提问成功，请等待回答".equals(ShadowToast.getTextOfLatestToast()));
        // A successful question clears the input box.
        assertEquals("", question.getText().toString());
        activity.findViewById(R.id.wenda_list_title_all).performClick();
        // The new question raises the count from 12 to 13 and is listed first.
        await(() -> text(activity, R.id.wenda_list_count_text_view).equals("共有13个问题"));
        assertEquals("有地下车位吗？", row(0, R.id.wenda_list_item_ask_text_view));

        question.setText("草稿");
        activity.findViewById(R.id.wenda_list_button_cancel).performClick();
        assertEquals("", question.getText().toString());
        activity.findViewById(R.id.details_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noServerShowsNetworkError() throws Exception {
        server.stop();
        activity = start(WendaListActivity.class, new Intent().putExtra("hid", "101"));
        // With no server, the hint text turns to the network error and the content layout stays
        // hidden.
        await(() -> text(activity, R.id.wenda_list_wait_load__content).equals("网络出问题了"));
        assertEquals(View.GONE, activity.findViewById(R.id.wenda_list_relative_layout).getVisibility());
    }
}
