/*
 * Unit checks for three list building blocks. Page rounds its total page count up and starts on
 * page 1. SearchModel.toMap hands out a separate map, and a repeated condition keeps only its last
 * value. ItemAdapter binds a row from a map keyed by view id, and the test covers each value form
 * it accepts: plain text, text with a visibility suffix, a drawable id with a suffix, a bare
 * drawable id and an image URL.
 */
package com.obbeza.ui.list;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbeza.ui.R;
import com.obbeza.ui.list.page.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ListFrameTest {

    @Test
    public void pagesRoundUp() {
        // Zero items give zero pages, and exactly one full page gives one.
        assertEquals(0, new Page(0, 10).getTotalPage());
        assertEquals(1, new Page(10, 10).getTotalPage());
        // 21 items at 10 per page need 3 pages, and a new page starts at 1 with 2 as the next
        // page.
        Page page = new Page(21, 10);
        assertEquals(3, page.getTotalPage());
        assertEquals(1, page.getPage());
        assertEquals(2, page.getNextPage());
    }

    @Test
    public void searchModelMapIsACopy() {
        SearchModel searchModel = new BaseModel().getSearchModel();
        searchModel.setCondition("room", "2");
        // Setting the same key twice replaces the value rather than adding a second entry.
        searchModel.setCondition("room", "3");
        Map<String, String> map = searchModel.toMap();
        // Changing the returned map must not reach the model, so a later toMap still has one
        // entry.
        map.put("page", "1");
        assertEquals("3", map.get("room"));
        assertEquals(1, searchModel.toMap().size());
    }

    @Test
    public void itemAdapterBindsEachValueForm() {
        Map<Integer, Object> item = new HashMap<Integer, Object>();
        item.put(-1, "2001");
        item.put(R.id.adapter_house_item_two_name, "名称");
        // A "text:VISIBLE" value sets the text to the part before the colon and makes the view
        // visible.
        item.put(R.id.adapter_house_item_two_des, "近地铁:VISIBLE");
        // A drawable id with a visibility suffix sets that image and shows the view.
        item.put(R.id.adapter_house_item_two_top_mark, R.drawable.house_icons_4 + ":VISIBLE");
        // A bare drawable id sets the image but leaves the view gone, as asserted below.
        item.put(R.id.adapter_house_item_two_bottom, R.drawable.singler);
        // This address is not served, so the image view keeps the house placeholder drawable.
        item.put(R.id.adapter_house_item_two_image, "http://127.0.0.1:1/none.png");
        List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();
        rows.add(item);
        ItemAdapter adapter = new ItemAdapter(RuntimeEnvironment.getApplication(), R.layout.adapter_house_item_two, rows);
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));

        assertEquals("名称", ((TextView) row.findViewById(R.id.adapter_house_item_two_name)).getText().toString());
        TextView des = row.findViewById(R.id.adapter_house_item_two_des);
        assertEquals("近地铁", des.getText().toString());
        assertEquals(View.VISIBLE, des.getVisibility());
        ImageView mark = row.findViewById(R.id.adapter_house_item_two_top_mark);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(R.drawable.house_icons_4, shadowOf(mark.getDrawable()).getCreatedFromResId());
        ImageView bottom = row.findViewById(R.id.adapter_house_item_two_bottom);
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(R.drawable.singler, shadowOf(bottom.getDrawable()).getCreatedFromResId());
        ImageView image = row.findViewById(R.id.adapter_house_item_two_image);
        assertEquals(R.drawable.house, shadowOf(image.getDrawable()).getCreatedFromResId());
        // A view with no entry in the map is hidden.
        assertEquals(View.GONE, row.findViewById(R.id.adapter_house_item_two_des_two).getVisibility());
    }
}
