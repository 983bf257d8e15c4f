package com.obbeza.service.data.condition.projecttype;

import com.obbeza.service.data.condition.CommonJsonModel;

/**
 * 项目分类
 */
public class ProjectTypeJsonModel extends CommonJsonModel {
}
