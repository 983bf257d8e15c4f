package com.obbeza.service.data.condition.area;

import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 地区
 */
public class AreaJsonModel extends CommonJsonModel {
}
