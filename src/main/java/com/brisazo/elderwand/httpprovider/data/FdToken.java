/*
 * Binds the JSON keys login_token and login_token_expire to a token string and a long expiry.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class FdToken {
    @SerializedName("login_token_expire") public long expireTime;
    @SerializedName("login_token") public String token;
}
