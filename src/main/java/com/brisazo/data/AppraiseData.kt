/*
 * Describes one rating and flattens it to and from a Parcel: who wrote it, its content, the
 * product it targets, its star value, its status and check fields, and its user. writeToParcel
 * emits fields in constructor order, and createFromParcel consumes them in exactly that order.
 * Nullable numbers, content and targetType get an int flag first, while strings and user rely on
 * Parcel's own null handling. Inserting or reordering a field on one side only shifts every later
 * read.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.pay.ProductType
import com.brisazo.data.user.User

data class AppraiseData(
    var id: Int? = null,
    var userId: String? = null,
    var createdAt: String? = null,
    var updatedAt: String? = null,
    var content: AppraiseContent? = null,
    var targetType: ProductType? = null,
    var targetId: Int? = null,
    var star: Float? = null,
    var status: String? = null,
    var checkUserId: String? = null,
    var checkTime: String? = null,
    var user: User? = null,
    var ratingTime: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppraiseData> =
            object : Parcelable.Creator<AppraiseData> {
                // Each argument consumes the parcel in turn, so argument order is the wire order;
                // for example, id 5 is read as ints 1 then 5, while a null id is a single 0.
                override fun createFromParcel(source: Parcel): AppraiseData =
                    AppraiseData(

                            if (source.readInt() != 0) {
                                source.readInt()
                            } else {
                                null
                            },
                            source.readString(),
                            source.readString(),
                            source.readString(),
                            if (source.readInt() != 0) {
                                AppraiseContent.CREATOR.createFromParcel(source)
                            } else {
                                null
                            },
                            if (source.readInt() != 0) {
                            // The product type travels as its enum name, so a name not in
                            // ProductType makes valueOf throw IllegalArgumentException.
                            ProductType.valueOf(source.readString()!!)
                            } else {
                                null
                            },
                            if (source.readInt() != 0) {
                                source.readInt()
                            } else {
                                null
                            },
                            if (source.readInt() != 0) {
                                source.readFloat()
                            } else {
                                null
                            },
                            source.readString(),
                            source.readString(),
                            source.readString(),
                            source.readParcelable(AppraiseData::class.java.classLoader),
                            source.readString()
                        )

                override fun newArray(size: Int): Array<AppraiseData?> = arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (id != null) {
            dest.writeInt(1)
            dest.writeInt(id!!)
        } else {
            dest.writeInt(0)
        }

        dest.writeString(userId)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)

        if (content != null) {
            dest.writeInt(1)
            content?.writeToParcel(dest, 0)
        } else {
            dest.writeInt(0)
        }

        if (targetType != null) {
            dest.writeInt(1)
            // Writing the name rather than the ordinal ties the parcel to the constant's name, not
            // its position in ProductType.
            dest.writeString(targetType?.name)
        } else {
            dest.writeInt(0)
        }
        if (targetId != null) {
            dest.writeInt(1)
            dest.writeInt(targetId!!)
        } else {
            dest.writeInt(0)
        }

        if (star != null) {
            dest.writeInt(1)
            dest.writeFloat(star!!)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(status)

        dest.writeString(checkUserId)
        dest.writeString(checkTime)
        // writeParcelable records the user's class name before its fields, or a null marker. The
        // readParcelable argument in createFromParcel resolves that name with this class's class
        // loader.
        dest.writeParcelable(user, flags)

        dest.writeString(ratingTime)
    }
}
