/*
 * Common base for house list adapters: it reports a single row when there are no items, so a
 * subclass's getView can show a hint there. Error rows reuse ItemAdapter.inflateHint, and images
 * go through DownloadImageTask with R.drawable.house.
 */
package com.obbeza.ui.list.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obbeza.service.image.DownloadImageTask;
import com.obbeza.ui.R;
import com.obbeza.ui.list.ItemAdapter;

import java.util.List;

/**
 * 房源列表适配器的公共部分；没有数据时显示一行等待页面
 */
public abstract class AbstractHouseListViewAdapter extends BaseAdapter {

    protected List<HouseListItemModel> items;
    private final LayoutInflater layoutInflater;

    public AbstractHouseListViewAdapter(Context context, List<HouseListItemModel> items) {
        this.layoutInflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // Null and empty both count as one row, for example 0 items gives 1 and 5 items give 5.
        return items == null || items.isEmpty() ? 1 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // The single row shown for no items has no model, so callers get null for it.
        return items == null || items.isEmpty() ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    protected LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    /**
     * 错误页面：显示该项的errorDefault
     */
    protected View setErrorValue(HouseListItemModel houseListItemModel) {
        // Inflated with no parent, so the hint view is not attached to the list when it is
        // returned.
        return ItemAdapter.inflateHint(layoutInflater, null, houseListItemModel.getErrorDefault());
    }

    protected void setImage(HouseListItemModel houseListItemModel, ImageView imageView) {
        new DownloadImageTask().doInBackground(houseListItemModel.getHouseImage(), imageView, R.drawable.house);
    }
}
