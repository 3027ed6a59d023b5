package com.brisazo.data.live

/**
 * 유료 라이브방 카테고리 데이터
 */
class PaidLiveCategoryData(
        var categoryType: String?,
        var title: String?,
        var categoryId: String?)
