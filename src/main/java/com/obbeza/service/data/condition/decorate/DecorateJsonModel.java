package com.obbeza.service.data.condition.decorate;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 装修情况
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class DecorateJsonModel extends CommonJsonModel {
}
