/*
 * Login response: Gson fills token from the JSON key authorization, next to the user.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class LoginResult {
    @SerializedName("authorization")
    public String token;
    public User user;
}
