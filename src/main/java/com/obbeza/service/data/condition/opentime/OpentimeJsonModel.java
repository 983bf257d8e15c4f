package com.obbeza.service.data.condition.opentime;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 开盘时间
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class OpentimeJsonModel extends CommonJsonModel {
}
