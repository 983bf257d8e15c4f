/*
 * Static helpers for house-listing screens. They seed empty lists with one placeholder entry, fill
 * a TextView with HTML or a fallback, and turn a loose key=value string into a typed object by
 * rewriting it into HOCON, rendering that as JSON and binding it with Jackson. They also build
 * hard-coded filter menus and sample rows, chosen by ListType and a clicked view id. The class
 * holds no state, so calls need no order; each call builds new collections, apart from the two
 * methods that append to a caller's list.
 */
package com.obbeza.util.defaultdata;

import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.typesafe.config.ConfigFactory;
import com.typesafe.config.ConfigRenderOptions;
import com.obbeza.ui.R;
import com.obbeza.ui.list.AdapterModel;
import com.obbeza.ui.list.ListType;
import com.obbeza.ui.list.adapter.HouseListItemModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and keeps no fields, so calls never affect one another.
 */
public class DefaultDataUtils {
    /**
     * Adds a placeholder row only when the list is empty, so a list that already has rows is never
     * changed; a null list fails on size().
     */
    public static void setDefaultHint(List<Map<Integer, Object>> datas,
            String defaultString) {

        if (datas.size()==0) {
            // The placeholder text is stored under key 0, the only key in this one-entry map, and
            // the rest of the program must read it from there.
            Map<Integer, Object> map=new HashMap<Integer, Object>();
            map.put(0, defaultString);
            datas.add(map);
        }



    }

    /**
     * Fills the view with the value read as HTML, or with a fixed placeholder text when there is
     * nothing to show.
     */
    public static void setValue(String value, TextView textView) {
        // Null and "" both get the placeholder; a string of only spaces is not empty, so it goes
        // through fromHtml and may display as blank.
        if (value == null || value.isEmpty()) {
            textView.setText("暂无");
        } else {
            // Html.fromHtml turns tags into styled spans, so markup in the value is rendered
            // rather than shown as literal text.
            textView.setText(Html.fromHtml(value));
        }

    }

    /**
     * Same rule as setDefaultHint for the model list: one item built from the given string is
     * added only when the list has no items.
     */
    public static void setDefaultHouseCommonList(
            List<HouseListItemModel> houseListItemModels, String s) {
        if (houseListItemModels.size() == 0) {
            houseListItemModels.add(new HouseListItemModel(s));
        }

    }

    /**
     * Returns null when Jackson cannot read or map the JSON. Parse errors from the config library
     * are unchecked exceptions and are not caught, so they reach the caller, and a null value
     * throws at the first replaceAll.
     */
    public static <T> T convertObjectByString(String value, Class<T> entityClass) {
        // A new ObjectMapper is made on every call, so no mapper configuration is shared between
        // calls.
        ObjectMapper mapper = new ObjectMapper();
        T entity = null;
        try {
            String str = value.replaceAll("http://", "").replaceAll("=", ":")
                    .replaceAll(":,", ":null,").replaceAll("#", "＃")
                    .replaceAll("\n", "");
            // The cityid strip runs only when a "?" is present; in the example the text shrinks to
            // "{a:null, b:x.com/p}".
            if (str.indexOf("?") != -1) {
                Log.d("DefaultDataUtils->>>site", str);
                // By this point every "=" has already become ":", so in practice only the ":"
                // branch of the pattern can match.
                str = str.replaceAll("\\?cityid(=|:)[0-9]+", "");
            }
            // The text is wrapped under a "temp" key so it parses as one HOCON document whose root
            // is an object, even when the value is a bare object body.
            String objectStr = String.format("{temp:%s}", str);
            Log.d("DefaultDataUtils->>>convertObjectByString", objectStr);
            // HOCON accepts unquoted keys and strings; a concise render gives strict JSON, e.g.
            // {"a":null,"b":"x.com/p"}, which Jackson can read. getObject throws if "temp" is not
            // an object.
            String json = ConfigFactory.parseString(objectStr).getObject("temp")
                    .render(ConfigRenderOptions.concise());
            // 值以 http://... key=value 形式给出，先转换为JSON再解析
            entity = mapper.readValue(json, entityClass);
        } catch (IOException e) {
            // On an IOException the stack trace and message are logged, and entity stays null.
            e.printStackTrace();
            // Jackson's processing and mapping exceptions extend IOException, so bad JSON and
            // fields that do not match the target class also end up here.
            Log.d("DefaultDataUtils->>>convertObjectByString", e.getMessage());
        }
        return entity;
    }

