/*
 * Shows a paged list of questions and answers for one property, named by the "hid" intent extra,
 * with tabs for all, solved and unsolved questions and a box for posting a new question. A tab
 * click runs WendaListAsyncTask, which clears the page, fetches page one through getWendaList and
 * then, on the UI thread, builds a Page from the total, adds the loading footer once and rebuilds
 * the adapter through setCommonValue and setList. Scrolling to the footer while idle runs
 * LoadMoreTask, whose loadData moves the shared Page on and runs WendaListPageAsyncTask to append
 * rows to the same listItems the adapter holds. Later pages reuse pageType, so they keep the
 * filter of the last tab chosen. Questions are posted through QuestionAsyncTask and sendQuestion.
 */
package com.obbeza.ui.list.newhouse;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obbeza.Global;
import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.newhouse.WendaListJsonModel;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;
import com.obbeza.ui.list.BaseDetailsActivity;
import com.obbeza.ui.list.page.Page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 楼盘问答列表页
 */
public class WendaListActivity extends BaseDetailsActivity implements
		AbsListView.OnScrollListener {
	// 引用WebService
	private final String WENDA_LIST_URL = "http://api.house-portal.example/test/xinfang/wenda";
	private final String QUESTION_URL = "https://api.house-portal.example/test/xinfang/question";
	private SimpleAdapter simpleAdapter;
	// 显示listview
	private ListView listView;
	// 显示list到页面上
	private final int[] LIST_ITEM_TO = new int[] { R.id.wenda_list_item_ask_text_view,
			R.id.wenda_list_item_answer_text_view,
			R.id.wenda_list_item_result_text_view };
	/**
	 * Paired by position with LIST_ITEM_TO: "ASK" fills the ask view, "ANSWER" the answer view and
	 * "RESULT" the result view. Every row map built below must hold all three keys.
	 */
	private final String[] LIST_ITEM_FROM = new String[] { "ASK", "ANSWER", "RESULT" };
	/**
	 * Owned by the current adapter. setList replaces it, and WendaListPageAsyncTask appends to it,
	 * so appends only show after setList has run for the current tab.
	 */
	private List<Map<String, String>> listItems;
	private final int header_title = R.id.details_title;
	private String hid;
	private View footerView;
	/**
	 * Written by onScroll and read by LoadMoreTask to restore the scroll position after more rows
	 * load.
	 */
	private int visibleItemCount;
	private OnClickListener onClickListener = new OnClickListener();
	/**
	 * Volatile because WendaListAsyncTask clears it on a background thread while the UI thread
	 * reads it. A null value means a new tab's first page has not arrived yet.
	 */
	private volatile Page page;
	private int visibleLastIndex = 0;
	/**
	 * The type filter of the last tab task: null for all, "2" for solved, "1" for unsolved. Page
	 * tasks pass it on so that appended pages match the list shown.
	 */
	private volatile String pageType = null;
	private WendaListPageAsyncTask pageTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wenda_list);
		PushAgent.getInstance(this).onAppStart();
		// 获取hid
		hid = getIntent().getStringExtra("hid");
		// 设置页面头部信息
		setHeader();

		this.findViewById(R.id.details_back).setOnClickListener(onClickListener);

		// 通过inflate将house_list_wait_load作为listView的脚部布局
		footerView = getLayoutInflater().inflate(
				R.layout.house_list_wait_load, null);

		// 去掉最下面的等待图
		footerView.findViewById(R.id.house_list_wait_load_relative)
				.setVisibility(View.GONE);

		listView = (ListView) this
				.findViewById(R.id.wenda_list_content_list_view);
		// The activity's own onScroll and onScrollStateChanged drive loading of further pages.
		listView.setOnScrollListener(this);

		// 加载列表信息
		// 显示全部问题
		this.findViewById(R.id.wenda_list_title_all).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						setColour(R.id.wenda_list_title_all,R.id.wenda_list_title_solve,R.id.wenda_list_title_unsolved);
						// startTask passes no type, so the request carries no "type" parameter and
						// returns all questions.
						startTask();
					}
				});
		

		// 显示已解决的问题
		this.findViewById(R.id.wenda_list_title_solve).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setColour(R.id.wenda_list_title_solve,R.id.wenda_list_title_all,R.id.wenda_list_title_unsolved);
						WendaListAsyncTask wendaListAsyncTask = new WendaListAsyncTask();
						// "2" is sent as the type for the solved tab, and the unsolved tab below
						// sends "1".
						wendaListAsyncTask.execute("2");
					}
				});

		// 显示未解决的问题
		this.findViewById(R.id.wenda_list_title_unsolved).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setColour(R.id.wenda_list_title_unsolved,R.id.wenda_list_title_solve,R.id.wenda_list_title_all);
						WendaListAsyncTask wendaListAsyncTask = new WendaListAsyncTask();
						wendaListAsyncTask.execute("1");
					}
				});
		// 问答的ok按钮
		this.findViewById(R.id.wenda_list_button_ok).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EditText editText = (EditText)findViewById(R.id.wenda_list_edit_text);
						String content = editText.getText().toString();
						if(content != null && !content.isEmpty()){
							QuestionAsyncTask questionAsyncTask = new QuestionAsyncTask();
							questionAsyncTask.execute(content);
						}else {
							Toast toast = Toast.makeText(getApplicationContext(), "提交的数据不能为空", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.CENTER, 0, 0);// 居中显示
							toast.show();
						}
						
					}
				});

		// 问答的cancel按钮
		this.findViewById(R.id.wenda_list_button_cancel).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						EditText editText = (EditText)findViewById(R.id.wenda_list_edit_text);
						editText.setText("");
						editText.setHint(getString(R.string.message_body_hint));
					}
				});
		// Loads the all-questions list on open, the same as tapping the "all" tab.
		startTask();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WendaListActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WendaListActivity"); // 保证 onPageEnd 在 MobclickAgent.onPause 之前调用
		MobclickAgent.onPause(this);
	};

	// 设置页面头部信息
	public void setHeader() {
		Map<Integer, Object> title = new HashMap<Integer, Object>();
		title.put(header_title, "楼盘问答");
		setHeader(title);
		Map<Integer, Object> recRightButton = new HashMap<Integer, Object>();
		setHeader(recRightButton);
	}

	// 设置问答的个数
	public void setTitle(String total) {
		TextView textView = (TextView) this
				.findViewById(R.id.wenda_list_count_text_view);
		// Fills the server's total count, passed as a string, into the wenda_count format
		// resource.
		textView.setText(String.format(getString(R.string.wenda_count), total));
	}

	public Page getPage() {
		return page;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	// 设置列表值
	public void setList(List<WendaListJsonModel> list) {
		// Builds a new list and a new adapter on each call, so a tab switch drops rows appended by
		// earlier page tasks.
		listItems = new ArrayList<Map<String, String>>();
		Map<String, String> map = null;
		for (WendaListJsonModel wendaListJsonModel : list) {
			map = new HashMap<String, String>();
			String content = wendaListJsonModel.getContent();
			if(content != null && !content.isEmpty())
			{
				map.put("ASK",content);
			}else {
				map.put("ASK", "暂无");
			}
			
			String reply = wendaListJsonModel.getReply();
			if(reply != null && !reply.isEmpty())
			{
				// Replies may carry HTML markup. Html.fromHtml turns them into plain text for the
				// TextView.
				String answer = Html.fromHtml(reply).toString();
				map.put("ANSWER", answer);
			}else {
				map.put("ANSWER", "暂无");
			}
			
			String best_answer = wendaListJsonModel.getBestAnswer();
			String post_time = wendaListJsonModel.getPosttime();
			StringBuffer sbStr = new StringBuffer();
			//bestAnswer为0是未解决，否则就是已解决
			if(best_answer != null && !best_answer.equals("0"))
			{
				sbStr.append("已解决|");
			}else {
				sbStr.append("未解决|");
			}
			
			if(post_time != null && !post_time.isEmpty())
			{
				sbStr.append(post_time);
			}else {
				sbStr.append("暂无");
			}
			
			// For example, best answer "0" with post time "3天前" gives "未解决|3天前".
			map.put("RESULT", sbStr.toString());
			listItems.add(map);
		}
		simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.wenda_list_item, LIST_ITEM_FROM, LIST_ITEM_TO);
		listView.setAdapter(simpleAdapter);
	}

	// 异步处理
	public void startTask() {
		WendaListAsyncTask wendaListAsyncTask = new WendaListAsyncTask();
		wendaListAsyncTask.execute();
	}

	/**
	 * Does no background work. Running as a task only defers loadData to onPostExecute on the UI
	 * thread, after the footer has been shown.
	 */
	class LoadMoreTask extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			return null;
		}

		protected void onPostExecute(Void aVoid) {
			super.onPostExecute(aVoid);
			footerView.setVisibility(View.GONE);
			loadData();
			// listView的自动定位
			listView.setSelection(visibleLastIndex - visibleItemCount + 1);
		}

	}

	public class OnClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.details_back:
				WendaListActivity.this.finish();
				break;
			default:
			}

		}
	}

	// 从网络中获取数据
	public JsonResult<List<WendaListJsonModel>> getWendaList(String type) {
		// 服务器数据包
		JsonResult<List<WendaListJsonModel>> jsonResult = null;
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		Map<String, String> map = new HashMap<String, String>();
		map.put("cityid", Global.NOW_CITY_ID);
		map.put("hid", hid);
		if (this.getPage() != null) {
			map.put("page", String.valueOf(this.getPage().getPage()));
		} else {
			map.put("page", "1");
		}
		// A null type leaves out the "type" parameter, which the all-questions view relies on.
		if (type != null) {
			map.put("type",type);
		}
		Optional<JsonResult<List<WendaListJsonModel>>> opt = httpClientUtils
				.getUnsignedListByData(WENDA_LIST_URL, map,
						WendaListJsonModel.class);

		if (opt.isPresent()) {
			jsonResult = opt.get();
		}
		return jsonResult;
	}

	// 网络连接错误的界面
	public void setNetWorkErrorValue() {
		this.findViewById(R.id.wenda_list_wait_load_relative).setVisibility(
				View.VISIBLE);
		this.findViewById(R.id.wenda_list_relative_layout).setVisibility(
				View.GONE);
		this.findViewById(R.id.wenda_list_wait_load__image).setVisibility(
				View.GONE);
		TextView text = (TextView) this
				.findViewById(R.id.wenda_list_wait_load__content);
		text.setText("网络出问题了");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		Log.d("WendaListActivity->adapter", ""+simpleAdapter.getCount());
		// Adapter positions leave out header and footer rows, while ListView positions count them.
		// Example: 10 items, no header and one footer give lastIndex 10, which equals
		// visibleLastIndex only while the footer row is on screen.
		int itemsLastIndex = simpleAdapter.getCount() - 1;
		int lastIndex = itemsLastIndex + ((ListView)view).getHeaderViewsCount()+ ((ListView)view).getFooterViewsCount();
		Log.d("WendaListActivity", "visibleLastIndex==" + visibleLastIndex + "  lastIndex==" + lastIndex);
		// Loads more only once scrolling has stopped with the footer visible. Any other state
		// hides the footer again.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
			footerView.setVisibility(View.VISIBLE);
			LoadMoreTask loadMoreTask = new LoadMoreTask();
			loadMoreTask.execute();
		}else {
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.visibleItemCount = visibleItemCount;
		// Example: first visible 5 with 6 visible rows gives 10, the position of the lowest row on
		// screen, which includes the footer.
		visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
		Log.d("WendaListActivity", "visibleItemCount==" + visibleItemCount + "  firstVisibleItem====" + firstVisibleItem);
	}

	/*
	 * 加载数据
	 */
	public void loadData() {
		Page page = this.getPage();
		// 切换标签后新列表还没加载完时没有页面类，不加载
		if (page == null) {
			return;
		}
		int totalPage = page.getTotalPage();// 总页数
		int nextPage = page.getNextPage();// 下一页
		int	nowPage = page.getPage();
		Log.d("NewHouseDynamicActivity page", "" + totalPage);
		Log.d("NewHouseDynamicActivity page", "" + nextPage);
		Log.d("NewHouseDynamicActivity page", "" + nowPage);
		// Sets the next page number on the shared Page before the task starts, because
		// getWendaList reads the page number from it on the background thread.
		if (nowPage < totalPage) {

			page.setPage(nextPage);
			pageTask = new WendaListPageAsyncTask();
			pageTask.execute(pageType);

		}
		// 末页还在加载时不再重复加载
		if (nowPage == totalPage && nowPage != 1 && pageTask.getStatus() == AsyncTask.Status.FINISHED) {
			pageTask = new WendaListPageAsyncTask();
			pageTask.execute(pageType);
		}

	}

	/*
	 * 设置组合控件的值
	 */
	public void setCommonValue(JsonResult<List<WendaListJsonModel>> jsonResult) {
		this.findViewById(R.id.wenda_list_wait_load_relative).setVisibility(
				View.GONE);
		this.findViewById(R.id.wenda_list_relative_layout).setVisibility(
				View.VISIBLE);
		// The total arrives as a string, and the same value is parsed into the Page's item count
		// in WendaListAsyncTask.
		this.setTitle(jsonResult.getTotal());
		this.setList(jsonResult.getData());
	}

	/**
	 * 设置选中哪个框的颜色变红，没选中的颜色变黑
	 */
	public void setColour(int selectedId,int otherId,int anotherId)
	{
		TextView selected = (TextView)findViewById(selectedId);
		// The chosen tab turns red and the other two turn black, so callers must pass the three
		// tab ids with the selected one first.
		selected.setTextColor(Color.parseColor("#FF0033"));
		TextView other = (TextView)findViewById(otherId);
		other.setTextColor(Color.parseColor("#000000"));
		TextView another = (TextView)findViewById(anotherId);
		another.setTextColor(Color.parseColor("#000000"));
	}
	
	public class WendaListAsyncTask extends
			AsyncTask<String, Void, JsonResult<List<WendaListJsonModel>>> {
		@Override
		protected JsonResult<List<WendaListJsonModel>> doInBackground(
				String... params) {
			if(params.length == 0)
			{
				// Sets the shared filter for all page tasks that follow, even before this request
				// has finished.
				pageType = null;
			}else {
				pageType = params[0];
			}
			// Clearing the page makes getWendaList ask for page 1, and it makes loadData do
			// nothing until this task sets a new Page.
			setPage(null);
			return getWendaList(pageType);
		}

		protected void onPostExecute(JsonResult<List<WendaListJsonModel>> jsonResult) {
			// 如果连接上了网络的话
			if (jsonResult != null && jsonResult.isStatus()) {
				// 设置页面类
				Page page = new Page(Integer.valueOf(jsonResult.getTotal()),
						Global.PAGE_SIZE);
				setPage(page);
				// 选择合适的listview的footerview
				if (listView.getFooterViewsCount() == 0) {
					Log.d("WendaListAsyncTask", "begin");
					listView.addFooterView(footerView);
				}
				// 正常加载时设置页面的公共函数
				setCommonValue(jsonResult);
			} else {
				// A non-null result with a false status changes nothing on screen. Only a failed
				// request shows the error view.
				if (jsonResult == null) {
					setNetWorkErrorValue();
				}
			}

		}
	}

	public class WendaListPageAsyncTask extends
			AsyncTask<String, Void, JsonResult<List<WendaListJsonModel>>> {
		/**
		 * Holds the Page current when loadData built this task, which already points at the page
		 * being fetched.
		 */
		private final Page page = getPage();

		@Override
		protected JsonResult<List<WendaListJsonModel>> doInBackground(String... params) {

			// params[0] can be null, in which case no type filter is sent.
			return getWendaList(params[0]);
		}

		protected void onPostExecute(JsonResult<List<WendaListJsonModel>> jsonResult) {
			// 如果连接上了网络的话
			if (jsonResult != null && jsonResult.isStatus()) {
				List<WendaListJsonModel> wendaListJsonModels = jsonResult.getData();
				Map<String, String> map = null;
				for (WendaListJsonModel wendaListJsonModel : wendaListJsonModels) {
					map = new HashMap<String, String>();
					String content = wendaListJsonModel.getContent();
					if(content != null && !content.isEmpty())
					{
						map.put("ASK",content);
					}else {
						map.put("ASK", "暂无");
					}
					
					String reply = wendaListJsonModel.getReply();
					if(reply != null && !reply.isEmpty())
					{
						String answer = Html.fromHtml(reply).toString();
						map.put("ANSWER", answer);
					}else {
						map.put("ANSWER", "暂无");
					}
					
					String best_answer = wendaListJsonModel.getBestAnswer();
					String post_time = wendaListJsonModel.getPosttime();
					StringBuffer sbStr = new StringBuffer();
					//bestAnswer为0是未解决，否则就是已解决
					if(best_answer != null && !best_answer.equals("0"))
					{
						sbStr.append("已解决|");
					}else {
						sbStr.append("未解决|");
					}
					
					if(post_time != null && !post_time.isEmpty())
					{
						sbStr.append(post_time);
					}else {
						sbStr.append("暂无");
					}
					
					map.put("RESULT", sbStr.toString());
					// Appends to the list held by the adapter, so notifyDataSetChanged shows the
					// new row without a new adapter.
					listItems.add(map);
					simpleAdapter.notifyDataSetChanged();
				}
				// 最后一页加载完后把页码移到末页之后，避免重复加载
				if (page.getPage() == page.getTotalPage()) {
					page.setPage(page.getTotalPage() + 1);
				}
			} else {
				if (jsonResult == null) {
					setNetWorkErrorValue();
				}
			}

		}
	}
	

	/*
	 * 问答的提交
	 */
	public Map<String, String> sendQuestion(String content)
	{
		Map<String,String> result = new HashMap<String,String>();
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		Map<String,String> map = new HashMap<String,String>();
		map.put("houseid", hid);
		map.put("content", content);
		map.put("cityid", Global.NOW_CITY_ID);
		// The auth string is sent only when the global is not empty.
		if(!Global.USER_AUTH_STR.equals("")){
			map.put("authstr", Global.USER_AUTH_STR);
		}
		// Returns a map with only "status" and "message" copied from the response, or null when
		// the request yields nothing.
		Optional<Map<String,String>> opt = httpClientUtils.postSignedMap(QUESTION_URL, map, String.class);
		if(opt.isPresent()){
			result.put("status", opt.get().get("status"));
			result.put("message", opt.get().get("message"));
		}else {
			result = null;
		}
		return result;
	}

	public class QuestionAsyncTask extends AsyncTask<String, Void, Map<String,String>>
	{
		@Override
		protected Map<String,String> doInBackground(String... params) {
			
			return sendQuestion(params[0]);
		}
		
		protected void onPostExecute(Map<String,String> result) {
			// Any response clears the input and shows the server's message, whatever its status.
			// Null means the request failed.
			if(result != null)
			{
				//返回提示消息
				Toast toast = Toast.makeText(getApplicationContext(), result.get("message"), Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);//居中显示
				toast.show();
				
				EditText editText = (EditText) findViewById(R.id.wenda_list_edit_text);
				editText.setText("");
				editText.setHint(getString(R.string.message_body_hint));
			}else 
			{
				Toast toast = Toast.makeText(getApplicationContext(), "网络数据获取失败", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);//居中显示
				toast.show();
			}
		}
	}
}
