/*
 * Shows the signed-in user's followed new-house projects as a paged list, where each row carries
 * its related news links and an action to stop following. onCreate requests page 1 through
 * ListPageAsyncTask. The scroll listener records the last visible index and requests currentPage
 * again when scrolling stops at the bottom. Each non-empty page advances currentPage, is appended
 * to the shared dataList and is rebound through a fresh HouseListAdapter. CancelAsyncTask removes
 * a row by its position once the server reports success, and updateTotalCountUI keeps the count
 * header equal to dataList's size.
 */
package com.obbeza.ui.my;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obbeza.Global;
import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.my.AttentionNewHouseModel;
import com.obbeza.service.data.news.NewsItemModel;
import com.obbeza.service.image.DownloadImageTask;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;
import com.obbeza.ui.list.newhouse.NewHouseDetailsActivity;
import com.obbeza.ui.news.NewsDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAttentionNewHouseActivity  extends Activity {

    private ClickListener clickListener = new ClickListener();
    private View noDataView;
    private View loadingView;
    private ListView listView;
    /**
     * Set by onScroll to firstVisibleItem + visibleItemCount - 1; onScrollStateChanged compares it
     * with the list's last index to decide whether to load the next page.
     */
    private int visibleLastIndex = 0;   //最后的可视项索引
    private int visibleItemCount;       // 当前窗口可见项总数
    /**
     * Page number sent with the next request; it advances only when a fetch returns a non-empty
     * list, so a failed or empty fetch asks for the same page on the next scroll to the bottom.
     */
    private int currentPage = 1;
    /**
     * The one list that every HouseListAdapter wraps; pages append to it and cancelling removes
     * from it.
     */
    private List<AttentionNewHouseModel> dataList = new ArrayList<AttentionNewHouseModel>();

    private static String LIST_URL = "https://api.house-portal.example/test/member/attentionxfList";
    private static String CANCEL_ATTENTION_URL = "https://api.house-portal.example/test/xinfang/attention";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_common_house_list);
        PushAgent.getInstance(this).onAppStart();
        TextView titleView = (TextView)this.findViewById(R.id.title);
        titleView.setText(getString(R.string.my_attention_new_house));

        loadingView = this.findViewById(R.id.loading_relative);
        noDataView = this.findViewById(R.id.no_date_tip);
        listView = (ListView) findViewById(R.id.my_common_house_list);
        // Paging is driven only from this listener after the first page.
        listView.setOnScrollListener(new OnScrollListener());
        // clicks
        findViewById(R.id.back).setOnClickListener(clickListener);

        // 加载第一页数据
        ListPageAsyncTask listPageAsyncTask = new ListPageAsyncTask(this);
        // The first request uses page "1", which is also what lets a failed first load switch to
        // the empty view.
        listPageAsyncTask.execute(String.valueOf(currentPage));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page and duration tracking for the analytics agent; paired with the calls in onPause.
        MobclickAgent.onPageStart("MyAttentionNewHouseActivity"); //统计页面
        MobclickAgent.onResume(this);           //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyAttentionNewHouseActivity");
        MobclickAgent.onPause(this);
    }


    /**
     * 点击事件监听类
     *
     */
    class ClickListener implements View.OnClickListener {
        public void onClick( View v) {
            switch(v.getId()) {
                case R.id.back:
                    MyAttentionNewHouseActivity.this.finish();
                    break;
            }
        }

    }

    /**
     * 列表适配器类
     */
    private class HouseListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<AttentionNewHouseModel> list;

        public HouseListAdapter( Context context, List<AttentionNewHouseModel> list) {
            this.inflater = LayoutInflater.from(context);
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.my_attention_new_house_list_item, parent, false);
                holder = new ViewHolder();
                holder.adapterHouseImageOne = (ImageView) convertView.findViewById(R.id.adapter_house_image_one);
                holder.adapterHouseContentOne = (TextView) convertView.findViewById(R.id.adapter_house_content_one);
                holder.adapterHouseContentTwo = (TextView) convertView.findViewById(R.id.adapter_house_content_two);
                holder.adapterHouseContentThree = (TextView) convertView.findViewById(R.id.adapter_house_content_three);
                holder.adapterHouseContentFour = (TextView) convertView.findViewById(R.id.adapter_house_content_four);
                holder.itemAction = (TextView) convertView.findViewById(R.id.item_action);
                holder.relatedNewsList = (LinearLayout) convertView.findViewById(R.id.related_news_list);

                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }

            //Bind the data efficiently with the holder.
            final AttentionNewHouseModel house = list.get(position);
            // 绑定详情点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                // The click opens the house details and passes the captured house's id as "hid".
                public void onClick(View v) {
                    Intent newHouseDetails = new Intent(getApplicationContext(),NewHouseDetailsActivity.class);
                    newHouseDetails.putExtra("hid", house.getId());
                    startActivity(newHouseDetails);
                }
            });

            new DownloadImageTask().doInBackground(house.getTitlepic(),
                    holder.adapterHouseImageOne, R.drawable.house);

            holder.adapterHouseImageOne.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.adapterHouseContentOne.setText(house.getName());
            holder.adapterHouseContentTwo.setText(house.getAverageprice());
            holder.adapterHouseContentThree.setText(house.getPlace());
            holder.adapterHouseContentFour.setText(house.getAddress());

            // 动态添加相关资讯列表
            holder.relatedNewsList.removeAllViews();
            // A recycled row still holds the news rows of the house it showed before, so
            // removeAllViews above is needed; without it the news rows would pile up on every
            // rebind.
            if(house.getNews() != null && house.getNews().size() > 0) {
                for(final NewsItemModel news : house.getNews()) {
                    // Inflated with the parent only for layout parameters (attachToRoot false),
                    // then added to this row's news container by hand.
                    View itemView = inflater.inflate(R.layout.my_attention_new_house_related_news_list_item, parent, false);
                    TextView newsTime = (TextView)itemView.findViewById(R.id.news_time);
                    TextView newsTitle = (TextView)itemView.findViewById(R.id.news_title);
                    newsTime.setText(news.getPublished());
                    newsTitle.setText(news.getTitle());
                    // 点击打开详情
                    itemView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Intent newsDetailIntent = new Intent(getApplicationContext(),NewsDetailActivity.class);
                            // The detail screen receives a fixed section label plus the news
                            // item's url.
                            newsDetailIntent.putExtra("newsTypeName","相关资讯");
                            newsDetailIntent.putExtra("url", news.getUrl());
                            startActivity(newsDetailIntent);
                        }
                    });
                    holder.relatedNewsList.addView(itemView);
                }

            }

            //取消关注
            holder.itemAction.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CancelAsyncTask cancelAsyncTask = new CancelAsyncTask();
                    // The position is passed as a string and comes back in the result map, where
                    // it picks the dataList entry to remove.
                    cancelAsyncTask.execute(house.getId(), String.valueOf(position));
                }
            });

            return convertView;
        }

        /**
         * Caches the child views of one row so findViewById runs only when a row is first
         * inflated.
         */
        private class ViewHolder {
            ImageView adapterHouseImageOne;
            TextView adapterHouseContentOne,adapterHouseContentTwo,adapterHouseContentThree,adapterHouseContentFour;
            TextView itemAction;
            LinearLayout relatedNewsList;
        }
    }


    /**
     * 异步加载分页
     */
    class ListPageAsyncTask extends AsyncTask<String, Void, JsonResult<List<AttentionNewHouseModel>>> {
        /**
         * Spinner shown for every page request, including scroll-triggered ones, and dismissed in
         * onPostExecute.
         */
        private ProgressDialog progressDialog;
        /**
         * Kept from the request so onPostExecute can tell a failed first page from a failed later
         * page.
         */
        private String page;

        ListPageAsyncTask(Context context) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(true);
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("数据加载中...");
            progressDialog.show();
        }

        @Override
        protected JsonResult<List<AttentionNewHouseModel>> doInBackground(String... params) {
            JsonResult<List<AttentionNewHouseModel>> jsonResult = null;

            page = params[0];

            // An empty auth string means nobody is signed in, so no request is sent and the result
            // stays null.
            if(!Global.USER_AUTH_STR.equals("")) {
                HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
                Map<String, String> map = new HashMap<String, String>();
                map.put("cityid", Global.NOW_CITY_ID);
                map.put("authstr", Global.USER_AUTH_STR);
                map.put("page",page);

                Optional<JsonResult<List<AttentionNewHouseModel>>> dataOption = httpClientUtils.getUnsignedListByData(LIST_URL, map, AttentionNewHouseModel.class);
                if (dataOption.isPresent() && dataOption.get().getData() != null && dataOption.get().getData().size() > 0) {
                    // 分页加1
                    currentPage = currentPage + 1;
                    jsonResult = dataOption.get();
                }
            }

            return jsonResult;
        }

        @Override
        protected void onPostExecute(JsonResult<List<AttentionNewHouseModel>> result) {
            // 隐藏分页加载显示
            loadingView.setVisibility(View.GONE);
            // 关闭进度条
            progressDialog.dismiss();

            if (result != null && result.isStatus()) {

                // getTotal is a string parsed as an int; a non-numeric value throws
                // NumberFormatException here.
                if (Integer.parseInt(result.getTotal()) > 0 && result.getData() != null) {
                    // add new data to old dataList

                    dataList.addAll(result.getData());

                    // A new adapter over the same dataList is set for every page, which resets
                    // scrolling, so setSelection restores it: with rows 10..19 visible
                    // (firstVisibleItem 10, visibleItemCount 10, visibleLastIndex 19) the
                    // selection is 19 - 10 + 1 = 10, the row that was first visible.
                    listView.setAdapter(new HouseListAdapter(getApplicationContext(),dataList));
                    // 定位到加载前的可视位置
                    listView.setSelection(visibleLastIndex - visibleItemCount + 1);
                    updateTotalCountUI(dataList.size());
                } else {
                    // 隐藏列表展示空页面
                    listView.setVisibility(View.GONE);
                    // A successful response with a zero total hides the list and shows the empty
                    // view; the count still reports dataList's size.
                    noDataView.setVisibility(View.VISIBLE);
                    updateTotalCountUI(dataList.size());
                }

            } else {    // 隐藏列表展示空页面
                // A failed later page leaves the loaded list as it is; only a failure on page "1"
                // switches to the empty view with a count of 0.
                if(page.equalsIgnoreCase("1")) {
                    listView.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    updateTotalCountUI(0);
                }
            }
        }
    }

    /**
     * update tile area UI <br>
     */
    private void updateTotalCountUI(int totalCount) {
        TextView view = (TextView) this.findViewById(R.id.total_count_desc);
        // The count is formatted as a string into the total_attention_new_house_count resource.
        view.setText(String.format(getString(R.string.total_attention_new_house_count), String.valueOf(totalCount)));
    }

    public class OnScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            //由于是异步请求，所以需要等请求完成后处理. 每次滑动到底部的时候更新一页
            //开启隐藏中的footerView

            int itemsLastIndex = listView.getAdapter().getCount() - 1; //数据集最后一项的索引
            // itemsLastIndex counts data rows only, so header and footer views are added to match
            // visibleLastIndex, which counts all list children; with 10 rows and none of either,
            // lastIndex is 9 and a load starts once row 9 is visible and scrolling stops.
            Log.d("itemsLastIndex", "itemsLastIndex===" + itemsLastIndex);

            int lastIndex = itemsLastIndex + ((ListView) view).getHeaderViewsCount() + ((ListView) view).getFooterViewsCount();
            Log.d("meessage-> lastIndex",lastIndex + ": visibleLastIndex==" + visibleLastIndex);

            // A load starts only when the list comes to rest at the bottom; any other state change
            // hides the loading view.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
                loadingView.setVisibility(View.VISIBLE);
                Log.d("footerView","footerView end");
                //0:异步加载分页
                ListPageAsyncTask listPageAsyncTask = new ListPageAsyncTask(MyAttentionNewHouseActivity.this);
                listPageAsyncTask.execute(String.valueOf(currentPage));
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Qualified with the outer this because the parameter has the same name as the field.
            MyAttentionNewHouseActivity.this.visibleItemCount = visibleItemCount;
            visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        }
    }

    /**
     * 取消关注异步操作
     */
    class CancelAsyncTask extends AsyncTask<String, Void, Map<String,String>> {
        private String id,position;

        @Override
        protected Map<String,String> doInBackground(String... params) {
            // Stays empty when the request gives no response, and onPostExecute treats an empty
            // map as failure.
            Map<String,String> resultMap = new HashMap<String, String>();

            id = params[0];
            position = params[1];

            HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
            Map<String, String> map = new HashMap<String, String>();
            map.put("authstr", Global.USER_AUTH_STR);
            map.put("cityid", Global.NOW_CITY_ID);
            map.put("id", id);

            Optional<Map<String,String>> dataOption = httpClientUtils.getUnsignedMap(CANCEL_ATTENTION_URL,
                    map, String.class);
            // 封装响应对象
            if (dataOption.isPresent()) {
                resultMap.put("status", dataOption.get().get("status"));
                resultMap.put("message", dataOption.get().get("message"));
                resultMap.put("position",position);
            }

            return resultMap;
        }

        @Override
        protected void onPostExecute(Map<String,String> data) {
            super.onPostExecute(data);
            if (data.size() > 0 && data.get("status").equalsIgnoreCase("true")) {
                Toast.makeText(getApplicationContext(), data.get("message"), Toast.LENGTH_SHORT).show();
                // The status is compared as the string "true"; on success the row at the echoed
                // position leaves dataList, the adapter that is currently set is notified, and the
                // count is refreshed.
                dataList.remove(Integer.parseInt(data.get("position")));
                ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                updateTotalCountUI(dataList.size());
            }else {
                Toast.makeText(getApplicationContext(), data.get("message"), Toast.LENGTH_SHORT).show();
            }
        }
    }


}
