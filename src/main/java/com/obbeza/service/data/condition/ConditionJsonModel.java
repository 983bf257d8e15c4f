/*
 * Holds every filter list the condition endpoint returns, one list per filter kind, each filled by
 * Jackson from the JSON key that matches the field name exactly, such as "averageprice" or
 * "circleLine". BaseHouseActivity keeps one instance once ConditionAsyncTask succeeds and builds
 * its menus from aspect, room, price, houseage, floor and decorate. A key missing from the reply
 * leaves its list null, which menuItems treats as empty.
 */
package com.obbeza.service.data.condition;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.obbeza.service.data.condition.area.AreaJsonModel;
import com.obbeza.service.data.condition.aspect.AspectJsonModel;
import com.obbeza.service.data.condition.averageprice.AveragePriceJsonModel;
import com.obbeza.service.data.condition.circleLine.CircleLineJsonModel;
import com.obbeza.service.data.condition.decorate.DecorateJsonModel;
import com.obbeza.service.data.condition.feature.FeatureJsonModel;
import com.obbeza.service.data.condition.floor.FloorJsonModel;
import com.obbeza.service.data.condition.houseage.HouseageJsonModel;
import com.obbeza.service.data.condition.opentime.OpentimeJsonModel;
import com.obbeza.service.data.condition.order.OrderJsonModel;
import com.obbeza.service.data.condition.price.PriceJsonModel;
import com.obbeza.service.data.condition.projecttype.ProjectTypeJsonModel;
import com.obbeza.service.data.condition.room.RoomJsonModel;
import com.obbeza.service.data.condition.type.TypeJsonModel;

import java.util.List;

/**
 * 筛选条件数据：每种条件一个列表
 */
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY)
public class ConditionJsonModel {
    /**
     * Renaming a field changes the JSON key it binds to, so names must stay in step with the
     * server.
     */
    private List<AreaJsonModel> area;
    private List<AspectJsonModel> aspect;
    private List<AveragePriceJsonModel> averageprice;
    private List<CircleLineJsonModel> circleLine;
    private List<DecorateJsonModel> decorate;
    private List<FeatureJsonModel> feature;
    private List<FloorJsonModel> floor;
    private List<HouseageJsonModel> houseage;
    private List<OpentimeJsonModel> opentime;
    private List<OrderJsonModel> order;
    private List<PriceJsonModel> price;
    private List<ProjectTypeJsonModel> projecttype;
    private List<RoomJsonModel> room;
    private List<TypeJsonModel> type;

    public List<AreaJsonModel> getArea() {
        return area;
    }

    /**
     * BaseHouseActivity shows this list under its 面积 label.
     */
    public List<AspectJsonModel> getAspect() {
        return aspect;
    }

    public List<AveragePriceJsonModel> getAverageprice() {
        return averageprice;
    }

    public List<CircleLineJsonModel> getCircleLine() {
        return circleLine;
    }

    /**
     * Shown as the 装修情况 group inside the 更多 menu.
     */
    public List<DecorateJsonModel> getDecorate() {
        return decorate;
    }

    public List<FeatureJsonModel> getFeature() {
        return feature;
    }

    /**
     * Shown as the 楼层 group inside the 更多 menu.
     */
    public List<FloorJsonModel> getFloor() {
        return floor;
    }

    /**
     * Shown as the 房龄 group inside the 更多 menu.
     */
    public List<HouseageJsonModel> getHouseage() {
        return houseage;
    }

    public List<OpentimeJsonModel> getOpentime() {
        return opentime;
    }

    public List<OrderJsonModel> getOrder() {
        return order;
    }

    /**
     * Feeds the 总价 label's menu.
     */
    public List<PriceJsonModel> getPrice() {
        return price;
    }

    public List<ProjectTypeJsonModel> getProjecttype() {
        return projecttype;
    }

    /**
     * Feeds the 户型 label's menu.
     */
    public List<RoomJsonModel> getRoom() {
        return room;
    }

    public List<TypeJsonModel> getType() {
        return type;
    }
}
