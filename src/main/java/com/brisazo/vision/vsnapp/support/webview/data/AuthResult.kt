package com.brisazo.vision.vsnapp.support.webview.data

/**
 * The answer of Alipay's AuthTask.authV2: resultStatus ("9000" is success), result (the
 * "key=value&..." string that carries auth_code and result_code) and memo.
 * With [removeBrackets] the values lose the quotes and braces Alipay may wrap them in.
 */
class AuthResult(rawResult: Map<String, String>?, removeBrackets: Boolean) {

    private var resultStatus: String? = null
    private var result: String? = null
    private var memo: String? = null
    private var resultCode: String? = null
    private var authCode: String? = null
    private var alipayOpenId: String? = null

    init {
        rawResult?.forEach { (key, value) ->
            when (key) {
                "resultStatus" -> resultStatus = value
                "result" -> result = value
                "memo" -> memo = value
            }
        }
        result?.split("&")?.forEach { pair ->
            val index = pair.indexOf('=')
            if (index > 0) {
                val value = pair.substring(index + 1).let { if (removeBrackets) strip(it) else it }
                when (pair.substring(0, index)) {
                    "alipay_open_id" -> alipayOpenId = value
                    "auth_code" -> authCode = value
                    "result_code" -> resultCode = value
                }
            }
        }
    }

    private fun strip(value: String): String =
        value.removePrefix("\"").removeSuffix("\"").removePrefix("{").removeSuffix("}")

    fun getResultStatus(): String? = resultStatus

    fun getResult(): String? = result

    fun getMemo(): String? = memo

    fun getResultCode(): String? = resultCode

    fun getAuthCode(): String? = authCode

    fun getAlipayOpenId(): String? = alipayOpenId

    override fun toString(): String = "authCode={$authCode}; resultStatus={$resultStatus}; memo={$memo}; result={$result}"
}
