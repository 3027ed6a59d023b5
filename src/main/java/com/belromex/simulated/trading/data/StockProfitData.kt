/*
 * Holds one trade record with buy and sell prices and times, a profit rate and optional nested
 * child records, and writes it to and reads it back from an Android Parcel by hand. writeToParcel
 * emits fields in a fixed order, and each nullable number and the child list is prefixed with a
 * 1/0 presence flag. Creator.createFromParcel reads the fields back in that same order, calling
 * CREATOR again for each child record. Any change to the order or the flags on one side must be
 * matched on the other, or every later field reads misaligned.
 */
package com.belromex.simulated.trading.data

import android.os.Parcel
import android.os.Parcelable

data class StockProfitData(
    val buyPrice: Double? = null,
    val buyTime: String? = null,
    val productCode: String? = null,
    val productName:String? = null,
    val profitRate:Double? = null,
    val sellPrice:Double? = null,
    val sellTime:String? = null,
    val subList:List<StockProfitData>? = null,
    var isShowSubList:Boolean = false
) : Parcelable {
    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A nullable double is written as a presence int and then the value, so a null costs only
        // one int and reads back as null.
        if(buyPrice != null){
            parcel.writeInt(1)
            parcel.writeDouble(buyPrice)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(buyTime)
        parcel.writeString(productCode)
        parcel.writeString(productName)
        if(profitRate != null){
            parcel.writeInt(1)
            parcel.writeDouble(profitRate)
        }else{
            parcel.writeInt(0)
        }
        if(sellPrice != null){
            parcel.writeInt(1)
            parcel.writeDouble(sellPrice)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(sellTime)
        // The child list is written as flag 1, then its size, then each child in full; for
        // example, two children produce 1, 2, child A's fields and then child B's fields.
        if(subList != null){
            parcel.writeInt(1)
            parcel.writeInt(subList.size)
            subList.forEach {
                it.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }

        // isShowSubList is written last, so the reader must take it only after the whole child
        // list has been read.
        parcel.writeInt(if(isShowSubList) 1 else 0)

    }

    class Creator : Parcelable.Creator<StockProfitData> {
        override fun createFromParcel(parcel: Parcel): StockProfitData {
            val buyPrice = if(parcel.readInt() != 0){
                parcel.readDouble()
            } else {
                null
            }
            val buyTime = parcel.readString()
            val productCode = parcel.readString()
            val productName = parcel.readString()
            val profitRate = if(parcel.readInt() != 0){
                parcel.readDouble()
            } else {
                null
            }
            val sellPrice = if(parcel.readInt() != 0){
                parcel.readDouble()
            } else {
                null
            }
            val sellTime = parcel.readString()
            val subList = if(parcel.readInt() != 0){
                ArrayList<StockProfitData>().apply {
                    // Exactly the written count of children is read, and each child takes all of
                    // its own fields before the next child starts.
                    repeat(parcel.readInt(), {
                        add(CREATOR.createFromParcel(parcel))
                    })
                }
            } else {
                null
            }

            val isShowSubList = parcel.readInt() != 0


            return StockProfitData(buyPrice, buyTime, productCode, productName, profitRate, sellPrice, sellTime, subList, isShowSubList)
        }

        override fun newArray(size: Int): Array<StockProfitData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<StockProfitData> = Creator()
    }
}
