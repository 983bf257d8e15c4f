/*
 * One call that loads the filter choices from the given address and returns them as a JsonResult.
 */
package com.obbeza.ui.list.interfaces;

import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.condition.ConditionJsonModel;

/**
 * 获取筛选条件数据
 */
public interface IConditionNetwork {
    JsonResult<ConditionJsonModel> getConditionData(String url);
}
