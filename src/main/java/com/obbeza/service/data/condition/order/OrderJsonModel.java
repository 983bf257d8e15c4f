package com.obbeza.service.data.condition.order;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 排序
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class OrderJsonModel extends CommonJsonModel {
}
