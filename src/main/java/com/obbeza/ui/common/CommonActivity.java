/*
 * Base screen with helpers for the shared title bar; both look views up with findViewById, so the
 * layout must be set before either is called.
 */
package com.obbeza.ui.common;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obbeza.ui.R;

/**
 * 带公共标题栏（标题和返回）的页面
 */
public class CommonActivity extends Activity {

    /**
     * 在viewId的文字视图上显示标题
     */
    public void setTopTitle(String title, int viewId) {
        ((TextView) findViewById(viewId)).setText(title);
    }

    /**
     * 标题栏的返回关闭activity
     */
    public void setOnClickListener(final Activity activity) {
        // Needs a view with id common_two_view_back in the current layout; a tap finishes the
        // activity passed in.
        findViewById(R.id.common_two_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }
}
