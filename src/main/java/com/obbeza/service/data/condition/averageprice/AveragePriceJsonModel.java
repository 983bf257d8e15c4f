package com.obbeza.service.data.condition.averageprice;

import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * average price
 */
public class AveragePriceJsonModel extends CommonJsonModel {
}
