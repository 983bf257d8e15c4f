/*
 * One hook, loadData, to fetch the next page into the given BaseModel when the list reaches its
 * bottom.
 */
package com.obbeza.ui.list.interfaces;

import com.obbeza.ui.list.BaseModel;

/**
 * 列表滑到底部时加载下一页
 */
public interface ILoadData {
    void loadData(BaseModel baseModel);
}
