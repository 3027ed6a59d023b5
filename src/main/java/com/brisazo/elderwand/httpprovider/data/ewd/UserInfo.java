/*
 * User profile with nickname, avatar and brief text.
 */
package com.brisazo.elderwand.httpprovider.data.ewd;

public class UserInfo {

    public String nickname;
    public String avatar;
    public String brief;
}
