/*
 * Carries one stock's profit summary, including identifying strings, an activity flag with an
 * optional activity id, and nullable profit figures, and writes it to and reads it from an Android
 * Parcel by hand. writeToParcel and Creator.createFromParcel must visit the fields in the same
 * order. That order is three strings, then the boolean as an int, then four nullable numbers, each
 * preceded by a 1/0 presence flag. This class is not a data class, so it has no generated equals,
 * hashCode or copy.
 */
package com.belromex.simulated.trading.data

import android.os.Parcel
import android.os.Parcelable

class StockProfitShare(
        val stockName:String? = null,
        val market:String? = null,
        val code:String? = null,
        val isActivity:Boolean,
        val activityId:Long? = null,
        val profit:Double? = null,
        val profitRate:Double? = null,
        val avgPosPrice:Double? = null
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stockName)
        parcel.writeString(market)
        parcel.writeString(code)
        // The boolean is written as 1 or 0, and on reading any nonzero int becomes true.
        parcel.writeInt(if(isActivity) 1 else 0)
        // activityId is a Long, so it is written with writeLong and must be read back with
        // readLong at the same position.
        if(activityId != null){
            parcel.writeInt(1)
            parcel.writeLong(activityId)
        }else{
            parcel.writeInt(0)
        }
        if(profit != null){
            parcel.writeInt(1)
            parcel.writeDouble(profit)
        }else{
            parcel.writeInt(0)
        }
        if(profitRate != null){
            parcel.writeInt(1)
            parcel.writeDouble(profitRate)
        }else{
            parcel.writeInt(0)
        }
        if(avgPosPrice != null){
            parcel.writeInt(1)
            parcel.writeDouble(avgPosPrice)
        }else{
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<StockProfitShare> {
        override fun createFromParcel(parcel: Parcel): StockProfitShare {
            val stockName = parcel.readString()
            val market = parcel.readString()
            val code = parcel.readString()
            // This read must stay between the code string and the activityId flag to match the
            // write order.
            val isActivity = parcel.readInt() != 0
            val activityId = if(parcel.readInt() != 0){
                parcel.readLong()
            }else{
                null
            }
            val profit = if(parcel.readInt() != 0){
                parcel.readDouble()
            }else{
                null
            }
            val profitRate = if(parcel.readInt() != 0){
                parcel.readDouble()
            }else{
                null
            }
            // avgPosPrice is the last field written, so nothing may be read after it unless a
            // matching write is added.
            val avgPosPrice = if(parcel.readInt() != 0){
                parcel.readDouble()
            }else{
                null
            }
            return StockProfitShare(stockName, market, code, isActivity, activityId, profit, profitRate, avgPosPrice)
        }

        override fun newArray(size: Int): Array<StockProfitShare?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<StockProfitShare> = Creator()
    }
}
