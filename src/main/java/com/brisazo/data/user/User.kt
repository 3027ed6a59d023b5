/*
 * Models a user or guest account and passes it between Android components as a Parcelable. The
 * phone is kept in its stored form and decrypted through AesUtil only on demand. The plaintext is
 * cached in decodePhone until phone is reassigned, and getPhoneOfStar masks that plaintext for
 * display. Many string fields read back as empty text instead of null. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.brisazo.data.user

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.AesUtil
import com.brisazo.data.live.AuthorInfo
import com.brisazo.data.live.FansClub

class User() : Parcelable {
    var userId: String? = null
        get() = field ?: ""
    var phone: String? = null
        set(value) {
            field = value
            // Clearing the cache makes the next getDecodedPhone call decrypt the new value instead
            // of returning the old plaintext.
            decodePhone = null
        }

    /**
     * Plaintext phone cache; null means it has not been decoded yet or was cleared by the phone
     * setter.
     */
    private var decodePhone: String? = null

    fun getOriginalPhone(): String? {
        return phone
    }

    /**
     * Returns the cache when it is set. A null or blank phone is returned as is, with no
     * decryption and no caching. Otherwise the decrypted result is stored and returned; a null
     * result leaves the cache empty, so the next call decrypts again.
     */
    fun getDecodedPhone(): String? {
        if (decodePhone != null) {
            return decodePhone
        }
        val originalPhone = getOriginalPhone()
        if (originalPhone.isNullOrBlank()) {
            return originalPhone
        }
        return AesUtil.decryptRemoteData(originalPhone).apply { decodePhone = this }
    }

    fun getPhoneOfStar(): String? {
        val phone = getDecodedPhone().orEmpty()
        val length = phone.length
        // Keeps everything except the last eight characters, adds four asterisks, then appends the
        // last four. For example, 12345678901 (length 11) becomes 123****8901, dropping characters
        // 3 to 6. One to eight characters give just ****, and an empty or undecoded phone gives an
        // empty string.
        return if (length > 8) {
            val builder = StringBuffer().append(phone.substring(0, length - 8)).append("****")
            builder.append(phone.substring(length - 4, length)).toString()
        } else if (length > 0) {
            "****"
        } else {
            ""
        }
    }

    var nickname: String? = null
        get() = field ?: ""
    var avatar: String? = null
        get() = field ?: ""
    var gender = 0 // 0 默认 1 男 2 女

    var unionId: String? = null
        get() = field ?: ""

    var isFollowed = false

    var brief: String? = null
        get() = field ?: ""

    var isAuthor: Int = 0 //0:普通用户 1:主播

    //   1: 体验用户，等同于用户
    //   2: 第三方账号
    var sourcePlatform: String? = null
        get() = field ?: ""
    var type: String? = null
        get() = field ?: ""
    var unionid: String? = null
        get() = field ?: ""
    var recommendationDescription: String? = null
        get() = field ?: ""
    var vipLevel = 0
    var vipType = 0 //会员等级 0 非会员 1黄金会员 2卓越会员
    var coin = 0.0
    var freezeCoin: Double? = 0.0
    var isValid = false
    var isTourist = true // 游客标志
    var pwdExist = false // 是否已经设置登录密码
    var online = false
    var score = 0
    var rank = 0 // 用户等级
    var channel: String? = ""
    var uchannel: String? = ""
    var foreignAuthor: Boolean? = false // 外站作者
    var fansClub: FansClub? = null
    var fansClubCount: Int? = 0
    var isRoomManager = false // 是否是直播间管理员
    var wechatBind = false //是否绑定微信
    var wechatNickname: String? = null
    var pendantImage: String? = null
    var author: AuthorInfo? = null //作者信息
    var showAuthorCenter: Boolean? = false //是否展示作者中心
    var liveRankNumV2: Int = 0
    var tgId: String? = null //tg绑定状态
    var platformWechatBind: Boolean? = null
    fun hasLoginPwd(): Boolean {
        return pwdExist
    }

    fun isAnchorUser(): Boolean {
        return isAuthor == 1
    }

    fun isBindWechat(): Boolean {
        // A null value counts as not bound.
        return platformWechatBind != null && platformWechatBind!!
    }

    fun isLoginUser(): Boolean {
        return !isTourist
    }

    // constructor
    constructor(parcel: Parcel) : this() {
        userId = parcel.readString()
        phone = parcel.readString()
        nickname = parcel.readString()
        avatar = parcel.readString()
        gender = parcel.readInt()
        unionId = parcel.readString()
        isFollowed = parcel.readByte() == 1.toByte()
        brief = parcel.readString()
        isAuthor = parcel.readInt()
        sourcePlatform = parcel.readString()
        type = parcel.readString()
        unionid = parcel.readString()
        recommendationDescription = parcel.readString()
        vipLevel = parcel.readInt()
        vipType = parcel.readInt()
        coin = parcel.readDouble()
        isValid = parcel.readByte() == 1.toByte()
        isTourist = parcel.readByte() == 1.toByte()
        pwdExist = parcel.readByte() == 1.toByte()
        online = parcel.readByte() == 1.toByte()
        score = parcel.readInt()
        rank = parcel.readInt()
        channel = parcel.readString()
        uchannel = parcel.readString()
        // Uses the FansClub class loader to build the nested parcelable; a null that was written
        // reads back as null.
        fansClub = parcel.readParcelable(FansClub::class.java.classLoader)
        isRoomManager = parcel.readByte() == 1.toByte()
        wechatBind = parcel.readByte() == 1.toByte()
        wechatNickname = parcel.readString()
        pendantImage = parcel.readString()
        author = parcel.readParcelable(AuthorInfo::class.java.classLoader)
        showAuthorCenter = parcel.readByte() == 1.toByte()
        liveRankNumV2 = parcel.readInt()
        tgId = parcel.readString()
        // A null platformWechatBind was written as 0, so it comes back as false, not null.
        platformWechatBind = parcel.readByte() == 1.toByte()
    }

    /**
     * Strings pass through their getters, so a null userId, nickname or other defaulted field is
     * written as an empty string. Fields without such a getter, such as phone or channel, are
     * written as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(userId)
        dest.writeString(phone)
        dest.writeString(nickname)
        dest.writeString(avatar)
        dest.writeInt(gender)
        dest.writeString(unionId)
        dest.writeByte((if (isFollowed) 1 else 0).toByte())
        dest.writeString(brief)
        dest.writeInt(isAuthor)
        dest.writeString(sourcePlatform)
        dest.writeString(type)
        dest.writeString(unionid)
        dest.writeString(recommendationDescription)
        dest.writeInt(vipLevel)
        dest.writeInt(vipType)
        dest.writeDouble(coin)
        dest.writeByte((if (isValid) 1 else 0).toByte())
        dest.writeByte((if (isTourist) 1 else 0).toByte())
        dest.writeByte((if (pwdExist) 1 else 0).toByte())
        dest.writeByte((if (online) 1 else 0).toByte())
        dest.writeInt(score)
        dest.writeInt(rank)
        dest.writeString(channel)
        dest.writeString(uchannel)
        dest.writeParcelable(fansClub, flags)
        dest.writeByte((if (isRoomManager) 1 else 0).toByte())
        dest.writeByte((if (wechatBind) 1 else 0).toByte())
        dest.writeString(wechatNickname)
        dest.writeString(pendantImage)
        dest.writeParcelable(author, flags)
        // A nullable Boolean is written as 0 when it is null or false.
        dest.writeByte((if (showAuthorCenter == true) 1.toByte() else 0.toByte()))
        dest.writeInt(liveRankNumV2)
        dest.writeString(tgId)
        dest.writeByte((if (platformWechatBind == true) 1.toByte() else 0.toByte()))
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The name CREATOR lets the Android runtime find this factory when it rebuilds User objects
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<User> {
        override fun createFromParcel(parcel: Parcel): User {
            return User(parcel)
        }

        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }
}
