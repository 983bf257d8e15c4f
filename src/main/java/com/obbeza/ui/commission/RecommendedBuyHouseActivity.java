package com.obbeza.ui.commission;

import android.app.Activity;

/**
 * 推荐购房人（本提交只打开此页面，内容不在其中）
 */
public class RecommendedBuyHouseActivity extends Activity {
}
