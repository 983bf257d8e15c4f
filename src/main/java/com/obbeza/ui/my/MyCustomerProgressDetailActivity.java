/*
 * Shows one customer's report progress: onCreate reads the "rid" extra and starts
 * GetCustomerProgressDetailInfoAsyncTask. Its background step calls getCustomerProgressDetailInfo,
 * which requests the record and packs status, message and model into a map. onPostExecute fills
 * the header fields, styles the tag badge by its tag status and draws the six progress steps
 * through drawStatusLine. The title and click handling come from CommonActivity's setTopTitle and
 * setOnClickListener.
 */
package com.obbeza.ui.my;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Optional;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obbeza.Global;
import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.my.CustomerProgressDetailModel;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;
import com.obbeza.ui.common.CommonActivity;

import java.util.HashMap;
import java.util.Map;

public class MyCustomerProgressDetailActivity extends CommonActivity {
    /**
     * Read from the "rid" intent extra; null when the extra is missing, and it is sent as the
     * request's "rid" parameter.
     */
    private String rid; // 客户ID
    private static String PROGRESS_DETAIL_URL = "https://api.house-portal.example/test/member/zhuanschedule";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_customer_progress_detail);
        PushAgent.getInstance(this).onAppStart();
        Intent intent = getIntent();
        rid = intent.getStringExtra("rid");
        // The CommonActivity helper writes the title into the view with the given id.
        setTopTitle(getString(R.string.customer_progress_detail), R.id.common_two_view_text);// 自定义标题名称
        setOnClickListener(this);

        GetCustomerProgressDetailInfoAsyncTask getCustomerProgressDetailInfoAsyncTask = new GetCustomerProgressDetailInfoAsyncTask();
        getCustomerProgressDetailInfoAsyncTask.execute(rid);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyCustomerProgressDetailActivity"); //统计页面
        MobclickAgent.onResume(this);           //统计时长
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyCustomerProgressDetailActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Returns an empty map when nobody is signed in or there is no response; otherwise "status"
     * holds the string form of isStatus ("true"/"false"), "message" the server message, and
     * "progressDetailInfo" the model only when data is non-null, so callers cast the Object
     * values.
     */
    private Map<String,Object> getCustomerProgressDetailInfo(String rid) {
        Map<String,Object> resultMap = new HashMap<String, Object>();
        if(!Global.USER_AUTH_STR.equals("")) {
            HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
            Map<String, String> map = new HashMap<String, String>();
            map.put("cityid", Global.NOW_CITY_ID);
            map.put("authstr", Global.USER_AUTH_STR);
            map.put("rid", rid);
            Optional<JsonResult<CustomerProgressDetailModel>> dataOption = httpClientUtils.getUnsignedByData(PROGRESS_DETAIL_URL,
                    map, CustomerProgressDetailModel.class);
            // 封装响应对象
            if (dataOption.isPresent()) {
                resultMap.put("status", String.valueOf(dataOption.get().isStatus()));
                resultMap.put("message",dataOption.get().getMessage());
                if(dataOption.get().getData() != null){
                    resultMap.put("progressDetailInfo", dataOption.get().getData());
                }
            }
        }
        return resultMap;
    }

    /**
     * 绘制进度条状态
     */
    private void drawStatusLine(int status,int picId,int descId,int timeId,String desc,String time) {
        ImageView pointImageView = (ImageView) findViewById(picId);
        TextView descTextView = (TextView) findViewById(descId);
        TextView timeTextView = (TextView) findViewById(timeId);
        switch (status) {
            case 0:
                pointImageView.setImageResource(R.drawable.point_state_not_start);
                descTextView.setText(desc);
                descTextView.setTextColor(getResources().getColor(R.color.default_font));
                timeTextView.setText(time);
                break;
            case 1:
                pointImageView.setImageResource(R.drawable.point_state_doing);
                descTextView.setText(desc);
                descTextView.setTextColor(getResources().getColor(R.color.high_light_font));
                timeTextView.setText(time);
                break;
            case 2:
                pointImageView.setImageResource(R.drawable.point_state_finish);
                descTextView.setText(desc);
                descTextView.setTextColor(getResources().getColor(R.color.high_light_font));
                timeTextView.setText(time);
                break;
            default:
                // do nothing
                break;
        }
    }

    /**
     * 异步获取客户报备进度信息
     */
    class GetCustomerProgressDetailInfoAsyncTask extends AsyncTask<String, Void, Map<String,Object>> {
        @Override
        protected Map<String,Object> doInBackground(String... params) {
            // The network call runs here, off the UI thread.
            return getCustomerProgressDetailInfo(params[0]);
        }
        @Override
        protected void onPostExecute(Map<String,Object> data) {
            super.onPostExecute(data);
            // The size check comes first: for an empty map get("status") is null, and calling
            // equalsIgnoreCase on it would throw, so short-circuiting keeps failures on the toast
            // branch.
            if (data.size() > 0 && ((String)data.get("status")).equalsIgnoreCase("true") && data.get("progressDetailInfo") != null) {
                CustomerProgressDetailModel progressDetail = (CustomerProgressDetailModel) data.get("progressDetailInfo");
                // 顶部展示
                ((TextView)findViewById(R.id.adapter_content_one)).setText(progressDetail.getInfo().getTruename());
                ((TextView)findViewById(R.id.adapter_content_two)).setText(progressDetail.getInfo().getMobile());
                ((TextView)findViewById(R.id.adapter_content_three)).setText(progressDetail.getInfo().getName());
                ((TextView)findViewById(R.id.adapter_content_four)).setText(progressDetail.getInfo().getAmount());
                ((TextView)findViewById(R.id.adapter_content_five)).setText(progressDetail.getInfo().getPosttime());
                TextView stateImage = (TextView)findViewById(R.id.adapter_image_one);
                // The tag status is parsed as an int: 0 is shown blue on the contact background, 1
                // green on the deal background and 2 red on the expired background. Any other
                // value leaves the badge untouched, and a non-numeric value throws
                // NumberFormatException.
                switch (Integer.parseInt(progressDetail.getTagStatus())) {
                    case 0:
                        stateImage.setText(progressDetail.getTag());
                        stateImage.setTextColor(getResources().getColor(R.color.blue));
                        stateImage.setBackgroundResource(R.drawable.recommended_state_contact);
                        break;
                    case 1:
                        stateImage.setText(progressDetail.getTag());
                        stateImage.setTextColor(getResources().getColor(R.color.green));
                        stateImage.setBackgroundResource(R.drawable.recommended_state_deal);
                        break;
                    case 2:
                        stateImage.setText(progressDetail.getTag());
                        stateImage.setTextColor(getResources().getColor(R.color.red));
                        stateImage.setBackgroundResource(R.drawable.recommended_state_expired);
                        break;
                }

                // 客户进度
                drawStatusLine(Integer.parseInt(progressDetail.getStatus().getStatus1()),R.id.progress_state_image1,R.id.progress_state1, R.id.progress_time1,
                        progressDetail.getStatus().getStatus1Tag(),progressDetail.getStatus().getUpdatetime1());
                // Each of the six calls pairs statusN, its tag and updatetimeN with the Nth image,
                // label and time views, and every statusN string must parse as an int.
                drawStatusLine(Integer.parseInt(progressDetail.getStatus().getStatus2()),R.id.progress_state_image2,R.id.progress_state2, R.id.progress_time2,
                        progressDetail.getStatus().getStatus2Tag(),progressDetail.getStatus().getUpdatetime2());
                drawStatusLine(Integer.parseInt(progressDetail.getStatus().getStatus3()),R.id.progress_state_image3,R.id.progress_state3, R.id.progress_time3,
                        progressDetail.getStatus().getStatus3Tag(),progressDetail.getStatus().getUpdatetime3());
                drawStatusLine(Integer.parseInt(progressDetail.getStatus().getStatus4()),R.id.progress_state_image4,R.id.progress_state4, R.id.progress_time4,
                        progressDetail.getStatus().getStatus4Tag(),progressDetail.getStatus().getUpdatetime4());
                drawStatusLine(Integer.parseInt(progressDetail.getStatus().getStatus5()),R.id.progress_state_image5,R.id.progress_state5, R.id.progress_time5,
                        progressDetail.getStatus().getStatus5Tag(),progressDetail.getStatus().getUpdatetime5());
                drawStatusLine(Integer.parseInt(progressDetail.getStatus().getStatus6()),R.id.progress_state_image6,R.id.progress_state6, R.id.progress_time6,
                        progressDetail.getStatus().getStatus6Tag(),progressDetail.getStatus().getUpdatetime6());


            } else {
                // On failure the server message is shown; when the map is empty it holds no
                // message, so get returns null.
                Toast.makeText(getApplicationContext(), (String)data.get("message"), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
