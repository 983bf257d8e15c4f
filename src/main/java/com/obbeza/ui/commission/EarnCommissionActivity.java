/*
 * Shows a static description of the referral process and its rules, and when the start button is
 * tapped, checks the signed-in member before choosing the next screen. The click runs
 * GetUserInfoAsyncTask. Its background step calls getUserInfo to fetch the member record over HTTP
 * and flatten it into a string map. Its UI-thread step reads that map and opens the referral,
 * mobile-verification or login screen. The outcome also saves the mobile-verified flag in shared
 * preferences and in Global.
 */
package com.obbeza.ui.commission;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.common.base.Optional;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.obbeza.Global;
import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.my.UserInfoModel;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.R;
import com.obbeza.ui.authentication.AuthenticationMobileActivity;
import com.obbeza.ui.authentication.LoginActivity;

import java.util.HashMap;
import java.util.Map;

public class EarnCommissionActivity extends Activity {

    /**
     * Member-info endpoint, queried with the stored auth string as the authstr parameter.
     */
    private static String USER_INFO_URL = "https://api.housing.example/test/member/info";

    private TextView recommendedProcessDetail;
    private TextView recommendedRulesDetail;

    /**
     * Only onPostExecute sets this, and it matches the value written to preferences there.
     */
    private boolean isAuthenticationMobile = false;

    /**
     * One listener serves both buttons and dispatches on the clicked view's id.
     */
    private OnClickListener clickListener = new OnClickListener();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.earn_commission);

        PushAgent.getInstance(this).onAppStart();

        recommendedProcessDetail = (TextView)findViewById(R.id.recommended_process_detail);
        recommendedRulesDetail = (TextView)findViewById(R.id.recommended_rules_detail);

        findViewById(R.id.back).setOnClickListener(clickListener);
        findViewById(R.id.start_earn_commission).setOnClickListener(clickListener);

        // Html.fromHtml turns the font-color and br tags into styled spans and line breaks inside
        // the TextView.
        recommendedProcessDetail.setText(Html.fromHtml("<font color=\"#E94820\">注册示例网会员</font><br/>30秒完成会员注册，轻松简单。<br/><br/><font color=\"#E94820\">推荐购房人</font><br/>填写推荐信息，即可全程跟踪被推荐人购房进度。<br/><br/><font color=\"#E94820\">赚取佣金</font><br/>被推荐人通过网站成功购房，推荐人即可获得佣金。"));
        recommendedRulesDetail.setText(Html.fromHtml("1.网站将对会员信息严格保密，未经会员允许不向任何第三方泄露会员信息。<br/><br/>2.会员的每个推荐信息有效周期为3个月，有效期内被推荐人未通过网站优惠购房的，推荐信息作废；被推荐人确有购房需求的，会员可再次推荐。<br/><br/>3.已在开发商处办理任一有关房产买卖手续（如办理VIP卡、交纳定金或签订认购书等）的推荐信息，为无效推荐信息。<br/><br/>4.经网站认定为恶意推荐的，网站将关闭该会员推荐功能。 <br/>"));

    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name must match the one in onPause so the analytics page session opens and
        // closes as a pair.
        MobclickAgent.onPageStart("EarnCommissionActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("EarnCommissionActivity");
        MobclickAgent.onPause(this);
    }

    /**
     * Performs network I/O, so it is called only from doInBackground. It returns an empty map when
     * there is no auth string or no response, and the caller treats that as not logged in.
     */
    private Map<String, String> getUserInfo() {
        Map<String, String> resultMap = new HashMap<String, String>();
        if(!Global.USER_AUTH_STR.equals("")){
            HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
            Map<String, String> map = new HashMap<String, String>();
            map.put("authstr", Global.USER_AUTH_STR);
            Optional<JsonResult<UserInfoModel>> optional = httpClientUtils.getUnsignedByData(USER_INFO_URL, map, UserInfoModel.class);
            if (optional.isPresent()) {
                // Holds the text form of the status, compared case-insensitively with "true" in
                // onPostExecute.
                resultMap.put("status", String.valueOf(optional.get().isStatus()));
                resultMap.put("message", optional.get().getMessage());

                // With no data, mobile_status is never put, so the caller sends the member to
                // mobile verification.
                if (optional.get().getData() != null) {
                    resultMap.put("uid", optional.get().getData().getUid());
                    resultMap.put("usertype", optional.get().getData().getUserType());
                    resultMap.put("avatar", optional.get().getData().getAvatar());
                    resultMap.put("identity_name", optional.get().getData().getIdentityName());
                    resultMap.put("mobile", optional.get().getData().getMobile());
                    resultMap.put("mobile_status", optional.get().getData().getMobileStatus());
                    resultMap.put("username", optional.get().getData().getUserName());
                }
            }
        }
        return resultMap;
    }

    class GetUserInfoAsyncTask extends AsyncTask<Void, Void, Map<String, String>> {

        @Override
        protected Map<String, String> doInBackground(Void... params) {
            return getUserInfo();
        }

        @Override
        protected void onPostExecute(Map<String, String> resultMap) {
            super.onPostExecute(resultMap);
            // Reset on every run so a true result from an earlier tap cannot carry over.
            isAuthenticationMobile = false;
            // The size test comes first because an empty map has no status key, and calling
            // equalsIgnoreCase on the null from get would throw. A non-empty map always has
            // status.
            if(resultMap.size() > 0 && resultMap.get("status").equalsIgnoreCase("true")) {
                Global.USER_AVATAR = resultMap.get("avatar");
                // Only the exact value "1" (any case) counts as verified. For example, "0" or a
                // missing key takes the else branch.
                if(resultMap.get("mobile_status") != null && resultMap.get("mobile_status").equalsIgnoreCase("1")) {
                    isAuthenticationMobile = true;
                    SharedPreferences spf = getSharedPreferences("ZHI_JIA", MODE_PRIVATE);
                    // commit writes synchronously on the UI thread, so the flag is stored before
                    // the next screen starts.
                    spf.edit().putBoolean("isAuthenticationMobile", isAuthenticationMobile).commit();
                    Global.USER_AUTHENTICATION_MOBILE = isAuthenticationMobile;

                    Intent recommendedBuyHouseIntent = new Intent(getApplicationContext(), RecommendedBuyHouseActivity.class);
                    startActivity(recommendedBuyHouseIntent);
                    // Only the verified path finishes this screen, so Back from the referral
                    // screen skips it. The verification and login paths leave it on the stack so
                    // the member can return and tap start again.
                    finish();
                } else {
                    SharedPreferences spf = getSharedPreferences("ZHI_JIA", MODE_PRIVATE);
                    spf.edit().putBoolean("isAuthenticationMobile", isAuthenticationMobile).commit();
                    Global.USER_AUTHENTICATION_MOBILE = isAuthenticationMobile;

                    Intent authenticationMobileIntent = new Intent(getApplicationContext(), AuthenticationMobileActivity.class);
                    startActivity(authenticationMobileIntent);
                }
            } else{
                // Reached when there is no auth string, no response, or a false status.
                Intent loginIntent = new Intent(getApplicationContext(), LoginActivity.class);
                startActivity(loginIntent);
            }
        }

    }

    public class OnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.back:
                    EarnCommissionActivity.this.finish();
                    break;

                case R.id.start_earn_commission:
                    // A fresh task on each tap, since an AsyncTask instance can execute only once.
                    GetUserInfoAsyncTask getUserInfoAsyncTask = new GetUserInfoAsyncTask();
                    getUserInfoAsyncTask.execute();
                    break;
            }
        }
    }
}
