package com.obbeza.service.data.condition.houseage;

import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 房龄
 */
public class HouseageJsonModel extends CommonJsonModel {
}
