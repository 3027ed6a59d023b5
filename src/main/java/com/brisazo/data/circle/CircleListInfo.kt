package com.brisazo.data.circle

/**
 * 圈子列表实体
 */
data class CircleListInfo(val list: List<CircleInfo>)
