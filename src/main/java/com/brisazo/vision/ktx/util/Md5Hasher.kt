package com.brisazo.vision.ktx.util

import java.security.MessageDigest

object Md5Hasher {

    fun md5(input: String):String {
        val result = MessageDigest
                .getInstance("MD5")
                .digest(input.toByteArray())
        return toHex(result)
    }

    fun toHex(byteArray: ByteArray): String {
        return with(StringBuilder()) {
            byteArray.forEach {
                // 0xFF 转换为十进制为 255 即一个字节最大纯 01 组合
                // int 是4字节，而 byte 为1字节
                // 所以 Byte.toInt 后与 0xFF 相与，只保留低8位二进制
                val hexStr = (it.toInt() and 0xFF).toString(16) // 16进制
                // 转换为16进制后，最大值一定是（FF），即最大两位数，(0010  1111) => (2F)
                // 所以当只有一位数时，表示小于(0001 0000) => (10)，此时进行补0占位操作
                if (hexStr.length == 1) {
                    // A single hex digit is padded with zero, so byte 10 becomes "0a" and the
                    // result is always two characters per byte, 32 for an MD5 digest.
                    append("0").append(hexStr)
                } else {
                    append(hexStr)
                }
            }
            toString()
        }
    }
}
