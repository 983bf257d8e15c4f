/*
 * Runs under Robolectric, without logging in, to check DefaultDataUtils' fallback content. That
 * covers hint rows added only to empty lists, placeholder or HTML-stripped text in a TextView,
 * key=value text turned into a model, the built-in area tables, and sample house rows rendered
 * through ItemAdapter.
 */
package com.obbeza.util.defaultdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obbeza.service.data.more.CityAboutUsModel;
import com.obbeza.ui.R;
import com.obbeza.ui.list.AdapterModel;
import com.obbeza.ui.list.ItemAdapter;
import com.obbeza.ui.list.ListType;
import com.obbeza.ui.list.adapter.HouseListItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DefaultDataUtilsTest {

    @Test
    public void hintsAreAddedOnlyToEmptyLists() {
        List<Map<Integer, Object>> rows = new ArrayList<Map<Integer, Object>>();
        // The second hint is ignored because the list already holds a row, so the first text
        // stays, stored under key 0.
        DefaultDataUtils.setDefaultHint(rows, "暂无数据");
        DefaultDataUtils.setDefaultHint(rows, "网络出问题了");
        assertEquals(1, rows.size());
        assertEquals("暂无数据", rows.get(0).get(0));

        List<HouseListItemModel> items = new ArrayList<HouseListItemModel>();
        // The same rule holds for house items, whose text is kept as the item's errorDefault.
        DefaultDataUtils.setDefaultHouseCommonList(items, "网络出问题了");
        DefaultDataUtils.setDefaultHouseCommonList(items, "暂无数据");
        assertEquals(1, items.size());
        assertEquals("网络出问题了", items.get(0).getErrorDefault());
    }

    @Test
    public void setValueShowsHtmlOrPlaceholder() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // Null shows the placeholder; other text is parsed as HTML, so the tags vanish and only
        // their content shows.
        DefaultDataUtils.setValue(null, view);
        assertEquals("暂无", view.getText().toString());
        DefaultDataUtils.setValue("<b>南北</b>通透", view);
        assertEquals("南北通透", view.getText().toString());
    }

    @Test
    public void keyValueTextBecomesAModel() {
        // Parses text in the form that Map.toString produces. The site loses its scheme and its
        // query, the empty wx becomes null, and a plain # becomes a full-width one.
        CityAboutUsModel model = DefaultDataUtils.convertObjectByString(
                "{site=http://www.company.example?cityid=3, tel=400-000-1111, wx=, weibo=#示例#}", CityAboutUsModel.class);
        assertEquals("www.company.example", model.getSite());
        assertEquals("400-000-1111", model.getTel());
        assertNull(model.getWx());
        assertEquals("＃示例＃", model.getWeibo());
        // A nested map as a value makes the whole conversion give null.
        assertNull(DefaultDataUtils.convertObjectByString("{site={a=1}}", CityAboutUsModel.class));
    }

    @Test
    public void defaultAreasKeepTheirOrderAndIds() {
        Map<String, List<String>> newAreas = DefaultDataUtils.getDefaultArea(R.id.house_area_one, ListType.NEW);
        // Keys keep their insertion order and read name:id:area, and the sub-areas are listed in
        // the same form under their parent's key.
        assertEquals(Arrays.asList("全部区域:0:area", "桥东区:1:area", "桥西区:2:area"), new ArrayList<String>(newAreas.keySet()));
        assertEquals(Arrays.asList("北杜:20001:area", "滨河:20002:area", "城角:20003:area", "东五里:20004:area"),
                newAreas.get("桥西区:2:area"));
        Map<String, List<String>> oldAreas = DefaultDataUtils.getDefaultArea(R.id.house_area_two, ListType.OLD);
        // For second-hand houses two districts share the very same list object, so a change to one
        // shows under both.
        assertSame(oldAreas.get("海淀区"), oldAreas.get("管城回族区"));
        // The look-house type has no areas at all.
        assertTrue(DefaultDataUtils.getDefaultArea(R.id.house_area_one, ListType.OLD_LOOK_HOUSE).isEmpty());
    }

    @Test
    public void sampleRowsShowThroughItemAdapter() {
        List<Map<Integer, Object>> rows = DefaultDataUtils.getListData(ListType.OLD);
        assertEquals(9, rows.size());
        assertEquals(10, DefaultDataUtils.getListData(ListType.NEW).size());
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View row = new ItemAdapter(RuntimeEnvironment.getApplication(), R.layout.adapter_house_item_two, rows)
                .getView(0, null, list);
        assertEquals("精装黄金三楼通透两居室", ((TextView) row.findViewById(R.id.adapter_house_item_two_name)).getText().toString());
        assertEquals("58万", ((TextView) row.findViewById(R.id.adapter_house_item_two_price)).getText().toString());
        ImageView image = row.findViewById(R.id.adapter_house_item_two_image);
        assertEquals(R.drawable.house, shadowOf(image.getDrawable()).getCreatedFromResId());

        List<AdapterModel> models = DefaultDataUtils.getTestDataAdapterModel();
        assertEquals(22, models.size());
        // The first and last of the 22 models are one object, so changing either changes both.
        assertSame(models.get(0), models.get(21));
        assertEquals("怀特 翰墨儒林", models.get(0).getAdapterHouseName());
    }
}
