/*
 * Shows an about-us screen whose website, hotline, Weibo and WeChat lines are filled from a
 * settings request made off the main thread. onCreate binds the four text views, routes back and
 * website taps to one listener, then starts GetSettingsAsyncTask. Its doInBackground calls
 * getSettings, which flattens the JSON result into a string map, and onPostExecute either fills
 * the views from that map or shows its message as a toast. The website field starts with a default
 * address and is replaced by the fetched site, so a tap opens whichever value is current.
 */
package com.obbeza.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obbeza.Global;
import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.more.CityAboutUsModel;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;

import java.util.HashMap;
import java.util.Map;

public class AboutUSActivity extends Activity {
	/** 配置信息URL */
	private String SETTING_URL = "http://api.company.example/test/common/setting";
	/** 点击监听器 */
	private ClickListener clickListener = new ClickListener();
	/** 网站 */
	private TextView webSite;
	/** 微博 */
	private TextView weibo;
	/** 微信 */
	private TextView weixin;
	/** 热线 */
	private TextView hotLine;
	/** 网站地址 */
	private String webSiteStr = "http://www.company.example";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		
		PushAgent.getInstance(this).onAppStart();		
		
		webSite = (TextView)this.findViewById(R.id.web_site);
		weibo = (TextView)this.findViewById(R.id.weibo);
		weixin = (TextView)this.findViewById(R.id.weixin);
		hotLine = (TextView)this.findViewById(R.id.hot_line);
		
		this.findViewById(R.id.back).setOnClickListener(clickListener);
		this.findViewById(R.id.web_site).setOnClickListener(clickListener);
		
		GetSettingsAsyncTask getSettingsAsyncTask = new GetSettingsAsyncTask();
		getSettingsAsyncTask.execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AboutUSActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AboutUSActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 获取配置信息
	 */
	private Map<String, String> getSettings(){
		Map<String, String> resultMap = new HashMap<String, String>();
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		Map<String, String> paramMap = new HashMap<String, String>();
		// An empty Global.NOW_CITY_ID falls back to city "1", so the request always carries a
		// cityid.
		paramMap.put("cityid", !"".equals(Global.NOW_CITY_ID) ? Global.NOW_CITY_ID : "1");
		Optional<JsonResult<CityAboutUsModel>> result = httpClientUtils.getUnsignedByData(SETTING_URL, paramMap, CityAboutUsModel.class);
		// An absent result leaves the map empty, which onPostExecute sends to the toast branch.
		if(result.isPresent()){
			// Status is kept as the text "true" or "false", which onPostExecute compares
			// case-insensitively.
			resultMap.put("status", String.valueOf(result.get().isStatus()));
			resultMap.put("message", result.get().getMessage());
			if(result.get().getData() != null){
				resultMap.put("site", result.get().getData().getSite());
				// Overwrites the address used by the website click, so after a fetch with data a
				// tap opens the server's site instead of the default.
				webSiteStr = result.get().getData().getSite(); 
				resultMap.put("tel", result.get().getData().getTel());
				resultMap.put("wx", result.get().getData().getWx());
				resultMap.put("weibo", result.get().getData().getWeibo());
			}
		}
	    return resultMap;
	}
	
	class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Only the back and website views are registered with this listener; any other id
			// falls through to the empty default.
			switch (v.getId()) {
				case R.id.back:
					AboutUSActivity.this.finish();
					break;
				case R.id.web_site:
					//打开网页地址
					Uri webURI = Uri.parse(webSiteStr);
					Intent webIntent = new Intent(Intent.ACTION_VIEW, webURI);
			        startActivity(webIntent);
			        break;
				default:
			}
		}
	}
	
	class GetSettingsAsyncTask extends AsyncTask<Void, Void, Map<String, String>>{
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			return getSettings();
		}
		
		@Override
		protected void onPostExecute(Map<String, String> resultMap) {
			super.onPostExecute(resultMap);
			// Both a non-empty map and status "true" are needed to fill the views; for example,
			// status "false" with a message goes to the toast instead.
			if(resultMap.size() > 0 && resultMap.get("status").equalsIgnoreCase("true")){
				// Stores the hotline in Global so other code reading that field gets the fetched
				// number.
				Global.HOT_LINE = resultMap.get("tel");//缓存热线电话
				webSite.setText("网站地址:" +  resultMap.get("site"));
				hotLine.setText("客服热线:" +   resultMap.get("tel"));
				weibo.setText("新浪微博:" + resultMap.get("weibo"));
				weixin.setText("微信:" + resultMap.get("wx"));
			}
			else{
				Toast.makeText(AboutUSActivity.this, resultMap.get("message"), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
