/*
 * Holds an access token and a cookie key and value, mapped from the snake-case JSON keys
 * access_token, cookie_key and cookie_value.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class Youzan {
    /**
     * access_token : <ACCESS_TOKEN>
     * cookie_key : KDTSESSION
     * cookie_value : <COOKIE_VALUE>
     */

    @SerializedName("access_token")
    public String accessToken;
    @SerializedName("cookie_key")
    public String cookieKey;
    @SerializedName("cookie_value")
    public String cookieValue;

}
