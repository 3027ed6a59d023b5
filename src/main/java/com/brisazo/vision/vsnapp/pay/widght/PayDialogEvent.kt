/*
 * Reads the three named fields from the Alipay payV2 result map once, at construction. A null map
 * or a missing key leaves the matching field null, and toString joins all three into one string.
 */
package com.brisazo.vision.vsnapp.pay.widght

/**
 * 支付宝 payV2 的结果：resultStatus / result / memo 三项。
 */
class PayDialogEvent(rawResult: Map<String, String>?) {
    private val resultStatus: String? = rawResult?.get("resultStatus")
    private val result: String? = rawResult?.get("result")
    private val memo: String? = rawResult?.get("memo")

    fun getResultStatus(): String? = resultStatus

    fun getResult(): String? = result

    fun getMemo(): String? = memo

    override fun toString(): String = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
