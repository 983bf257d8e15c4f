/*
 * Checks the two house list adapters inside a plain activity that hosts a ListView. The privilege
 * adapter binds texts, colors the price line red, opens the privilege screen from its action
 * button and the new house details from the row, and loads pictures from the server with a
 * placeholder when loading fails. The dynamic adapter rebinds a recycled row. Both adapters show a
 * single hint row while their list is empty or null, and an error item's message appears in that
 * row.
 */
package com.obbeza.ui.list.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbeza.AppTestCase;
import com.obbeza.ui.R;
import com.obbeza.ui.list.houseprivilege.GetPrivilegeActivity;
import com.obbeza.ui.list.newhouse.NewHouseDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class HouseListViewAdapterTest extends AppTestCase {

    private Activity host;
    private ListView list;

    @Before
    public void setUpList() {
        // A real activity hosts the list so that clicks inside rows start activities which
        // shadowOf(host) records.
        host = Robolectric.setupActivity(Activity.class);
        list = new ListView(host);
        host.setContentView(list);
    }

    /**
     * Builds a row model whose texts all carry the hid, so each assertion shows which item was
     * bound; the image URL points at the server.
     */
    private HouseListItemModel item(String hid, String picture) {
        HouseListItemModel item = new HouseListItemModel();
        item.setHid(hid);
        item.setHouseImage(server.url() + picture);
        item.setHouseContentOne("楼盘" + hid);
        item.setHouseContentThree("减" + hid + "元");
        item.setHouseDynamicTitle("动态" + hid);
        item.setHouseDynamicPublished("2026-12-" + hid);
        return item;
    }

    /**
     * Checks the hint row by the visibility of its waiting image and by its text.
     */
    private void assertHint(View row, int image, String text) {
        assertEquals(image, row.findViewById(R.id.house_list_wait_load_image).getVisibility());
        assertEquals(text, text(row, R.id.house_list_wait_load_content));
    }

    @Test
    public void privilegeRowsBindAndOpenTheirScreens() throws Exception {
        list.setAdapter(new HousePrivilegeListViewAdapter(host,
                Arrays.asList(item("11", "/pictures/house2.png"), item("12", "/pictures/none.png"))));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("楼盘11", text(row, R.id.adapter_house_content_one));
        TextView three = row.findViewById(R.id.adapter_house_content_three);
        assertEquals(host.getResources().getColor(R.color.red), three.getCurrentTextColor());
        assertEquals("领取优惠", text(row, R.id.item_action));

        row.findViewById(R.id.item_action).performClick();
        // The test peeks first to check the target, then takes the same intent to read its "hid"
        // extra.
        assertEquals(GetPrivilegeActivity.class.getName(), shadowOf(host).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("11", shadowOf(host).getNextStartedActivity().getStringExtra("hid"));
        // Tapping the row itself, rather than the action button, opens the new house details
        // screen.
        row.performClick();
        assertEquals(NewHouseDetailsActivity.class.getName(), startedActivity(host));

        ImageView image = row.findViewById(R.id.adapter_house_image_one);
        // The second item's picture is not served, so its image view falls back to the house
        // drawable.
        ImageView missing = list.getAdapter().getView(1, null, list).findViewById(R.id.adapter_house_image_one);
        // Pictures load in the background, and a 64-pixel-wide bitmap shows that the served
        // picture arrived.
        await(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 64);
        assertEquals(R.drawable.house, shadowOf(missing.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void dynamicRowsRebindAReusedRow() {
        list.setAdapter(new HouseDynamicListViewAdapter(host, Arrays.asList(item("11", ""), item("12", ""))));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("动态11", text(row, R.id.new_house_dynamic_item_desc));
        // Passing the first row back as convertView must return that same view, now showing the
        // second item's texts.
        View reused = list.getAdapter().getView(1, row, list);
        assertEquals(row, reused);
        assertEquals("动态12", text(reused, R.id.new_house_dynamic_item_desc));
        assertEquals("2026-12-12", text(reused, R.id.new_house_dynamic_item_time));
    }

    @Test
    public void emptyListWaitsAndErrorItemShowsItsError() {
        List<HouseListItemModel> none = Collections.emptyList();
        HousePrivilegeListViewAdapter waiting = new HousePrivilegeListViewAdapter(host, none);
        // An empty list still reports one row, which is the loading hint.
        assertEquals(1, waiting.getCount());
        assertHint(waiting.getView(0, null, list), View.VISIBLE, "正在加载...");
        assertHint(new HouseDynamicListViewAdapter(host, null).getView(0, null, list), View.VISIBLE, "正在加载...");

        // A model built from a message alone is an error item: its message replaces the loading
        // text and the waiting image is hidden.
        List<HouseListItemModel> failed = new ArrayList<HouseListItemModel>(Arrays.asList(new HouseListItemModel("网络出问题了")));
        assertHint(new HousePrivilegeListViewAdapter(host, failed).getView(0, null, list), View.GONE, "网络出问题了");
        assertHint(new HouseDynamicListViewAdapter(host, failed).getView(0, null, list), View.GONE, "网络出问题了");
    }
}
