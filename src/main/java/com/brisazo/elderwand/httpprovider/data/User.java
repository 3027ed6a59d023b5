/*
 * User profile mapped by Gson with Expose annotations. When Gson honors only exposed fields,
 * fields marked serialize = false are read from JSON but left out when a User is written. Under
 * that setting accountInfo, which has no annotation, is neither read nor written.
 */
package com.brisazo.elderwand.httpprovider.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brisazo.elderwand.httpprovider.data.enums.Sex;

public class User {

    @Expose
    public String activityId;

    @Expose
    public String openId;

    @Expose
    public String uid;

    @Expose(serialize = false)
    public String unionId;

    @Expose
    public Sex gender;

    @Expose
    public String phone;

    @Expose
    public String serviceId;

    @Expose
    public int followChange;

    @Expose
    public String weiboId;

    /**
     * Reads either nickname or nickName from JSON and writes nickname.
     */
    @Expose
    @SerializedName(value = "nickname", alternate = {"nickName"})
    public String nickname;

    /**
     * Read from the authorization key, and not written back out when Gson honors only exposed
     * fields.
     */
    @Expose(serialize = false)
    @SerializedName("authorization")
    public String token;

    @Expose
    public String createdAt;

    @Expose
    public String updatedAt;

    @Expose(serialize = false)
    public String grade;

    @Expose
    public String status;

    @Expose
    public boolean isNew;

    @Expose(serialize = false)
    public String group;

    @Expose(serialize = false)
    public int channelId;

    @Expose(serialize = false)
    public int userType;

    @Expose(serialize = false)
    public long id;

    @Expose(serialize = false)
    public String username;

    @Expose(serialize = false)
    public String email;

    @Expose
    public boolean hasRiskAssessment;

    @Expose(serialize = false)
    public String avatar;

    @Expose(serialize = false)
    public String platform;

    @Expose
    public boolean hasRecognise;

    /**
     * Non-static inner class with package-private access that holds account status, customer id
     * and account strings.
     */
    class AccountInfo {
        public String status;
        public String cusUid;
        public String account;
    }

    //1.非vip 普通权限（不能下单）  2.vip用户 专业权限（只能文章和交易）  3.付费vip用户  全部权限
    @Expose
    public int permission;

    @Expose(serialize = false)
    public String source;

    public AccountInfo accountInfo;
}
