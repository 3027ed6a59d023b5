/*
 * Access credentials with key id, secret, security token and expiration text, read from
 * capitalized JSON keys.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

import com.google.gson.annotations.SerializedName;

public class UploadAuth {

    @SerializedName("AccessKeyId")
    public String accessKeyId;
    @SerializedName("AccessKeySecret")
    public String accessKeySecret;
    @SerializedName("SecurityToken")
    public String securityToken;
    @SerializedName("Expiration")
    public String expiration;
}
