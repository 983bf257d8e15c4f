/*
 * Runs the real-name verification screen. A camera photo of an ID card is shown, written as a JPEG
 * to a fixed temporary file and uploaded; the URL the server returns is then sent with the entered
 * name and ID number. Both network calls run in AsyncTasks whose background parts call
 * uploadIdCard and updateUserInfo and return small status/message/url maps to the UI thread.
 * idCardBitmap gates the upload and idCardUploadURLResult gates the submit, so the user must
 * capture, then upload, then submit. Each button is unclickable while its task runs and is
 * re-enabled when the task finishes.
 */
package com.obbeza.ui.authentication;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obbeza.Global;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 实名认证
 */
public class CertificationActivity extends Activity{

	private static String UPLOAD_URL = "https://api.example/test/member/uploadid";
	private static String POST_DATA_URL = "https://api.example/test/member/truename";
	/**
	 * Single temporary file under Global.DB_PATH, overwritten by every capture and read back by
	 * uploadIdCard.
	 */
	private static String TMP_FILE_PATH = Global.DB_PATH + "/tempIdCard.jpg";
	private ClickListener clickListener = new ClickListener();
	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	private static int CAPTURE_CODE = 200;
	private TextView realNameTextView ;
	private TextView identityCardTextView ;
	private ImageView idCardImageView ;
	/**
	 * Stays null until a capture returns; the upload button refuses to start while it is null.
	 */
	private Bitmap idCardBitmap = null;
	/**
	 * Set only by a successful upload; the submit button refuses to start while it is null.
	 */
	private String idCardUploadURLResult = null;

