/*
 * A substring whose end is clamped to the length, and empty when that end precedes start.
 */
package com.brisazo.vision.ktx

/**
 * 确保结束位置不大于原字符串长度的substring函数
 */
fun String.substringAtMost(start:Int, end:Int):String{
    val newEnd = end.coerceAtMost(length)
    if(newEnd < start){
        return ""
    }
    return substring(start,newEnd)
}
