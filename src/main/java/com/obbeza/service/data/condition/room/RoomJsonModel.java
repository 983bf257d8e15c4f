package com.obbeza.service.data.condition.room;

import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 房间
 */
public class RoomJsonModel extends CommonJsonModel {
}
