/*
 * Base screen for house lists that subclasses drive through injected strategies. A subclass sets
 * the condition, list, load-more and detail interfaces, then calls setAdapterData with a BaseModel
 * holding ids, labels and urls. setAdapterData fills the title and filter labels, wires scrolling
 * and item clicks, fetches filter conditions in the background and starts the first list load.
 * Tapping a filter label opens a popup built from the server conditions, or from default data when
 * none apply; picking a leaf writes it into the search model and reloads. Scrolling to the last
 * row at rest requests the next page while pages remain.
 */
package com.obbeza.ui.list;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.condition.CommonJsonModel;
import com.obbeza.service.data.condition.ConditionJsonModel;
import com.obbeza.ui.R;
import com.obbeza.ui.list.interfaces.IConditionNetwork;
import com.obbeza.ui.list.interfaces.IHouseDetails;
import com.obbeza.ui.list.interfaces.IListDataNetWork;
import com.obbeza.ui.list.interfaces.ILoadData;
import com.obbeza.util.defaultdata.DefaultDataUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源列表页的框架：标题、顶部视图、筛选标签及其菜单、第一页和滑到底部的下一页、列表项点击
 */
public class BaseHouseActivity extends Activity {

    /**
     * All four interfaces must be set before setAdapterData, which calls houseDetails and
     * listDataNetWork directly and starts a task that uses conditionNetwork.
     */
    private IConditionNetwork conditionNetwork;
    private IListDataNetWork<?> listDataNetWork;
    private ILoadData loadData;
    private IHouseDetails houseDetails;
    private ItemAdapter itemAdapter;
    private BaseModel baseModel;
    /** 服务器返回的筛选条件，未返回时用默认数据 */
    private ConditionJsonModel conditionData;
    /** 列表底部的加载视图 */
    protected View footerView;
    /**
     * Index of the last visible row, updated on every onScroll and read when scrolling stops.
     */
    private int visibleLastIndex = 0;

    public void setConditionNetwork(IConditionNetwork conditionNetwork) {
        this.conditionNetwork = conditionNetwork;
    }

    public void setListDataNetWork(IListDataNetWork<?> listDataNetWork) {
        this.listDataNetWork = listDataNetWork;
    }

    public void setLoadData(ILoadData loadData) {
        this.loadData = loadData;
    }

    public void setHouseDetails(IHouseDetails houseDetails) {
        this.houseDetails = houseDetails;
    }

    public ItemAdapter getItemAdapter() {
        return itemAdapter;
    }

    public void setItemAdapter(ItemAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    /**
     * 按配置初始化列表页，获取筛选条件并加载第一页
     */
    public void setAdapterData(BaseModel baseModel) {
        // Kept because menu clicks and paging later read its texts, search model and page info.
        this.baseModel = baseModel;
        ((TextView) findViewById(R.id.new_house_title)).setText(baseModel.getHouseTitleId());
        findViewById(baseModel.getHouseTopViewId()).setVisibility(View.VISIBLE);
        // getAreas and getTexts are parallel arrays, so the texts array must be at least as long
        // as the areas array.
        for (int i = 0; i < baseModel.getAreas().length; i++) {
            ((TextView) findViewById(baseModel.getAreas()[i])).setText(baseModel.getTexts()[i]);
        }
        // Inflated with no parent and its loading part hidden; this method doesn't attach it to
        // the list.
        footerView = getLayoutInflater().inflate(R.layout.house_list_wait_load, null);
        footerView.findViewById(R.id.house_list_wait_load_relative).setVisibility(View.GONE);
        ListView listView = (ListView) findViewById(baseModel.getListViewId());
        listView.setOnScrollListener(new HouseOnScrollListener());
        houseDetails.showDetail(this, listView);
        // Conditions load on a worker thread while the first page starts at once, so a tap before
        // the reply arrives falls back to default data.
        new ConditionAsyncTask().execute(baseModel.getConditionURL());
        listDataNetWork.startListTask(baseModel);
    }

    /**
     * 点击筛选标签弹出菜单；选中后显示在标签上，放入筛选条件并重新加载列表
     */
    public void bindEventArea(int[] areas, final int bottomImageId, final ListType listType) {
        // Indexes line up with baseModel.getTexts(), so setAdapterData must run first or baseModel
        // is still null.
        for (int i = 0; i < areas.length; i++) {
            // 标签显示选中项后，菜单仍按标签原来的文字取
            final String text = baseModel.getTexts()[i];
            findViewById(areas[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, List<String>> menu = getConditionMenu(text);
                    // Empty when conditions haven't arrived or failed, or when the label text has
                    // no case in getConditionMenu.
                    if (menu.isEmpty()) {
                        menu = DefaultDataUtils.getDefaultArea(view.getId(), listType);
                    }
                    showAreaMenu((TextView) view, menu, findViewById(bottomImageId));
                }
            });
        }
    }

