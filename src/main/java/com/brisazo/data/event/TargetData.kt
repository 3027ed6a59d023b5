package com.brisazo.data.event

import android.os.Parcel
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 高亮话题实体类
 */
@Parcelize
data class TargetData(var targetId: Int?, var targetName: String?, var targetType: TargetType, var sourceType: TargetSourceType=TargetSourceType.NONE) : Parcelable
