/*
 * Base for detail screens: setHeader writes text into the TextViews named by id, and
 * DetailsOnClickListener finishes the screen.
 */
package com.obbeza.ui.list;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Map;

/**
 * 详情页的框架：头部文字和返回
 */
public class BaseDetailsActivity extends Activity {

    /**
     * 键为视图id，值为显示的文字
     */
    public void setHeader(Map<Integer, Object> valueReplaceMap) {
        // Every key must be the id of a TextView in the current layout; a null value shows as
        // "null" through String.valueOf.
        for (Map.Entry<Integer, Object> entry : valueReplaceMap.entrySet()) {
            ((TextView) findViewById(entry.getKey())).setText(String.valueOf(entry.getValue()));
        }
    }

    /**
     * 返回
     */
    public class DetailsOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            finish();
        }
    }
}
