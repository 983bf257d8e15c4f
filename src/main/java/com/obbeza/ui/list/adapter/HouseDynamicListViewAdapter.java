/*
 * Binds house dynamic entries, each a title and a published time, into list rows. While the item
 * list is null or empty it falls back to a waiting layout, and entries that carry an error default
 * get the base class error view.
 */
package com.obbeza.ui.list.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbeza.ui.R;

import java.util.List;

public class HouseDynamicListViewAdapter extends AbstractHouseListViewAdapter {

    public HouseDynamicListViewAdapter(Context context,
            List<HouseListItemModel> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 如果传入的items为空，则表示还未获取网络数据，显示等待页面
        if (items == null || items.isEmpty()) {
            // Inflated anew on every call instead of reusing convertView, so the waiting row is
            // never rebound in place.
            convertView = getLayoutInflater().inflate(
                    R.layout.house_list_wait_load, null);
        } else {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.new_house_dynamic_item, null);
            }
            final HouseListItemModel houseListItemModel = items.get(position);
            // 设置错误页面所要显示的内容
            if (houseListItemModel.getErrorDefault() != null) {
                // Returns the error view built by the base class instead of the recycled row.
                return setErrorValue(houseListItemModel);
            }
            TextView time = (TextView) convertView
                    .findViewById(R.id.new_house_dynamic_item_time);
            TextView desc = (TextView) convertView
                    .findViewById(R.id.new_house_dynamic_item_desc);

            desc.setText(houseListItemModel.getHouseDynamicTitle());
            time.setText(houseListItemModel.getHouseDynamicPublished());
        }
        return convertView;
    }

}
