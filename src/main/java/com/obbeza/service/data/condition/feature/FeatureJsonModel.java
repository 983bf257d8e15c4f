package com.obbeza.service.data.condition.feature;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 特征
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class FeatureJsonModel extends CommonJsonModel {
}
