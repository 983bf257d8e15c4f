/*
 * Fills the common house row layout for privilege listings with an image, five text lines and a
 * get-privilege action. While the item list is null or empty it shows a waiting layout, and
 * entries with an error default get the base class error view. The action text starts
 * GetPrivilegeActivity and a tap elsewhere on the row starts NewHouseDetailsActivity, each passing
 * the item's hid.
 */
package com.obbeza.ui.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbeza.ui.R;
import com.obbeza.ui.list.houseprivilege.GetPrivilegeActivity;
import com.obbeza.ui.list.newhouse.NewHouseDetailsActivity;

import java.util.List;

public class HousePrivilegeListViewAdapter extends
        AbstractHouseListViewAdapter {
    
    public HousePrivilegeListViewAdapter(Context context, List<HouseListItemModel> items) {
        super(context, items);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 如果传入的items为空，则表示还未获取网络数据，显示等待页面
        if (items == null || items.isEmpty()) {
            convertView = getLayoutInflater().inflate(R.layout.house_list_wait_load, null);
        } else {
            if (convertView == null) {
                // Rows are inflated only when no view is passed in; otherwise the recycled row is
                // rebound below.
                convertView = getLayoutInflater().inflate(R.layout.adapter_house_common_list_item, null);
            }
            // Final so the click listeners below can capture this row's item.
            final HouseListItemModel housePrivilege = items.get(position);
            // 设置错误页面所要显示的内容
            if (housePrivilege.getErrorDefault() != null) {
                return setErrorValue(housePrivilege);
            }
            ImageView image = (ImageView)convertView.findViewById(R.id.adapter_house_image_one);
            // setImage from the base class puts the item's picture into the first image view.
            setImage(housePrivilege, image);
            
            TextView content_one = (TextView)convertView.findViewById(R.id.adapter_house_content_one);
            content_one.setText(housePrivilege.getHouseContentOne());
            
            TextView content_two = (TextView)convertView.findViewById(R.id.adapter_house_content_two);
            content_two.setText(housePrivilege.getHouseContentTwo());
            
            TextView content_three = (TextView)convertView.findViewById(R.id.adapter_house_content_three);
            content_three.setText(housePrivilege.getHouseContentThree());
            // Colours are set on every bind, so a recycled row always shows the third line in red
            // and the fourth and fifth lines in the description colour.
            content_three.setTextColor(convertView.getResources().getColor(R.color.red));
            
            TextView content_four = (TextView)convertView.findViewById(R.id.adapter_house_content_four);
            content_four.setText(housePrivilege.getHouseContentFour());
            content_four.setTextColor(convertView.getResources().getColor(R.color.font_desc));
            
            TextView content_five = (TextView)convertView.findViewById(R.id.adapter_house_content_five);
            content_five.setText(housePrivilege.getHouseContentFive());
            content_five.setTextColor(convertView.getResources().getColor(R.color.font_desc));
            
            TextView action = (TextView)convertView.findViewById(R.id.item_action);
            action.setText(convertView.getResources().getString(R.string.get_privilege));
            // 点击事件监听
            action.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    // Listeners are replaced on each bind, so a recycled row always acts on the
                    // hid of the item it currently shows.
                    Intent intent = new Intent(view.getContext(), GetPrivilegeActivity.class);
                    intent.putExtra("hid", housePrivilege.getHid());
                    view.getContext().startActivity(intent);
                }
            });
            
            // 点击事件监听
            convertView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    // A tap on the action text is handled by its own listener, so only taps
                    // elsewhere on the row reach this one.
                    Intent intent = new Intent(view.getContext(), NewHouseDetailsActivity.class);
                    intent.putExtra("hid", housePrivilege.getHid());
                    view.getContext().startActivity(intent);
                }
            });
            
        }
        
        return convertView;
    }
    
}
