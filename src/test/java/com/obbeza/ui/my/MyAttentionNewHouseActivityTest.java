/*
 * Logs in and checks the followed new-house list: the first page's rows, a row click and its
 * related-news click opening their detail screens, paging by scrolling, and unfollowing. A member
 * with no follows gets the no-data tip instead of the list.
 */
package com.obbeza.ui.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obbeza.AppTestCase;
import com.obbeza.ui.R;
import com.obbeza.ui.list.newhouse.NewHouseDetailsActivity;
import com.obbeza.ui.news.NewsDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MyAttentionNewHouseActivityTest extends AppTestCase {

    @Test
    public void pagesFollowedHousesOpensThemAndUnfollows() throws Exception {
        login("zhangsan", "123456");
        MyAttentionNewHouseActivity activity = start(MyAttentionNewHouseActivity.class, new Intent());
        ListView list = activity.findViewById(R.id.my_common_house_list);
        await(() -> list.getAdapter() != null && list.getCount() == 10);
        assertEquals("共关注10个楼盘", text(activity, R.id.total_count_desc));

        // getView builds a fresh row for position 0, and its click handlers work even though the
        // row is not attached to the list.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("翰墨儒林", text(row, R.id.adapter_house_content_one));
        assertEquals("7000元/m²", text(row, R.id.adapter_house_content_two));
        ViewGroup news = row.findViewById(R.id.related_news_list);
        assertEquals("翰墨儒林1月开盘", text(news.getChildAt(0), R.id.news_title));
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewHouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("hid"));
        news.getChildAt(0).performClick();
        Intent newsDetail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), newsDetail.getComponent().getClassName());
        assertEquals("http://news.example/101.html", newsDetail.getStringExtra("url"));

        // The heading counts the rows loaded: 10 after the first page, 12 after scrolling and 11
        // after one unfollow.
        scrollToEnd(list);
        await(() -> list.getCount() == 12);
        assertEquals("共关注12个楼盘", text(activity, R.id.total_count_desc));

        // The row built earlier still belongs to the first house, so clicking its action unfollows
        // that house and the next house moves to the top.
        row.findViewById(R.id.item_action).performClick();
        await(() -> "已取消关注".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(11, list.getCount());
        assertEquals("天然城", text(list.getAdapter().getView(0, null, list), R.id.adapter_house_content_one));
        assertEquals("共关注11个楼盘", text(activity, R.id.total_count_desc));
        // The same stale row asks to unfollow the same house again; that house is no longer
        // followed, so the server refuses.
        row.findViewById(R.id.item_action).performClick();
        await(() -> "未关注该楼盘".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void memberWithoutFollowsSeesNoData() throws Exception {
        login("lisi", "654321");
        MyAttentionNewHouseActivity activity = start(MyAttentionNewHouseActivity.class, new Intent());
        View noData = activity.findViewById(R.id.no_date_tip);
        await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.my_common_house_list).getVisibility());
        assertEquals("共关注0个楼盘", text(activity, R.id.total_count_desc));
    }
}
