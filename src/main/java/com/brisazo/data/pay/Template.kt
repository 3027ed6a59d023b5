package com.brisazo.data.pay

/**
 * All fields are nullable; targetScope SPECIFIC pairs with targets or targetId, while ALL applies
 * to every item of targetType.
 */
class Template(
    val id: Int?,//模板id
    val name: String?,//模板名称
    val type: String?,//模板类型描述
    val amount: Double?,//抵扣金额
    val needAmount: Double?,//满减金额，即满减时需要的金额
    val targetType: TemplateType?,//模板适用文章类型：文章：ALBUM，圈子：QUANZI，全部：ALL
    val targetScope: TemplateScope?,//模板适用文章范围：适用全部文章：ALL，适用指定文章：SPECIFIC
    val targetId: Int?,//适用的个体id
    val targets: List<Int>?,//适用的文章ids
    val stockLimit: Int?,//数量限制
    val remainStock: Int?,//剩余库存
    val status: Int?,//模板状态
    val expireStartTime: String?,//优惠券的生效期开始时间
    val expireEndLimit: String?,//优惠券的生效期结束时间
){
}
