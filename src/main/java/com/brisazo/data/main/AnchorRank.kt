package com.brisazo.data.main

/**
 *功能描述：主播排行结果
 */
class AnchorRank(
    //Boolean值的Json Api
    val result: Boolean?
)
