package com.obbeza.service.data.condition.floor;

import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 所在楼层
 */
public class FloorJsonModel extends CommonJsonModel {
}
