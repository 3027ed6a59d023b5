/*
 * Holds a user profile and answers two questions about it, whether the user is a visitor and
 * whether the user is an author. It can also export the profile as a JSONObject, where each field
 * becomes a key and the author is reduced to its id.
 */
package com.brisazo.elderwand.user.data;

import android.text.TextUtils;

import org.json.JSONObject;

public class User {
    public String userId = "";
    public String phone;
    public String nickname;
    public String avatar;
    public String country;
    public String province;
    public String city;
    public int gender;
    public String unionid;
    public Author author;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isVisitor() {
        // A user counts as a visitor only when both phone and unionid are null or empty; either
        // one being set is enough to make the user a non-visitor.
        return TextUtils.isEmpty(phone) && TextUtils.isEmpty(unionid);
    }

    public boolean isAuthor() {
        // An Author object alone is not enough; its id must also be non-empty.
        return author != null && !TextUtils.isEmpty(author.id);
    }

    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            // org.json drops a key whose value is null, so unset string fields are left out of the
            // object rather than written as null.
            object.put("phone", phone);
            object.put("nickname", nickname);
            object.put("avatar", avatar);
            object.put("country", country);
            object.put("province", province);
            object.put("city", city);
            // Gender is written as a string, so 1 becomes "1".
            object.put("gender", String.valueOf(gender));
            object.put("unionid", unionid);
            object.put("authorId", author != null ? author.id : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }
}
