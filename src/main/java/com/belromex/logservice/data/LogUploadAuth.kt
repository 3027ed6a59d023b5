/*
 * Gson-mapped temporary credentials. Each field is read from the capitalised JSON key named in its
 * annotation and stays null when that key is absent.
 */
package com.belromex.logservice.data

import com.google.gson.annotations.SerializedName

class LogUploadAuth {
    @SerializedName("AccessKeyId")
    var accessKeyId: String? = null

    @SerializedName("AccessKeySecret")
    var accessKeySecret: String? = null

    @SerializedName("SecurityToken")
    var securityToken: String? = null

    @SerializedName("Expiration")
    var expiration: String? = null
}