    private void showAreaMenu(final TextView area, final Map<String, List<String>> menu, View anchor) {
        final ListView menuView = new ListView(this);
        final PopupWindow popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Keys keep the map's order; a key mapped to a list opens a second level, and a key mapped
        // to null is a leaf.
        final List<String> firstLevel = new ArrayList<String>(menu.keySet());
        setMenuItems(menuView, firstLevel);
        menuView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The list currently on screen, compared by reference to tell the first level from a
            // submenu.
            private List<String> shown = firstLevel;

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only first-level taps can open a submenu; inside a submenu every tap is a leaf.
                // E.g. tapping 楼层 under 更多 swaps in the floor items, and tapping one of those
                // closes the popup.
                List<String> secondLevel = shown == firstLevel ? menu.get(shown.get(position)) : null;
                if (secondLevel != null) {
                    shown = secondLevel;
                    setMenuItems(menuView, secondLevel);
                    return;
                }
                // 菜单项为"名称:id:条件名"或只有名称
                String[] item = shown.get(position).split(":");
                area.setText(item[0]);
                // E.g. "3室:5:room" sets the label to 3室 and calls setCondition("room", "5"); an
                // item with any other number of parts only changes the label, so names must not
                // contain ':'.
                if (item.length == 3) {
                    baseModel.getSearchModel().setCondition(item[2], item[1]);
                }
                popupWindow.dismiss();
                // Reloads with the updated search model after the popup has closed.
                listDataNetWork.startListTask(baseModel);
            }
        });
        popupWindow.showAsDropDown(anchor);
    }

    private void setMenuItems(ListView menuView, List<String> items) {
        List<String> names = new ArrayList<String>();
        for (String item : items) {
            // Shows only the part before the first ':', so "3室:5:room" is listed as 3室 and the id
            // and key stay hidden.
            names.add(item.split(":")[0]);
        }
        menuView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }

    /**
     * 把服务器的筛选条件转为菜单，标签文字决定用哪几种条件
     */
    private Map<String, List<String>> getConditionMenu(String text) {
        Map<String, List<String>> menu = new LinkedHashMap<String, List<String>>();
        // Null until ConditionAsyncTask succeeds.
        if (conditionData == null) {
            return menu;
        }
        // Matches the label's original text; 面积 maps to the aspect list, and any other label gives
        // an empty menu.
        switch (text) {
            case "面积":
                putItems(menu, conditionData.getAspect(), "aspect");
                break;
            case "户型":
                putItems(menu, conditionData.getRoom(), "room");
                break;
            case "总价":
                putItems(menu, conditionData.getPrice(), "price");
                break;
            case "更多":
                // Groups with no items are left out, so 更多 can end up empty and fall back to
                // default data.
                putGroup(menu, "房龄", conditionData.getHouseage(), "houseage");
                putGroup(menu, "楼层", conditionData.getFloor(), "floor");
                putGroup(menu, "装修情况", conditionData.getDecorate(), "decorate");
                break;
            default:
                break;
        }
        return menu;
    }

    private void putItems(Map<String, List<String>> menu, List<? extends CommonJsonModel> models, String key) {
        for (String item : menuItems(models, key)) {
            // Each item is a first-level leaf; identical strings collapse into one key.
            menu.put(item, null);
        }
    }

    private void putGroup(Map<String, List<String>> menu, String name, List<? extends CommonJsonModel> models,
            String key) {
        List<String> items = menuItems(models, key);
        if (!items.isEmpty()) {
            menu.put(name, items);
        }
    }

    /**
     * 菜单项"名称:id:条件名"
     */
    private List<String> menuItems(List<? extends CommonJsonModel> models, String key) {
        List<String> items = new ArrayList<String>();
        if (models != null) {
            for (CommonJsonModel model : models) {
                // E.g. name A, id 2 and key aspect give "A:2:aspect".
                items.add(model.getName() + ":" + model.getId() + ":" + key);
            }
        }
        return items;
    }

    class ConditionAsyncTask extends AsyncTask<String, Void, JsonResult<ConditionJsonModel>> {
        @Override
        protected JsonResult<ConditionJsonModel> doInBackground(String... urls) {
            // Only the first url passed to execute is used.
            return conditionNetwork.getConditionData(urls[0]);
        }

        @Override
        protected void onPostExecute(JsonResult<ConditionJsonModel> result) {
            // A null or failed result keeps whatever conditions were stored before.
            if (result != null && result.isStatus()) {
                conditionData = result.getData();
            }
        }
    }

    /**
     * 滑到底部时显示加载视图并加载下一页
     */
    class HouseOnScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // The adapter must be set before scrolling; lastIndex is the position of the final row
            // it holds.
            int lastIndex = view.getAdapter().getCount() - 1;
            // E.g. on page 2 of 5 with rows 0 to 19 and row 19 visible at rest, the next page
            // loads; on page 5 of 5, or with no page info, the footer's loading part is hidden
            // instead.
            if (scrollState == SCROLL_STATE_IDLE && visibleLastIndex == lastIndex && baseModel.getPage() != null
                    && baseModel.getPage().getPage() < baseModel.getPage().getTotalPage()) {
                footerView.findViewById(R.id.house_list_wait_load_relative).setVisibility(View.VISIBLE);
                loadData.loadData(baseModel);
            } else {
                footerView.findViewById(R.id.house_list_wait_load_relative).setVisibility(View.GONE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // E.g. first visible row 12 with 8 rows visible gives 19.
            visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        }
    }

    /**
     * 返回
     */
    public class HouseOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
