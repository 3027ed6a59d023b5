/*
 * A token pair with a time value and two expiry flags; the strings default to empty and the flags
 * to false.
 */
package com.brisazo.elderwand.user.data;

public class TokenData {
    public String token = "";
    public String refresh = "";
    public long time;
    public boolean isTokenExpired = false;
    public boolean isRefreshTokenExpired = false;
}
