package com.obbeza.service.data.condition.circleLine;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 环线
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class CircleLineJsonModel extends CommonJsonModel {
}
