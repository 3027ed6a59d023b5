/*
 * Carries a page type, a string parameter map and an optional original jump text, and can be sent
 * through a Parcel. writeToParcel writes the enum name, then the entry count, then each key and
 * value, then the text. The creator reads them back in exactly that order, so the two sides must
 * always change together. Equality and hashing compare all three fields.
 */
package com.brisazo.vision.vsnapp.support.navigation

import android.os.Parcel
import android.os.Parcelable

class JumpMessage(val type: PageType, val param: MutableMap<String, String>, val originJumpText: String?) : Parcelable{
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JumpMessage> = JumpMessageCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(param.size)
        param.entries.forEach {
            parcel.writeString(it.key)
            parcel.writeString(it.value)
        }
        parcel.writeString(originJumpText)
    }

    class JumpMessageCreator : Parcelable.Creator<JumpMessage> {
        override fun newArray(size: Int): Array<JumpMessage?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): JumpMessage {
            // The stored name must match a PageType constant, or valueOf throws.
            val pageType = PageType.valueOf(parcel.readString()!!)
            val size = parcel.readInt()
            // A LinkedHashMap keeps the entries in the order they were written.
            val param = LinkedHashMap<String, String>(size)
            (0 until size).forEach {_ ->
                param[parcel.readString()!!] = parcel.readString()!!
            }
            return JumpMessage(pageType, param, parcel.readString())
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other)
            true
        else {
            other is JumpMessage
                    &&other.type == this.type
                    &&other.param == this.param
                    &&other.originJumpText == this.originJumpText
        }
    }

    override fun hashCode(): Int {
        // Combines the three field hashes with the factor 31; a null text adds zero.
        return (type.hashCode().times(31) + param.hashCode()).times(31) + (originJumpText?.hashCode() ?: 0)
    }

    override fun toString(): String {
        return "JumpMessage(type=$type, param=$param, originJumpText=$originJumpText)"
    }
}
