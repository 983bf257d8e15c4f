package com.obbeza.service.data.condition.aspect;

import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 面积
 */
public class AspectJsonModel extends CommonJsonModel {
}