	/**
	 * Called when the activity is first created.
	 * 
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certification);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		realNameTextView = (TextView)findViewById(R.id.real_name);
		identityCardTextView = (TextView)findViewById(R.id.identity_card);
		idCardImageView = (ImageView)findViewById(R.id.id_card_image);
		// One listener handles all four clickable views and tells them apart by view id.
		findViewById(R.id.back).setOnClickListener(clickListener);
		findViewById(R.id.submit).setOnClickListener(clickListener);
		findViewById(R.id.upload).setOnClickListener(clickListener);
		idCardImageView.setOnClickListener(clickListener);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		MobclickAgent.onPageStart("CertificationActivity");
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("CertificationActivity");
		MobclickAgent.onPause(this);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CAPTURE_CODE) {
				if (resultCode == Activity.RESULT_OK) {
					// With no output location given to the capture intent, the camera returns a
					// small thumbnail Bitmap in the "data" extra.
					Bundle extras = data.getExtras();
					if (extras != null) {
						idCardBitmap = (Bitmap) extras.get("data");
						idCardImageView.setImageBitmap(idCardBitmap);
						// The upload sends the file, not the bitmap, so the capture must be
						// written to disk here before upload is pressed.
						Bitmap2File(idCardBitmap);
					}
				}
			}
		}
	}

	/**
	 * Compresses at JPEG quality 100 into TMP_FILE_PATH. Errors are only printed, so the caller is
	 * never told that the write failed.
	 */
	private void Bitmap2File(Bitmap bitmap) {
		FileOutputStream fileOutputStream = null;
		try {
				fileOutputStream = new FileOutputStream(TMP_FILE_PATH);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
		    // Runs even when compress throws, so the stream is flushed and closed whenever it was
		    // opened.
		    try {
		        if (fileOutputStream != null) {
		        	fileOutputStream.flush();
			        fileOutputStream.close();
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		    }
		}
	}
	
	class ClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.submit:
				// Needs an uploaded card URL plus a name and ID number that are non-blank after
				// trimming; otherwise a toast asks for the missing information.
				if(idCardUploadURLResult!=null && !(realNameTextView.getText().toString().trim().equalsIgnoreCase(""))&& !(identityCardTextView.getText().toString().trim().equals(""))){
					UpdateUserInfoAsyncTask updateUserInfoAsyncTask = new UpdateUserInfoAsyncTask();
					updateUserInfoAsyncTask.execute();
					// Blocks a second submit while one is in flight; UpdateUserInfoAsyncTask
					// re-enables the button when it finishes.
					findViewById(R.id.submit).setClickable(false);
				}else{
					Toast.makeText(getApplicationContext(), "信息填写不完整或没有上传照片", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.id_card_image:
				// The photo comes back through onActivityResult under CAPTURE_CODE.
				Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				startActivityForResult(takePhotoIntent, CAPTURE_CODE);
				break;
			case R.id.upload:
				if(idCardBitmap!=null){
					UploadIdCardAsyncTask uploadIdCardAsyncTask = new UploadIdCardAsyncTask();
					uploadIdCardAsyncTask.execute();
					findViewById(R.id.upload).setClickable(false);
				}else{
					Toast.makeText(getApplicationContext(), "点击上面图片选择照片", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	}

	/**
	 * Runs on the background thread. It posts the auth string and the temp File and copies only
	 * the status, message and url keys. When the Optional is absent it returns an empty map, which
	 * onPostExecute treats as failure through its size() check.
	 */
	private Map<String,String> uploadIdCard(){
		Map<String,String> returnValue = new HashMap<String, String>();
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		Map<String,Object> params = new HashMap<String,Object>();
		params.put("authstr", Global.USER_AUTH_STR);
		params.put("upload",new File(TMP_FILE_PATH));
		Optional<Map<String,String>> uploadResult = httpClientUtils.postFileSignedMap(UPLOAD_URL, params, String.class);
		if(uploadResult.isPresent()){
			returnValue.put("status", uploadResult.get().get("status"));
			returnValue.put("message", uploadResult.get().get("message"));
			returnValue.put("url", uploadResult.get().get("url"));
		}
		return returnValue;
	}
	
	/**
	 * Sends the untrimmed text of both fields, although the submit check trims them, together with
	 * the city id and the card URL from the earlier upload. An absent result gives an empty map,
	 * as in uploadIdCard.
	 */
	private Map<String,String> updateUserInfo(){
		Map<String,String> returnValue = new HashMap<String, String>();
		HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("authstr", Global.USER_AUTH_STR);
		params.put("cityid", Global.NOW_CITY_ID);
		params.put("truename", realNameTextView.getText().toString());
		params.put("identity_num", identityCardTextView.getText().toString());
		params.put("card_url", idCardUploadURLResult);
		Optional<Map<String, String>> result = httpClientUtils.postFileSignedMap(POST_DATA_URL, params, String.class);
		if(result.isPresent()){
			returnValue.put("status", result.get().get("status"));
			returnValue.put("message", result.get().get("message"));
			returnValue.put("url", result.get().get("url"));
		}
		return returnValue;
	}
	
	class UploadIdCardAsyncTask extends AsyncTask<Void, Void, Map<String, String>>{
		
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			return uploadIdCard();
		}
		
		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			// Success needs a non-empty map whose status is "true" in any case. For example,
			// {status: "TRUE", url: u} stores u for the submit step. The server message is shown
			// in both branches.
			if(result.size()>0 && result.get("status").equalsIgnoreCase("true")){
				Toast.makeText(getApplicationContext(), result.get("message"), Toast.LENGTH_SHORT).show();
				idCardUploadURLResult = result.get("url");
			}else{
				Toast.makeText(getApplicationContext(), result.get("message"), Toast.LENGTH_SHORT).show();
			}
			// Re-enabled on success and on failure, so the user can retry or upload a new photo.
			findViewById(R.id.upload).setClickable(true);
		}
	}
	
	class UpdateUserInfoAsyncTask extends AsyncTask<Void, Void, Map<String, String>>{
		
		@Override
		protected Map<String, String> doInBackground(Void... params) {
			return updateUserInfo();
		}
		
		@Override
		protected void onPostExecute(Map<String, String> result) {
			super.onPostExecute(result);
			if(result.size()>0 && result.get("status").equalsIgnoreCase("true")){
				Toast.makeText(getApplicationContext(), result.get("message"), Toast.LENGTH_SHORT).show();
				// Closes the screen only after the server accepts the data.
				finish();
			}else{
				Toast.makeText(getApplicationContext(), result.get("message"), Toast.LENGTH_SHORT).show();
			}
			// The button is re-enabled so a failed submit can be retried.
			findViewById(R.id.submit).setClickable(true);
		}
	}
}
