/*
 * Holds one price-trend entry with three string fields matched by name to the JSON keys trend,
 * percent and averageprice, as in the sample below. Values stay as text, so "-4.79%" keeps its
 * sign and percent mark and "7万9千" is not parsed into a number.
 */
package com.obbeza.service.data.newhouse;

/**
 * 新盘动态--价格走势model
 */
public class TrendJsonModel {
    private String trend;
    private String percent;
    private String averageprice;

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public String getAverageprice() {
        return averageprice;
    }

    public void setAverageprice(String averageprice) {
        this.averageprice = averageprice;
    }
}

/**
 * Json对象解释样例:
 *
 * {
 *      "trend":"down",
 *      "percent":"-4.79%",
 *      "averageprice":"7万9千"
 * }
 */
