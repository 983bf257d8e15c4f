/*
 * Loads list rows of type T from an address, starts the first page's load and shows the network
 * error state, all working on one BaseModel.
 */
package com.obbeza.ui.list.interfaces;

import com.obbeza.service.data.JsonResult;
import com.obbeza.ui.list.BaseModel;

import java.util.List;

/**
 * 列表数据的网络获取：取数据、启动第一页任务、网络错误时的显示
 */
public interface IListDataNetWork<T> {
    JsonResult<List<T>> getListDataByNetWork(String url, BaseModel baseModel);

    void startListTask(BaseModel baseModel);

    void setNetWorkErrorValue(BaseModel baseModel);
}
