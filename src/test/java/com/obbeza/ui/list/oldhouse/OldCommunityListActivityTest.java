/*
 * Checks the list of second-hand houses in one community. It shows the title, count and first 10
 * rows, appends the rest on scrolling to the end, narrows the list through popup filter menus, and
 * opens a house's details on a row tap. Filters combine, so each expected count holds only in the
 * order the test applies them. An empty community and a stopped server each show a single hint
 * row.
 */
package com.obbeza.ui.list.oldhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.obbeza.AppTestCase;
import com.obbeza.ui.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class OldCommunityListActivityTest extends AppTestCase {

    private OldCommunityListActivity activity;
    private ListView list;

    private void open(String cid) throws Exception {
        activity = start(OldCommunityListActivity.class, new Intent().putExtra("cid", cid));
        list = activity.findViewById(R.id.old_community_list);
        // The adapter is set once the first load returns, so waiting for it means the first page
        // is bound.
        await(() -> list.getAdapter() != null);
    }

    private View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps the tab, then the menu entries in turn. */
    private void choose(int tab, String... entries) throws Exception {
        activity.findViewById(tab).performClick();
        // The tab tap opens a popup, and the application's most recent popup is taken as that
        // menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        for (String entry : entries) {
            // Each entry is looked up among the items the list holds at that moment, so a later
            // entry can match items that an earlier tap put there.
            for (int i = 0; i < items.getCount(); i++) {
                if (items.getItemAtPosition(i).equals(entry)) {
                    items.performItemClick(null, i, i);
                    break;
                }
            }
        }
        // Picking the final entry must close the menu.
        assertFalse(menu.isShowing());
    }

    @Test
    public void listsPagesFiltersAndOpensHouses() throws Exception {
        open("1");
        assertEquals("小区房源", text(activity, R.id.new_house_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.house_top_app_gps).getVisibility());
        assertEquals("户型", text(activity, R.id.house_area_two));
        assertEquals("共有12套房", text(activity, R.id.community_house_count));
        // The community has 12 houses, but only the first page of 10 is bound.
        assertEquals(10, activity.getItemAdapter().getCount());

        View first = row(0);
        assertEquals("精装1室1厅&南北通透", text(first, R.id.adapter_house_item_two_name));
        assertEquals("桥东区 天然城", text(first, R.id.adapter_house_item_two_area));
        // The first house has no top mark, so that view is gone; the second house shows its mark
        // icon, the bottom view and the "满五" tag.
        assertEquals(View.GONE, first.findViewById(R.id.adapter_house_item_two_top_mark).getVisibility());
        View second = row(1);
        ImageView mark = second.findViewById(R.id.adapter_house_item_two_top_mark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(R.drawable.house_icons_1, shadowOf(mark.getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, second.findViewById(R.id.adapter_house_item_two_bottom).getVisibility());
        assertEquals("满五", text(second, R.id.adapter_house_item_two_des_two));
        assertEquals(View.VISIBLE, second.findViewById(R.id.adapter_house_item_two_des_two).getVisibility());
        assertEquals("53万", text(second, R.id.adapter_house_item_two_price));

        scrollToEnd(list);
        View footer = shadowOf(list).getFooterViews().get(0);
        // The loading footer shows while the next page is fetched, and a count of 12 means that
        // page was appended.
        assertEquals(View.VISIBLE, footer.findViewById(R.id.house_list_wait_load_relative).getVisibility());
        await(() -> activity.getItemAdapter().getCount() == 12);

        // Filters stack: the room filter gives 4, adding the decoration filter gives 2, setting
        // rooms back to "不限" leaves only decoration at 6, and choosing the room again gives 2.
        // Each tab label takes the value chosen.
        choose(R.id.house_area_two, "二室");
        await(() -> text(activity, R.id.community_house_count).equals("共有4套房"));
        assertEquals("二室", text(activity, R.id.house_area_two));
        choose(R.id.house_area_four, "装修情况", "精装");
        await(() -> text(activity, R.id.community_house_count).equals("共有2套房"));
        assertEquals("精装", text(activity, R.id.house_area_four));
        choose(R.id.house_area_two, "不限");
        await(() -> text(activity, R.id.community_house_count).equals("共有6套房"));
        choose(R.id.house_area_two, "二室");
        await(() -> text(activity, R.id.community_house_count).equals("共有2套房"));

        // The second row of the filtered list opens the details screen with hid "2011" and with
        // type and identity both "1".
        list.performItemClick(row(1), 1, 1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OldHouseDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2011", details.getStringExtra("hid"));
        assertEquals("1", details.getStringExtra("housetype"));
        assertEquals("1", details.getStringExtra("identity"));

        activity.findViewById(R.id.house_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyCommunityAndNoServerShowHintRows() throws Exception {
        open("2");
        assertEquals("共有0套房", text(activity, R.id.community_house_count));
        // An empty result still has one row, the no-data hint.
        assertEquals("暂无数据", text(row(0), R.id.house_list_wait_load_content));

        // With the server stopped, both the hint row and a toast show the network error.
        server.stop();
        open("1");
        assertEquals("网络出问题了", text(row(0), R.id.house_list_wait_load_content));
        assertEquals("网络出问题了", ShadowToast.getTextOfLatestToast());
    }
}
