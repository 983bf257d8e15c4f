/*
 * Collects a user name and password and posts them in a background task. On success it stores the
 * returned auth string in Global.USER_AUTH_STR and in the private "ZHI_JIA" preferences, then
 * finishes with RESULT_OK so a caller that started it for a result can go on. login() reads the
 * two fields and returns a status/message/authstr map. That map is empty when the request yields
 * nothing, and onPostExecute treats an empty map as failure. Other buttons open the registration
 * and password-recovery screens.
 */
package com.obbeza.ui.authentication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obbeza.Global;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 登入页面
 * 
 */
public class LoginActivity extends Activity {
	
	private final String URL = "https://api.example/test/member/Login";
	private TextView loginNameTextView;
	private TextView passwordTextView;
	private ClickListener clickListener = new ClickListener();
	private String gotoActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_login);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// Null when the launching intent carries no "gotoActivity" extra.
		gotoActivity = this.getIntent().getStringExtra("gotoActivity");
		loginNameTextView = (TextView) findViewById(R.id.login_name);
		passwordTextView = (TextView) findViewById(R.id.password);
		findViewById(R.id.back).setOnClickListener(clickListener);
		findViewById(R.id.register).setOnClickListener(clickListener);
		findViewById(R.id.forget_password).setOnClickListener(clickListener);
		findViewById(R.id.login).setOnClickListener(clickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("LoginActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LoginActivity");
		MobclickAgent.onPause(this);
	}

	class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.register:
				Intent intent = new Intent(v.getContext(),
						RegisterStepOneActivity.class);
				startActivity(intent);
				break;
			case R.id.login:
				String loginName = loginNameTextView.getText().toString();
				String password = passwordTextView.getText().toString();
				// The fields are compared untrimmed, so input made only of spaces passes. The name
				// is checked first, so at most one error is shown at a time.
				if (loginName.equals("")) {
					loginNameTextView.setError("用户名不能为空");
				} else if (password.equals("")) {
					passwordTextView.setError("密码不能为空");
				} else {
					LoginAsyncTask loginAsyncTask = new LoginAsyncTask(
							LoginActivity.this);
					loginAsyncTask.execute();
					// Disabled so the login cannot run twice at once; only the failure branch
					// re-enables it, because success finishes the activity.
					findViewById(R.id.login).setClickable(false);
				}
				break;
			case R.id.forget_password:
				Intent findPasswordIntent = new Intent(v.getContext(),
						FindPasswordStepOneActivity.class);
				startActivity(findPasswordIntent);
				break;
			}
		}
	}

	class LoginAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

		private ProgressDialog progressDialog;

		/**
		 * The dialog is built here because onPreExecute runs on the UI thread and needs it ready.
		 * It is cancelable, so back dismisses the dialog, but nothing in this task cancels the
		 * request.
		 */
		LoginAsyncTask(Context context) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setCancelable(true);
			progressDialog.setIndeterminate(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}

		@Override
		protected void onPreExecute() {
			progressDialog.setProgress(0);
			progressDialog.setMessage("正在登陆中...");
			progressDialog.show();
		}

		@Override
		protected Map<String, String> doInBackground(Void... args) {
			return login();
		}

		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			// Same success rule as the other screens: a non-empty map whose status equals "true"
			// ignoring case.
			if (result.size() > 0
					&& result.get("status").equalsIgnoreCase("true")) {
				progressDialog.setMessage("登录成功");
				progressDialog.dismiss();
				Global.USER_AUTH_STR = result.get("authstr");
				SharedPreferences spf = getSharedPreferences("ZHI_JIA", MODE_PRIVATE);
				// commit() writes synchronously, so the auth string is saved before the activity
				// finishes.
				spf.edit().putString("authstr", Global.USER_AUTH_STR).commit();
				Toast.makeText(getApplicationContext(),getString(R.string.login_success),Toast.LENGTH_SHORT).show();
				// The result carries no extras; callers learn only that login succeeded.
				setResult(Activity.RESULT_OK,new Intent());   
				finish();
			} else {
				progressDialog.setMessage("登录失败");
				progressDialog.dismiss();
				findViewById(R.id.login).setClickable(true);
				Toast.makeText(getApplicationContext(), "登陆失败!请检查用户名和密码",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Copies only status, message and authstr from the response. An absent Optional leaves the map
	 * empty, which onPostExecute reports as a login failure.
	 */
	private Map<String, String> login() {
		String loginName = loginNameTextView.getText().toString();
		String password = passwordTextView.getText().toString();
		Map<String, String> returnValue = new HashMap<String, String>();
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", loginName);
		params.put("userpass", password);
		// Sends plain string parameters through postSignedMap, unlike the file-capable call used
		// for verification.
		Optional<Map<String, String>> loginResult = httpClientUtils
				.postSignedMap(URL, params, String.class);
		if (loginResult.isPresent()) {
			returnValue.put("status", loginResult.get().get("status"));
			returnValue.put("message", loginResult.get().get("message"));
			returnValue.put("authstr", loginResult.get().get("authstr"));
		}
		return returnValue;
	}

}
