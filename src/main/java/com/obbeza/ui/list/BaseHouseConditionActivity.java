/*
 * Fetches the filter conditions for house list screens: getConditionData sends the current city id
 * to a caller-chosen URL through the shared HTTP client and returns the parsed result, and two
 * string constants hold the count suffixes for listings and for developments.
 */
package com.obbeza.ui.list;

import android.util.Log;

import com.google.common.base.Optional;
import com.obbeza.Global;
import com.obbeza.service.data.JsonResult;
import com.obbeza.service.data.condition.ConditionJsonModel;
import com.obbeza.service.network.HttpClientUtils;
import com.obbeza.ui.list.interfaces.IConditionNetwork;

import java.util.HashMap;
import java.util.Map;

public class BaseHouseConditionActivity extends BaseHouseActivity implements IConditionNetwork {

    /**
     * 二手房、租房、小区数量的后缀（个房源）
     */
    public final String OLD_RENT_COMMUNITY_COUNT = "个房源";
    /**
     * 新房数量的后缀（个楼盘）
     */
    public final String NEW_COUNT = "个楼盘";

    @Override
    public JsonResult<ConditionJsonModel> getConditionData(String url) {
        Log.d("BaseHouseConditionActivity getConditionData", "begin");
        HttpClientUtils httpClientUtils = HttpClientUtils.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("cityid", Global.NOW_CITY_ID);
        // Only cityid is sent. An absent Optional is turned into null, so callers must check for
        // null before using the result.
        Optional<JsonResult<ConditionJsonModel>> optional = httpClientUtils.getUnsignedByData(url, map,
                ConditionJsonModel.class);
        return (optional.isPresent() ? optional.get() : null);
    }


}
