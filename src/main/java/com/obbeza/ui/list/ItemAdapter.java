/*
 * Binds rows of maps to list rows, one map per row. getView inflates a fresh row for every
 * position and, for each key that names a view in the layout, hands the value to setValue.
 * setValue picks the binding by value type: an Integer sets an image resource, and a string either
 * shows text or loads an image into an ImageView. A row whose only key is 0 becomes the shared
 * hint row from inflateHint, which AbstractHouseListViewAdapter also uses for its error rows. The
 * data list is the caller's own list, so addItem and outside changes both show up on the next
 * redraw.
 */
package com.obbeza.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbeza.service.image.DownloadImageTask;
import com.obbeza.ui.R;

import java.util.List;
import java.util.Map;

/**
 * 列表适配器：每行一个Map，键为视图id，值为文字、图片资源id或图片地址；
 * 值以":VISIBLE"结尾时同时显示该视图。键-1存房源id，只有键0的行是提示行。
 */
public class ItemAdapter extends BaseAdapter {

    /**
     * Suffix that is cut off before the value is used and that makes the target view visible.
     */
    private static final String VISIBLE = ":VISIBLE";

    private final LayoutInflater inflater;
    private final int layoutId;
    private final List<Map<Integer, Object>> data;

    public ItemAdapter(Context context, int layoutId, List<Map<Integer, Object>> data) {
        this.inflater = LayoutInflater.from(context);
        this.layoutId = layoutId;
        this.data = data;
    }

    /**
     * Appends to the shared list without calling notifyDataSetChanged, so the list view redraws
     * the new row only after that call.
     */
    public void addItem(Map<Integer, Object> item) {
        data.add(item);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Map<Integer, Object> item = data.get(position);
        // 提示行（暂无数据、网络出问题了）
        if (item.size() == 1 && item.containsKey(0)) {
            return inflateHint(inflater, parent, String.valueOf(item.get(0)));
        }
        // 每次新建行，隐藏的视图不会带到别的行
        View row = inflater.inflate(layoutId, parent, false);
        for (Map.Entry<Integer, Object> entry : item.entrySet()) {
            // Keys of zero or below, such as -1 for the house id, are never looked up as views,
            // and ids missing from the layout give null and are skipped.
            View view = entry.getKey() > 0 ? row.findViewById(entry.getKey()) : null;
            if (view != null && entry.getValue() != null) {
                setValue(view, entry.getValue());
            }
        }
        return row;
    }

    /**
     * 提示行：等待页面去掉等待图，显示文字
     */
    public static View inflateHint(LayoutInflater inflater, ViewGroup parent, String text) {
        View hint = inflater.inflate(R.layout.house_list_wait_load, parent, false);
        hint.findViewById(R.id.house_list_wait_load_image).setVisibility(View.GONE);
        ((TextView) hint.findViewById(R.id.house_list_wait_load_content)).setText(text);
        return hint;
    }

    private void setValue(View view, Object value) {
        // An Integer value is used as a drawable resource id, so its key must name an ImageView.
        if (value instanceof Integer) {
            ((ImageView) view).setImageResource((Integer) value);
            return;
        }
        String text = value.toString();
        // For example "3室:VISIBLE" becomes "3室" and the view is shown; without the suffix the view
        // keeps the visibility its layout gives it.
        if (text.endsWith(VISIBLE)) {
            text = text.substring(0, text.length() - VISIBLE.length());
            view.setVisibility(View.VISIBLE);
        }
        if (view instanceof ImageView) {
            // Digits only, such as "2130837504", are read as a resource id; any other text is
            // passed on as an image address.
            if (text.matches("[0-9]+")) {
                ((ImageView) view).setImageResource(Integer.parseInt(text));
            } else {
                new DownloadImageTask().doInBackground(text, view, R.drawable.house);
            }
        } else {
            ((TextView) view).setText(text);
        }
    }
}
