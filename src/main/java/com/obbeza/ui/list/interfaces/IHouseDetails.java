/*
 * Links a list view's item clicks to opening a detail screen from the given context.
 */
package com.obbeza.ui.list.interfaces;

import android.content.Context;
import android.widget.ListView;

/**
 * 列表项点击打开详情
 */
public interface IHouseDetails {
    void showDetail(Context packageContext, ListView listView);
}