    /**
     * Builds the option menu for one filter tab. A key with a null value is a single option, and a
     * key with a list opens a second level of sub-options. An unknown id or a list type with no
     * case returns an empty map, and a null listType throws in the switch.
     */
    public static Map<String, List<String>> getDefaultArea(int clickedId, ListType listType) {
        // LinkedHashMap keeps insertion order, so options appear in the order they are put below,
        // with the "all" or unlimited entry first.
        Map<String, List<String>> defaultAreaMap = new LinkedHashMap<>();
        // This starts as null and is only given a new list in the two-level cases, each time
        // before it is added to.
        List<String> defaultArea = null;
        switch (listType) {
            case OLD:
                switch (clickedId) {
                    // The plain id and its gone_ twin build the same entries under each list type
                    // that handles both, so an edit to one case must be copied to its twin.
                    case R.id.house_area_one:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("平房", null);
                        defaultAreaMap.put("楼房", null);
                        defaultAreaMap.put("四合院", null);
                        break;

                    case R.id.gone_house_area_one:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("平房", null);
                        defaultAreaMap.put("楼房", null);
                        defaultAreaMap.put("四合院", null);
                        break;

                    // Two-level case: "全部区域" maps to null and has no sub-options, and each
                    // district maps to its list of streets.
                    case R.id.house_area_two:
                        defaultArea = new ArrayList<>();
                        defaultAreaMap.put("全部区域", null);

                        defaultArea.add("金水东路");
                        defaultArea.add("金水路");
                        defaultArea.add("海淀路");
                        defaultArea.add("管城回族路");
                        defaultAreaMap.put("金水区", defaultArea);


                        // A new list is made here so that the first district keeps its own streets
                        // and does not share this second list.
                        defaultArea = new ArrayList<>();
                        defaultArea.add("金水东路1");
                        defaultArea.add("金水路1");
                        defaultArea.add("海淀路1");
                        defaultArea.add("管城回族路1");
                        defaultAreaMap.put("海淀区", defaultArea);
                        // The same list object is stored under two keys, so a change to one
                        // district's streets also shows under the other.
                        defaultAreaMap.put("管城回族区", defaultArea);
                        break;
                    case R.id.gone_house_area_two:
                        defaultArea = new ArrayList<>();
                        defaultAreaMap.put("全部区域", null);

                        defaultArea.add("金水东路");
                        defaultArea.add("金水路");
                        defaultArea.add("海淀路");
                        defaultArea.add("管城回族路");
                        defaultAreaMap.put("金水区", defaultArea);


                        defaultArea = new ArrayList<>();
                        defaultArea.add("金水东路1");
                        defaultArea.add("金水路1");
                        defaultArea.add("海淀路1");
                        defaultArea.add("管城回族路1");
                        defaultAreaMap.put("海淀区", defaultArea);
                        defaultAreaMap.put("管城回族区", defaultArea);
                        break;
                    case R.id.house_area_three:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("100万", null);
                        defaultAreaMap.put("100-200万", null);
                        defaultAreaMap.put("200-300万", null);
                        break;

                    case R.id.gone_house_area_three:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("100万", null);
                        defaultAreaMap.put("100-200万", null);
                        defaultAreaMap.put("200-300万", null);
                        break;
                    case R.id.house_area_four:

                        defaultAreaMap.put("特色", null);
                        defaultAreaMap.put("装修情况", null);
                        defaultAreaMap.put("开盘时间", null);
                        defaultAreaMap.put("排序", null);
                        break;

                    case R.id.gone_house_area_four:

                        defaultAreaMap.put("特色", null);
                        defaultAreaMap.put("装修情况", null);
                        defaultAreaMap.put("开盘时间", null);
                        defaultAreaMap.put("排序", null);
                        break;

                    // Ids without a case leave the map empty, and the empty map is what gets
                    // returned.
                    default:
                        break;
                }

                break;
            case NEW:
                switch (clickedId) {
                    case R.id.house_area_one:
                        defaultArea = new ArrayList<>();
                        // Under NEW, each entry is a "name:id:area" string, such as "桥东区:1:area",
                        // so a reader of the map must split on ":" to get the name and the numeric
                        // id.
                        defaultAreaMap.put("全部区域:0:area", null);

                        // Street ids here are five digits, while their districts use 1 and 2:
                        // 10001 to 10004 for district 1 and 20001 to 20004 for district 2.
                        defaultArea.add("北道岔:10001:area");
                        defaultArea.add("长征街:10002:area");
                        defaultArea.add("大经街:10003:area");
                        defaultArea.add("东风西路:10004:area");
                        defaultAreaMap.put("桥东区:1:area", defaultArea);


                        defaultArea = new ArrayList<>();
                        defaultArea.add("北杜:20001:area");
                        defaultArea.add("滨河:20002:area");
                        defaultArea.add("城角:20003:area");
                        defaultArea.add("东五里:20004:area");
                        defaultAreaMap.put("桥西区:2:area", defaultArea);

                        break;

                    // This twin does not match house_area_one under NEW: it builds the plain-name
                    // district map with no id suffixes.
                    case R.id.gone_house_area_one:
                        defaultArea = new ArrayList<>();
                        defaultAreaMap.put("全部区域", null);

                        defaultArea.add("金水东路");
                        defaultArea.add("金水路");
                        defaultArea.add("海淀路");
                        defaultArea.add("管城回族路");
                        defaultAreaMap.put("金水区", defaultArea);


                        defaultArea = new ArrayList<>();
                        defaultArea.add("金水东路1");
                        defaultArea.add("金水路1");
                        defaultArea.add("海淀路1");
                        defaultArea.add("管城回族路1");
                        defaultAreaMap.put("海淀区", defaultArea);
                        defaultAreaMap.put("管城回族区", defaultArea);
                        break;

                    // A single-level price menu with only two options.
                    case R.id.house_area_two:
                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("10000元/m²以下", null);

                        break;
                    case R.id.gone_house_area_two:
                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("10000元/m²以下", null);

                        break;
                    case R.id.house_area_three:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("住宅", null);
                        defaultAreaMap.put("适用经济房", null);
                        defaultAreaMap.put("写字楼", null);


                        break;

                    case R.id.gone_house_area_three:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("住宅", null);
                        defaultAreaMap.put("适用经济房", null);
                        defaultAreaMap.put("写字楼", null);


                        break;
                    case R.id.house_area_four:

                        defaultAreaMap.put("特色", null);
                        defaultAreaMap.put("装修情况", null);
                        defaultAreaMap.put("开盘时间", null);
                        defaultAreaMap.put("排序", null);
                        break;

                    case R.id.gone_house_area_four:

                        defaultAreaMap.put("特色", null);
                        defaultAreaMap.put("装修情况", null);
                        defaultAreaMap.put("开盘时间", null);
                        defaultAreaMap.put("排序", null);
                        break;
                    default:
                        break;
                }
                break;
            // LOOK_HOUSE has no gone_ cases, so those ids fall through to default and return an
            // empty map.
            case LOOK_HOUSE:

                switch (clickedId) {
                    case R.id.house_area_one:
                        defaultArea = new ArrayList<>();
                        defaultAreaMap.put("全部区域", null);

                        defaultArea.add("金水东路");
                        defaultArea.add("金水路");
                        defaultArea.add("海淀路");
                        defaultArea.add("管城回族路");
                        defaultAreaMap.put("金水区", defaultArea);


                        defaultArea = new ArrayList<>();
                        defaultArea.add("金水东路1");
                        defaultArea.add("金水路1");
                        defaultArea.add("海淀路1");
                        defaultArea.add("管城回族路1");
                        defaultAreaMap.put("海淀区", defaultArea);
                        defaultAreaMap.put("管城回族区", defaultArea);
                        break;

                    // Tabs two and three get identical price options under LOOK_HOUSE.
                    case R.id.house_area_two:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("100万", null);
                        defaultAreaMap.put("100-200万", null);
                        defaultAreaMap.put("200-300万", null);

                        break;

                    case R.id.house_area_three:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("100万", null);
                        defaultAreaMap.put("100-200万", null);
                        defaultAreaMap.put("200-300万", null);

                        break;


                    case R.id.house_area_four:

                        defaultAreaMap.put("特色", null);
                        defaultAreaMap.put("装修情况", null);
                        defaultAreaMap.put("开盘时间", null);
                        defaultAreaMap.put("排序", null);

                        break;


                    default:
                        break;
                }
                break;
            // The RENT cases build the same entries as the OLD cases, one for one, including the
            // shared street list.
            case RENT:
                switch (clickedId) {
                    case R.id.house_area_one:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("平房", null);
                        defaultAreaMap.put("楼房", null);
                        defaultAreaMap.put("四合院", null);
                        break;

                    case R.id.gone_house_area_one:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("平房", null);
                        defaultAreaMap.put("楼房", null);
                        defaultAreaMap.put("四合院", null);
                        break;

                    case R.id.house_area_two:
                        defaultArea = new ArrayList<>();
                        defaultAreaMap.put("全部区域", null);

                        defaultArea.add("金水东路");
                        defaultArea.add("金水路");
                        defaultArea.add("海淀路");
                        defaultArea.add("管城回族路");
                        defaultAreaMap.put("金水区", defaultArea);


                        defaultArea = new ArrayList<>();
                        defaultArea.add("金水东路1");
                        defaultArea.add("金水路1");
                        defaultArea.add("海淀路1");
                        defaultArea.add("管城回族路1");
                        defaultAreaMap.put("海淀区", defaultArea);
                        defaultAreaMap.put("管城回族区", defaultArea);
                        break;
                    case R.id.gone_house_area_two:
                        defaultArea = new ArrayList<>();
                        defaultAreaMap.put("全部区域", null);

                        defaultArea.add("金水东路");
                        defaultArea.add("金水路");
                        defaultArea.add("海淀路");
                        defaultArea.add("管城回族路");
                        defaultAreaMap.put("金水区", defaultArea);


                        defaultArea = new ArrayList<>();
                        defaultArea.add("金水东路1");
                        defaultArea.add("金水路1");
                        defaultArea.add("海淀路1");
                        defaultArea.add("管城回族路1");
                        defaultAreaMap.put("海淀区", defaultArea);
                        defaultAreaMap.put("管城回族区", defaultArea);
                        break;
                    case R.id.house_area_three:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("100万", null);
                        defaultAreaMap.put("100-200万", null);
                        defaultAreaMap.put("200-300万", null);
                        break;

                    case R.id.gone_house_area_three:

                        defaultAreaMap.put("无限", null);
                        defaultAreaMap.put("100万", null);
                        defaultAreaMap.put("100-200万", null);
                        defaultAreaMap.put("200-300万", null);
                        break;
                    case R.id.house_area_four:

                        defaultAreaMap.put("特色", null);
                        defaultAreaMap.put("装修情况", null);
                        defaultAreaMap.put("开盘时间", null);
                        defaultAreaMap.put("排序", null);
                        break;

                    case R.id.gone_house_area_four:

                        defaultAreaMap.put("特色", null);
                        defaultAreaMap.put("装修情况", null);
                        defaultAreaMap.put("开盘时间", null);
                        defaultAreaMap.put("排序", null);
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }


        // The map is new on every call, so callers may change it; the street lists inside are also
        // rebuilt each time.
        return defaultAreaMap;
    }


    /**
     * Builds sample rows as maps from view id to value. A value is either a drawable resource id
     * (Integer) or display text. Which view ids get filled depends on the row layout for the type.
     * An unhandled type returns an empty list.
     */
    public static List<Map<Integer, Object>> getListData(ListType type) {
        // One map is created and then added to the list many times, so every row is the same
        // object, and a change to one row shows in all of them.
        Map<Integer, Object> map = new HashMap<Integer, Object>();
        List<Map<Integer, Object>> data = new ArrayList<Map<Integer, Object>>();
        switch (type) {
            case NEW:
                map.put(R.id.adapter_image, R.drawable.house);
                map.put(R.id.adapter_house_name, "怀特 翰墨儒林");
                map.put(R.id.adapter_house_distance, "1.25KM");
                map.put(R.id.adapter_house_area_name, "裕华区");
                map.put(R.id.adapter_house_money, "7200元/m");
                map.put(R.id.adapter_house_address, "育才街槐安路交口南街100米路西");
                map.put(R.id.adapter_house_des, "减1000元/m  投资地产");

                // NEW gives 10 rows; OLD, RENT and LOOK_HOUSE each give 9.
                for (int i = 0; i < 10; i++) {
                    data.add(map);
                }
                break;
            case OLD:
                map.put(R.id.adapter_house_item_two_image, R.drawable.house);

                map.put(R.id.adapter_house_item_two_top_mark, R.drawable.house_icons_1);
                map.put(R.id.adapter_house_item_two_bottom, R.drawable.singler);
                map.put(R.id.adapter_house_item_two_name, "精装黄金三楼通透两居室");
                map.put(R.id.adapter_house_item_two_area, "[桥东区 亚龙花园]");
                map.put(R.id.adapter_house_item_two_type, "2室2厅 95平米");
                map.put(R.id.adapter_house_item_two_des, "高档社区");
                map.put(R.id.adapter_house_item_two_des_two, "投资精选");
                map.put(R.id.adapter_house_item_two_des_three, "交通便利");
                map.put(R.id.adapter_house_item_two_des_four, "成熟商圈");
                map.put(R.id.adapter_house_item_two_price, "58万");
                for (int i = 0; i < 9; i++) {
                    data.add(map);
                }
                break;
            case RENT:
                // RENT uses the same view ids and texts as OLD, and differs only in the price
                // string.
                map.put(R.id.adapter_house_item_two_image, R.drawable.house);

                map.put(R.id.adapter_house_item_two_top_mark, R.drawable.house_icons_1);
                map.put(R.id.adapter_house_item_two_bottom, R.drawable.singler);
                map.put(R.id.adapter_house_item_two_name, "精装黄金三楼通透两居室");
                map.put(R.id.adapter_house_item_two_area, "[桥东区 亚龙花园]");
                map.put(R.id.adapter_house_item_two_type, "2室2厅 95平米");
                map.put(R.id.adapter_house_item_two_des, "高档社区");
                map.put(R.id.adapter_house_item_two_des_two, "投资精选");
                map.put(R.id.adapter_house_item_two_des_three, "交通便利");
                map.put(R.id.adapter_house_item_two_des_four, "成熟商圈");
                map.put(R.id.adapter_house_item_two_price, "2500/月");
                for (int i = 0; i < 9; i++) {
                    data.add(map);
                }


                break;
            case LOOK_HOUSE:
                // LOOK_HOUSE fills community views instead of house views, with two rate strings,
                // each paired with an up or down arrow drawable.
                map.put(R.id.community_list_name, "天然城");
                map.put(R.id.community_list_sell_houses, "出售601套");
                map.put(R.id.community_list_rent_houses, "出租27套");
                map.put(R.id.community_list_area, "[桥东区] 祁连大街122号");

                map.put(R.id.community_list_type, "7800/m²");
                map.put(R.id.community_list_split_up_rate, "0.08%");
                map.put(R.id.community_list_split_rate_up_image, R.drawable.house_up);
                map.put(R.id.community_list_split_price, "2300/月");
                map.put(R.id.community_list_split_down_rate, "0.02%");
                map.put(R.id.community_list_split_rate_down_image, R.drawable.house_down);
                for (int i = 0; i < 9; i++) {
                    data.add(map);
                }


                break;
            default:
                break;
        }
        return data;
    }

    /**
     * Returns 22 references to one AdapterModel holding the same values as the NEW sample row in
     * getListData, so changing one entry changes all 22.
     */
    public static List<AdapterModel> getTestDataAdapterModel() {
        AdapterModel adapterModel = new AdapterModel();
        adapterModel.setAdapterImage(R.drawable.house);
        adapterModel.setAdapterHouseName("怀特 翰墨儒林");
        adapterModel.setAdapterHouseDistance("1.25KM");
        adapterModel.setAdapterHouseAreaName("裕华区");
        adapterModel.setAdapterHouseMoney("7200元/m");
        adapterModel.setAdapterHouseAddress("育才街槐安路交口南街100米路西");
        adapterModel.setAdapterHouseDes("减1000元/m  投资地产");
        List<AdapterModel> data = new ArrayList<>();
        for (int i = 0; i < 22; i++) {
            data.add(adapterModel);
        }
        return data;
    }


}
