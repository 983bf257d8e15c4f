/*
 * Shows a paged list of old-house listings for one community, chosen by the "cid" intent extra.
 * onCreate registers this activity as each callback the base class drives (conditions, list
 * fetching, paging, row clicks) and hands it a BaseModel that describes the views, filter tabs and
 * condition URL. A first-page task fetches page 1, turns each listing into a row map through
 * setListData and installs a fresh ItemAdapter. Later pages are requested by loadData through a
 * page task that appends rows to that adapter. Both tasks share the BaseModel's Page, which
 * loadData advances and the page task pushes past the last page.
 */
package com.obbeza.ui.list.oldhouse;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obbeza.Global;
import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.oldhouse.OldCommunityListJsonModel;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;
import com.obbeza.ui.list.BaseHouseActivity;
import com.obbeza.ui.list.BaseHouseConditionActivity;
import com.obbeza.ui.list.BaseModel;
import com.obbeza.ui.list.ItemAdapter;
import com.obbeza.ui.list.ListType;
import com.obbeza.ui.list.interfaces.IHouseDetails;
import com.obbeza.ui.list.interfaces.IListDataNetWork;
import com.obbeza.ui.list.interfaces.ILoadData;
import com.obbeza.ui.list.page.Page;
import com.obbeza.util.defaultdata.DefaultDataUtils;
import com.obbeza.util.string.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldCommunityListActivity extends BaseHouseConditionActivity 
implements IListDataNetWork<OldCommunityListJsonModel> ,ILoadData,IHouseDetails{
	
	
	/**
	 * Labels of the four filter tabs, in the same order as the view ids in areas.
	 */
	private final String[] texts = {"面积", "户型", "总价","更多"};
	
	/**
	 * Tab view ids; position i pairs with texts[i] when both are handed to BaseModel.
	 */
	private final int[] areas = {R.id.house_area_one,R.id.house_area_two,R.id.house_area_three,R.id.house_area_four};
	
	private final String OLD_COMMUNITY_CONDITION_URL ="http://api.homelist.example/test/community/sellfield";
	
	private final String OLD_COMMUNITY_CONDITION_LIST_URL ="http://api.homelist.example/test/community/sell";
	/**
	 * Sent as the "cid" parameter of every list request; null when the launching intent has no
	 * such extra.
	 */
	private String cid ;
	/**
	 * Most recent page task; loadData reads its status to decide whether the last page may be
	 * fetched again.
	 */
	private OldCommunityListPageAsyncTask pageTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.old_community_list);
		// Read before any request can start, since getListDataByNetWork puts it into every query.
		cid = this.getIntent().getStringExtra("cid");
		PushAgent.getInstance(this).onAppStart();
		this.setConditionNetwork(this);
		this.setListDataNetWork(this);
		this.setLoadData(this);
		this.setHouseDetails(this);
		View backImage = this.findViewById(R.id.house_back);
		backImage.setOnClickListener(new BaseHouseActivity.HouseOnClickListener());
		// Carries the list view id, tab setup, condition URL and row layout; setAdapterData passes
		// it to the base class.
		BaseModel baseModel = new BaseModel();
		baseModel.setListViewId(R.id.old_community_list);
		baseModel.setTexts(texts);
		//设置上部topbar显示的标示
		baseModel.setHouseTopViewId(R.id.house_top_app_gps);
		baseModel.setHouseTitleId(R.string.old_community_title);
		baseModel.setAreas(areas);
		baseModel.setConditionURL(OLD_COMMUNITY_CONDITION_URL);
		
		baseModel.setItemLayoutInflaterId(R.layout.adapter_house_item_two);
		
		this.setAdapterData(baseModel);
		bindEventArea(areas, R.id.house_area_bottom_image,ListType.OLD_LOOK_HOUSE);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// The same page name is passed to onPageEnd in onPause, so start and end pair up.
		MobclickAgent.onPageStart("OldCommunityListActivity");
		MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() 
	{
		super.onPause();
		MobclickAgent.onPageEnd("OldCommunityListActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs on the background thread of both tasks and blocks on the HTTP call. The query is the
	 * search model's map, or an empty one, plus cityid, cid and page. Returns null when the call
	 * yields nothing, which both tasks treat as a network error.
	 */
	@Override
	public JsonResult<List<OldCommunityListJsonModel>> getListDataByNetWork(String url,
			BaseModel baseModel) {
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		
		Map<String, String> map = new HashMap<String,String>();
		// With a search model, the puts below write into the map that toMap returned.
		if(baseModel.getSearchModel()!=null)
			map = baseModel.getSearchModel().toMap();
		map.put("cityid", Global.NOW_CITY_ID);
		map.put("cid", cid);
		
		// No Page yet means a first request, so "1" is sent; a Page at 3 sends "3".
		if(baseModel.getPage()!=null)
			map.put("page", String.valueOf((baseModel.getPage().getPage())));
		else
			map.put("page", "1");
		
		Optional<JsonResult<List<OldCommunityListJsonModel>>> optional = 
				httpClientUtils.getUnsignedListByData(url,map,
				OldCommunityListJsonModel.class);
		
		if(optional.isPresent()){
			return optional.get();
		}
		return null;
	}

	/**
	 * A new task per call, since an AsyncTask instance can execute only once.
	 */
	@Override
	public void startListTask(BaseModel baseModel) {
		OldCommunityListAsyncTask task = new OldCommunityListAsyncTask();
		task.execute(baseModel);
	}
	
	/**
	 * Replaces the whole list with a single hint row on a new adapter, then shows a toast. Both
	 * tasks call this from onPostExecute, on the UI thread.
	 */
	@Override
	public void setNetWorkErrorValue(BaseModel baseModel) {
		List<Map<Integer,Object>> results = new ArrayList<Map<Integer,Object>>();
		DefaultDataUtils.setDefaultHint(results,"网络出问题了");
		baseModel.setListData(results);
		ListView listView = (ListView) this.findViewById(baseModel.getListViewId());
		ItemAdapter adapter = new ItemAdapter(this, baseModel.getItemLayoutInflaterId(),
				baseModel.getListData());
		this.setItemAdapter(adapter);
		listView.setAdapter(adapter);
		Toast.makeText(this, "网络出问题了", Toast.LENGTH_SHORT).show();
	}

	/**
	* @Description:将房源数据转换为列表项，加入结果列表和/或适配器
	* @param houseSource 房源数据
	* @param results 结果列表，可为null
	* @param itemAdapter 适配器，可为null
	* @return void    
	 */
	private void setListData(
			List<OldCommunityListJsonModel> houseSource, List<Map<Integer,Object>> results,ItemAdapter itemAdapter){
		
		// Each listing becomes one map keyed by view id; key -1 holds the hid that showDetail
		// reads back.
		for(OldCommunityListJsonModel item : houseSource){
			Map<Integer, Object> itemMap = new HashMap<Integer, Object>();
			Log.d("setListData===",item.getHid()+"");
			itemMap.put(-1, item.getHid());
			itemMap.put(R.id.adapter_house_item_two_image, item.getTitlePic());
			
			String mark = item.getTag();
			// Tags "1", "2" and "3" each pick a different corner icon; null or any other value
			// sets no mark entry.
			if(mark!=null){
				if(mark.equals("1")){
					itemMap.put(R.id.adapter_house_item_two_top_mark, R.drawable.house_icons_1 + ":VISIBLE");
				}else if(mark.equals("2")){
					itemMap.put(R.id.adapter_house_item_two_top_mark, R.drawable.house_icons_5 + ":VISIBLE");
				}else if(mark.equals("3")){
					itemMap.put(R.id.adapter_house_item_two_top_mark, R.drawable.house_icons_4 + ":VISIBLE");
				}
			}
			
			String userType = item.getUserType();
			// Only user type "1" gets the bottom badge.
			if(userType!=null){
				if(userType.equals("1")){
					itemMap.put(R.id.adapter_house_item_two_bottom, R.drawable.singler + ":VISIBLE");
				}
			}
			
			itemMap.put(R.id.adapter_house_item_two_name, StringUtils.replace(item.getTitle()));
			
			itemMap.put(R.id.adapter_house_item_two_area, item.getAreaName()+" "+item.getCommunityName());
			
			itemMap.put(R.id.adapter_house_item_two_type, item.getUnit()+" "+item.getArea());
			
			// Up to four tag texts fill the des slots in order, and five or more set none. With
			// exactly one text, an empty string is skipped; with two to four, empty texts are
			// still put.
			List<String> tagText = item.getTagText();
			if(tagText!=null && tagText.size() > 0)
			{
				switch(tagText.size())
				{
					case 1:
						if(!tagText.get(0).equals("")){
							itemMap.put(R.id.adapter_house_item_two_des, tagText.get(0)+":VISIBLE");
						}
						break;
					case 2:
						itemMap.put(R.id.adapter_house_item_two_des, tagText.get(0)+":VISIBLE");
						itemMap.put(R.id.adapter_house_item_two_des_two, tagText.get(1)+":VISIBLE");
						break;
					case 3:
						itemMap.put(R.id.adapter_house_item_two_des, tagText.get(0)+":VISIBLE");
						itemMap.put(R.id.adapter_house_item_two_des_two, tagText.get(1)+":VISIBLE");
						itemMap.put(R.id.adapter_house_item_two_des_three, tagText.get(2)+":VISIBLE");
						break;
					case 4:
						itemMap.put(R.id.adapter_house_item_two_des, tagText.get(0)+":VISIBLE");
						itemMap.put(R.id.adapter_house_item_two_des_two, tagText.get(1)+":VISIBLE");
						itemMap.put(R.id.adapter_house_item_two_des_three, tagText.get(2)+":VISIBLE");
						itemMap.put(R.id.adapter_house_item_two_des_four, tagText.get(3)+":VISIBLE");
						break;
					default:
						break;
				}
			}
			itemMap.put(R.id.adapter_house_item_two_price, item.getPrice());
			// The first-page task passes only results and the page task passes only the adapter,
			// so each row lands in exactly one place.
			if(results!=null)
				results.add(itemMap);
			
			if(itemAdapter!=null){
				itemAdapter.addItem(itemMap);
				// Notified once per row, so a page of 20 rows triggers 20 refreshes.
				itemAdapter.notifyDataSetChanged();
			}
		}
		
		
	}
	
	/**
	 * Loads the first page for the current filters and rebuilds the list from scratch.
	 */
	public class OldCommunityListAsyncTask extends AsyncTask<BaseModel,Void,JsonResult<List<OldCommunityListJsonModel>>>{
		private BaseModel baseModel;
		public OldCommunityListAsyncTask() {
			
		}
		@Override
		protected JsonResult<List<OldCommunityListJsonModel>> doInBackground(BaseModel... params) {
			baseModel = params[0];
			// Resets to page 1, so a filter change restarts paging from the top.
			if(baseModel.getPage()!=null)
				baseModel.getPage().setPage(1);
			return getListDataByNetWork(OLD_COMMUNITY_CONDITION_LIST_URL, baseModel);
		}

		@Override
		protected void onPostExecute(JsonResult<List<OldCommunityListJsonModel>> result) {
			if(result!=null && result.isStatus()){
				// The total arrives as a string; Integer.valueOf throws if it is not numeric.
				Page page = new Page(Integer.valueOf(result.getTotal()),Global.PAGE_SIZE);
				baseModel.setPage(page);
				
				TextView houseCount = (TextView) OldCommunityListActivity.this.findViewById(R.id.community_house_count);
				houseCount.setText("共有" + result.getTotal() + "套房");
				
				List<OldCommunityListJsonModel> houseSource = result.getData();
				List<Map<Integer,Object>> results = new ArrayList<Map<Integer, Object>>();
				setListData(houseSource, results,null);
				DefaultDataUtils.setDefaultHint(results, "暂无数据");
				baseModel.setListData(results);
				ListView listView = (ListView) OldCommunityListActivity.this.findViewById(baseModel.getListViewId());
				ItemAdapter adapter = new ItemAdapter(OldCommunityListActivity.this, baseModel.getItemLayoutInflaterId(),
						baseModel.getListData());
				OldCommunityListActivity.this.setItemAdapter(adapter);
				// This task runs again on each filter change, so the footer is added only once to
				// avoid stacking footers.
				if(listView.getFooterViewsCount() == 0){
					listView.addFooterView(OldCommunityListActivity.this.footerView);
				}
				// Because a footer was added first, ListView wraps this adapter in a
				// HeaderViewListAdapter; showDetail unwraps it.
				listView.setAdapter(adapter);
			}else if(result == null){
				OldCommunityListActivity.this.setNetWorkErrorValue(baseModel);
			}
		}
		
	}
	/**
	 * Fetches whatever page loadData already set on the BaseModel and appends its rows to the
	 * current adapter.
	 */
	public class OldCommunityListPageAsyncTask extends AsyncTask<BaseModel,Void,JsonResult<List<OldCommunityListJsonModel>>>{
		private BaseModel baseModel;
		
		@Override
		protected JsonResult<List<OldCommunityListJsonModel>> doInBackground(BaseModel... params) {
			baseModel = params[0];
			return getListDataByNetWork(OLD_COMMUNITY_CONDITION_LIST_URL, baseModel);
		}

		@Override
		protected void onPostExecute(JsonResult<List<OldCommunityListJsonModel>> result) {
			if(result!=null && result.isStatus()){
				
				List<OldCommunityListJsonModel> houseSource = result.getData();
				setListData(houseSource, null,OldCommunityListActivity.this.getItemAdapter());
				// 最后一页加载完后把页码移到末页之后，避免重复加载
				if(baseModel.getPage().getPage() == baseModel.getPage().getTotalPage()){
					int nowPage =baseModel.getPage().getTotalPage() + 1;
					baseModel.getPage().setPage(nowPage);
					Log.d("new nowPage",baseModel.getPage().getPage()+"");
				}
			}else if(result == null){
				OldCommunityListActivity.this.setNetWorkErrorValue(baseModel);
			}
		}
		
	}
	
	
	
	/**
	 * Expects the Page created by the first-page task, because it reads the page counts without a
	 * null check.
	 */
	@Override
	public void loadData(BaseModel baseModelPara) {
		int totalPage = baseModelPara.getPage().getTotalPage();
		int nextPage = baseModelPara.getPage().getNextPage();
		int nowPage = baseModelPara.getPage().getPage();
		Log.d("BaseModel page",totalPage+"");
		Log.d("BaseModel page",nextPage+"");
		Log.d("BaseModel page",nowPage+"");
		
		
		
		// The page is advanced before the task starts, so a second call made during the fetch asks
		// for the following page instead of the same one.
		if(nowPage < totalPage){
			
			baseModelPara.getPage().setPage(nextPage);
			pageTask = new OldCommunityListPageAsyncTask();
			pageTask.execute(baseModelPara);
		}
		
		// A one-page list never fetches again, because page 1 was already loaded by the first-page
		// task. The last page is fetched again only once its earlier fetch has finished.
		if(nowPage == totalPage && nowPage!=1 && pageTask.getStatus() == AsyncTask.Status.FINISHED){
			pageTask = new OldCommunityListPageAsyncTask();
			pageTask.execute(baseModelPara);
			
		}
	}
	
	/**
	 * packageContext is used only to build the Intent; the listener reacts only to clicks on the
	 * old_community_list view.
	 */
	@Override
	public void showDetail(final Context packageContext,ListView listView) {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long id) {
					switch (adapterView.getId()) {
					case R.id.old_community_list:
						ListView listView = (ListView) adapterView;
						Log.d("showDetail->Old",listView.getCount()+"");
						ItemAdapter itemAdapter ;
						ListAdapter listAdapter = listView.getAdapter();
						// Unwrapping is needed because of the footer; positions below the data
						// rows still index the wrapped ItemAdapter.
						if(listAdapter instanceof HeaderViewListAdapter){
							itemAdapter = (ItemAdapter) ((HeaderViewListAdapter)listAdapter).getWrappedAdapter();
						}else{
							itemAdapter = (ItemAdapter) listAdapter;
						}
						@SuppressWarnings("unchecked")
						Map<Integer,Object> map = (Map<Integer,Object>)itemAdapter.getItem(position);
						// When getItem returns null, hid stays empty and the details screen still
						// opens with "".
						String hid = "";
						if(map!=null){
							Log.d("showDetail->map->id",map.get(-1) + "::position=="+position);
							hid = (String) map.get(-1);
						}else{
							Log.d("showDetail->map->position",position+"");
						}
						Intent houseDetails = new Intent(packageContext,OldHouseDetailsActivity.class);
						houseDetails.putExtra("hid", hid);
						houseDetails.putExtra("housetype","1");
						houseDetails.putExtra("identity", "1");
						
						OldCommunityListActivity.this.startActivity(houseDetails);
						break;	
					default:
						break;
					}
			}
		});
	}

}
