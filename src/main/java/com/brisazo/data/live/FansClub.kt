/*
 * Holds one fan club record with mostly nullable fields and lets Android pass it between
 * components as a Parcelable. writeToParcel writes each nullable number or boolean as a 1/0
 * presence flag, followed by the value only when it is present. CREATOR.createFromParcel reads the
 * fields back in exactly the same order, so the two methods must always change together. The
 * SimpleUser and JoinConfig lists are written as a flag, a size, and then each element through its
 * own writeToParcel, and are rebuilt through that type's CREATOR. Read-only getters give zero or
 * false in place of null for counts, price and joined state.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.SimpleUser

/**
 * onOff has no default value, so every constructor call must pass it explicitly, even when the
 * value is null.
 */
data class FansClub(
    val id: Int? = null,
    val authorUid: String? = null,
    val name: String? = null,
    val avatar: String? = null,
    val vipLevel: Int? = null,
    var fansCount: Int? = null,
    var onOff: Boolean?,
    var isJoined: Boolean? = false,
    val originPrice: Double? = null,
    val price: Double? = null,
    val productId: Int? = null,
    var fansClubLevel: Int? = null,
    val activeMembers: List<SimpleUser>? = null,
    var joinConfig: List<JoinConfig>? = null,
    var freeBarrageCount: Int? = null,
) : Parcelable {
    /**
     * The type is inferred as Double, and a null originPrice reads as 0.0.
     */
    val originalPrice get() = originPrice ?: 0.0

    /**
     * 有id代表开通了魂牌
     * 无id代表没有开通魂牌
     */
    val isOpenFansClub get() = (id ?: 0) > 0

    /**
     * These getters read the field on every access, so later changes to the var fields fansCount
     * and isJoined show through, with null mapped to 0 or false.
     */
    val fansCountOrZero: Int
        get() = fansCount ?: 0
    val priceOrZero: Double
        get() = price ?: 0.0
    val isJoinedOrFalse: Boolean
        get() = isJoined ?: false


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, id = 5 writes the ints 1 and 5, while id = null writes only 0, so the
        // reader consumes one int instead of two.
        parcel.writeInt(if (id != null) 1 else 0)
        if (id != null) {
            parcel.writeInt(id)
        }
        // Strings need no flag here because writeString records a null itself and readString
        // returns it.
        parcel.writeString(authorUid)
        parcel.writeString(name)
        parcel.writeString(avatar)
        parcel.writeInt(if (vipLevel != null) 1 else 0)
        if (vipLevel != null) {
            parcel.writeInt(vipLevel)
        }
        parcel.writeInt(if (fansCount != null) 1 else 0)
        if (fansCount != null) {
            // The !! is needed because smart casts do not apply to var properties, so the null
            // check above cannot narrow fansCount.
            parcel.writeInt(fansCount!!)
        }
        parcel.writeInt(if (onOff != null) 1 else 0)
        if (onOff != null) {
            // A boolean is stored as an int after its presence flag, so a present false is written
            // as 1, 0.
            parcel.writeInt(if (onOff!!) 1 else 0)
        }
        parcel.writeInt(if (isJoined != null) 1 else 0)
        if (isJoined != null) {
            parcel.writeInt(if (isJoined!!) 1 else 0)
        }
        parcel.writeInt(if (originPrice != null) 1 else 0)
        if (originPrice != null) {
            parcel.writeDouble(originPrice)
        }
        parcel.writeInt(if (price != null) 1 else 0)
        if (price != null) {
            parcel.writeDouble(price)
        }
        parcel.writeInt(if (productId != null) 1 else 0)
        if (productId != null) {
            parcel.writeInt(productId)
        }
        parcel.writeInt(if (fansClubLevel != null) 1 else 0)
        if (fansClubLevel != null) {
            parcel.writeInt(fansClubLevel!!)
        }
        parcel.writeInt(if (activeMembers != null) 1 else 0)
        if (activeMembers != null) {
            // The size comes before the elements so the reader knows how many SimpleUser entries
            // to rebuild; an empty list writes 1, 0.
            parcel.writeInt(activeMembers.size)
            for (i in activeMembers) {
                i.writeToParcel(parcel, 0)
            }
        }
        // joinConfig uses the same flag, size and elements layout as activeMembers.
        parcel.writeInt(if (this.joinConfig != null) 1 else 0)
        if (this.joinConfig != null) {
            parcel.writeInt(this.joinConfig!!.size)
            for (i in this.joinConfig!!) {
                i.writeToParcel(parcel, 0)
            }
        }
        parcel.writeInt(if (freeBarrageCount != null) 1 else 0)
        if (freeBarrageCount != null) {
            parcel.writeInt(freeBarrageCount!!)
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FansClub> = object : Parcelable.Creator<FansClub> {
            override fun createFromParcel(parcel: Parcel): FansClub {
                // Each nullable field reads its presence int first, and any nonzero flag means a
                // value follows.
                val id = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
                val authorUid = parcel.readString()
                val name = parcel.readString()
                val avatar = parcel.readString()
                val vipLevel = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
                val fansCount = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
                val onOff = if (parcel.readInt() != 0) {
                    // A stored 0 decodes to false and any other int decodes to true.
                    parcel.readInt() != 0
                } else {
                    null
                }
                val isJoined = if (parcel.readInt() != 0) {
                    parcel.readInt() != 0
                } else {
                    null
                }
                val originPrice = if (parcel.readInt() != 0) {
                    parcel.readDouble()
                } else {
                    null
                }
                val price = if (parcel.readInt() != 0) {
                    parcel.readDouble()
                } else {
                    null
                }
                val productId = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
                val fansClubLevel = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
                val activeMembers = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    // MutableList(size) runs the initializer size times in index order, and each
                    // call reads one SimpleUser from the parcel's current position.
                    MutableList(size) {
                        SimpleUser.CREATOR.createFromParcel(parcel)
                    }
                } else {
                    null
                }
                val joinConfig = if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    MutableList(size) {
                        JoinConfig.CREATOR.createFromParcel(parcel)
                    }
                } else {
                    null
                }
                val freeBarrageCount = if (parcel.readInt() != 0) {
                    parcel.readInt()
                } else {
                    null
                }
                // The arguments are positional, so they must follow the constructor's parameter
                // order; swapping same-typed ones such as vipLevel and fansCount would still
                // compile but mix up the values.
                return FansClub(
                    id,
                    authorUid,
                    name,
                    avatar,
                    vipLevel,
                    fansCount,
                    onOff,
                    isJoined,
                    originPrice,
                    price,
                    productId,
                    fansClubLevel,
                    activeMembers,
                    joinConfig,
                    freeBarrageCount
                )
            }

            // Returns an all-null array of the requested length.
            override fun newArray(size: Int): Array<FansClub?> {
                return arrayOfNulls(size)
            }
        }
    }
}
