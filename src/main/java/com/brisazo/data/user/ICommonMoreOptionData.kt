package com.brisazo.data.user

/**
 * 评论区更多数据信息
 *  [optionTitle] 选项内容
 * [optionId] 选项id
 * */
interface ICommonMoreOptionData {
    /**
     * The title is what the option shows and the id identifies which option was picked.
     */
    val optionTitle: String
    val optionId: Int
}
