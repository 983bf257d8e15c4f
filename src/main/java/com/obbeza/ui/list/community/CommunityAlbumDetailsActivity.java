/*
 * Shows a swipeable photo album for a house or a community. onCreate reads the ids from the intent
 * and starts AlbumDetailsAsyncTask, which fetches the album off the main thread. onPostExecute
 * then builds one empty page view per picture and sets up the pager. Pictures are loaded only when
 * a page is shown: setAlbumDetails fills that page's image, keeps the header as "page/total" and
 * hands DownloadImageTask a listener that opens OldHouseDetailsActivity. contentViews and
 * pictureJsonModelList are read by the same index, so they must stay in step.
 */
package com.obbeza.ui.list.community;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.common.base.Optional;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obbeza.Global;
import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.community.CommunityAlbumDetailsJsonModel;
import com.obbeza.service.data.community.CommunityAlbumJsonModel;
import com.obbeza.service.image.DownloadImageTask;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;
import com.obbeza.ui.list.BaseDetailsActivity;
import com.obbeza.ui.list.oldhouse.OldHouseDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommunityAlbumDetailsActivity extends BaseDetailsActivity {

    private final String PICTURE_URL = "http://api.house-app.example/test/house/album";
    /**
     * Used instead of PICTURE_URL when housetype is "3", the community album case.
     */
    private final String COMMUNITY_PICTURE_URL = "http://api.house-app.example/test/community/picture";

    /**
     * Picture count as sent by the server; it is shown after the slash in the header.
     */
    private String total;
    private List<CommunityAlbumDetailsJsonModel> pictureJsonModelList;
    /**
     * 配置解析后的数组列表
     */
    private List<View> contentViews;

    /** 详情标题id */
    private final int header_title = R.id.details_title;

    // 基本页面是ContentViewPager
    private ViewPager contentViewPager;

    // 房源pid
    private String pid;
    // 房源hid
    private String hid;
    // 房源类型
    private String houseType;
    // 小区ID
    private String cid;
    // 位置
    private int position;

    /**
     * Overwritten in onCreate by the identity extra, which is null when that extra is missing,
     * then forwarded to OldHouseDetailsActivity.
     */
    private String identity = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.new_house_album_details);
        PushAgent.getInstance(this).onAppStart();
        // The caller must supply housetype, since it is compared with equals below, and position
        // as an Integer, since the cast is unboxed into an int.
        pid = (String) getIntent().getSerializableExtra("pid");
        hid = (String) getIntent().getSerializableExtra("hid");
        houseType = getIntent().getStringExtra("housetype");
        position = (Integer) getIntent().getSerializableExtra("position");
        identity = getIntent().getStringExtra("identity");

        System.out.println("pid:" + pid + "  hid: " + hid + "  position: " + position);
        pictureJsonModelList = new ArrayList<>();
        contentViews = new ArrayList<>();
        AlbumDetailsAsyncTask albumDetailsAsyncTask = new AlbumDetailsAsyncTask();
        // Only the community album needs cid; getAlbumDetails reads it on the background thread,
        // so it is set before execute.
        if (houseType.equals("3")) {
            cid = getIntent().getStringExtra("cid");
            albumDetailsAsyncTask.execute(COMMUNITY_PICTURE_URL);
        } else {
            albumDetailsAsyncTask.execute(PICTURE_URL);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CommunityAlbumDetailsActivity");
        MobclickAgent.onResume(this);

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CommunityAlbumDetailsActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Runs on the AsyncTask worker thread. Community albums send cityid and cid, while other
     * houses send housetype, hid and pid; a missing response becomes null.
     */
    public JsonResult<CommunityAlbumJsonModel> getAlbumDetails(String getPictureUrl) {
        HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
        Map<String, String> paraMap = new HashMap<>();
        // 如果是小区的相册
        if (houseType.equals("3")) {
            paraMap.put("cityid", Global.NOW_CITY_ID);
            paraMap.put("cid", cid);
        } else {
            paraMap.put("housetype", houseType);
            paraMap.put("hid", hid);
            paraMap.put("pid", pid);
        }
        Optional<JsonResult<CommunityAlbumJsonModel>> optional = httpClientUtils.getUnsignedByData(
                getPictureUrl, paraMap, CommunityAlbumJsonModel.class);
        return (optional.isPresent() ? optional.get() : null);
    }

    /**
     * @param title
     *            设置详情标题
     */
    public void setHeader(String title) {
        // Puts "title/total" under the details title id and passes it to the inherited
        // setHeader(Map); for example, title "2" with total "15" shows "2/15".
        Map<Integer, Object> valueReplaceMap = new HashMap<>();
        valueReplaceMap.put(header_title, title + "/" + total);
        setHeader(valueReplaceMap);
    }

    /**
     * 初始化视图页面 contentViewPager
     */
    private void initContentViewPager() {
        contentViewPager = (ViewPager) findViewById(R.id.new_house_album_details_view_page);
    }

    /**
     * 初始化内容侦听事件
     */
    private void initContentListener() {
        contentViewPager.setOnPageChangeListener(new ContentViewListener());
    }

    /**
     * Serves the prebuilt page views. Each page's view is also its key object, which is why
     * isViewFromObject can compare by identity and destroyItem can cast the key back to a View.
     */
    class ContentViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return contentViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = contentViews.get(position);
            Log.d("CommunityAlbumDetailsActivity->instantiateItem", "position===" + position);

            container.addView(view);

            return contentViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Log.d("CommunityAlbumDetailsActivity->destroyItem", "position===" + position);
            container.removeView((View) object);
        }

    }

    public class AlbumDetailsAsyncTask extends
            AsyncTask<String, Void, JsonResult<CommunityAlbumJsonModel>> {

        @Override
        protected JsonResult<CommunityAlbumJsonModel> doInBackground(String... urls) {
            return getAlbumDetails(urls[0]);
        }

        @Override
        protected void onPostExecute(JsonResult<CommunityAlbumJsonModel> jsonResult) {
            // 隐藏等待页面
            findViewById(R.id.new_house_album_details_list_wait_load_relative).setVisibility(
                    View.GONE);
            findViewById(R.id.details_back).setOnClickListener(new DetailsOnClickListener());
            if (jsonResult != null && jsonResult.isStatus()) {
                findViewById(R.id.new_house_album_details_linear_layout).setVisibility(
                        View.VISIBLE);
                // 初始化视图页面 contentViewPager
                initContentViewPager();

                // 初始化内容侦听事件
                initContentListener();
                // The picture list replaces the empty one made in onCreate, and the page views are
                // created below in the same order, so index i of both refers to one picture.
                List<CommunityAlbumDetailsJsonModel> data = jsonResult.getData().getList();
                setPictureJsonModelList(data);
                setTotal(jsonResult.getData().getTotal());
                // 配置解析后的数组列表
                for (int i = 0; i < data.size(); i++) {
                    // Pages start empty; each page's image is filled only when setAlbumDetails
                    // runs for that position.
                    View view = getLayoutInflater().inflate(R.layout.community_album_details_item,
                            null);
                    contentViews.add(view);
                }
                // 填入适配器
                contentViewPager.setAdapter(new ContentViewAdapter());
                // The header starts at 1. When position is not 0, setAlbumDetails moves the pager,
                // onPageSelected fires and the header becomes position + 1; for example, position
                // 3 shows "4/total".
                setHeader("1");
                // 配置第一个默认的页面
                setAlbumDetails(position);
            }
        }
    }

    /**
     * 响应中间内容区域侦听
     * 
     */
    class ContentViewListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Pages are numbered from 0 and the header from 1, so page 0 shows "1/total".
         */
        @Override
        public void onPageSelected(int position) {
            Log.d("CommunityAlbumDetailsActivity->onPageSelected", "position===" + position);
            setAlbumDetails(position);
            setHeader(String.valueOf(position + 1));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    }

    /**
     * 设置小区相册详细信息
     */
    public void setAlbumDetails(int position) {
        // position must be a valid index into both contentViews and pictureJsonModelList.
        ImageView communityAlbumDetailsImageView = (ImageView) contentViews.get(position)
                .findViewById(R.id.community_album_details_item_image);
        CommunityAlbumDetailsJsonModel communityAlbumDetailsModel = pictureJsonModelList
                .get(position);
        if (communityAlbumDetailsModel != null) {
            String picUrl;
            // Community pictures carry their address in picUrl, and house pictures carry it in
            // pic.
            if (houseType.equals("3")) {
                picUrl = communityAlbumDetailsModel.getPicUrl();
                Log.d("CommunityAlbumDetailsActivity->picUrl", picUrl + "");
            } else {
                picUrl = communityAlbumDetailsModel.getPic();
            }
            // The listener handed to DownloadImageTask opens OldHouseDetailsActivity with hid,
            // housetype and identity and then finishes this activity, so pressing back there skips
            // the album.
            new DownloadImageTask().doInBackground(picUrl, communityAlbumDetailsImageView,
                    R.drawable.house_bg, false, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(CommunityAlbumDetailsActivity.this,
                                    OldHouseDetailsActivity.class);
                            intent.putExtra("hid", hid);
                            intent.putExtra("housetype", houseType);
                            intent.putExtra("identity", identity);
                            startActivity(intent);
                            CommunityAlbumDetailsActivity.this.finish();

                        }
                    });
        } else {
            communityAlbumDetailsImageView.setImageResource(R.drawable.a);
        }
        // When called from onPageSelected this page is already current; when called from
        // onPostExecute it moves the pager to the starting picture.
        contentViewPager.setCurrentItem(position);

    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<CommunityAlbumDetailsJsonModel> getPictureJsonModelList() {
        return pictureJsonModelList;
    }

    public void setPictureJsonModelList(
            List<CommunityAlbumDetailsJsonModel> pictureJsonModelList) {
        this.pictureJsonModelList = pictureJsonModelList;
    }

}
