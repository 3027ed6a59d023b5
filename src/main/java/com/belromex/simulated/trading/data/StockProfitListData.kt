/*
 * Wraps a nullable list of StockProfitData records so the list can pass through an Android Parcel.
 * The writer puts a presence flag, then the size, then each element through its own writeToParcel.
 * The reader follows the same steps and uses StockProfitData.CREATOR, so elements decode in the
 * layout they were written in.
 */
package com.belromex.simulated.trading.data

import android.os.Parcel
import android.os.Parcelable

data class StockProfitListData(
        val list:List<StockProfitData>? = null
) : Parcelable{
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(list != null){
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, 0)
            }
        }else{
            parcel.writeInt(0)
        }
    }

    class Creator : Parcelable.Creator<StockProfitListData> {
        override fun createFromParcel(parcel: Parcel): StockProfitListData {

            // A zero flag restores a null list, which stays distinct from an empty list because an
            // empty list writes 1 and then size 0.
            val list = if(parcel.readInt() != 0){
                ArrayList<StockProfitData>().apply {
                    repeat(parcel.readInt(), {
                        add(StockProfitData.CREATOR.createFromParcel(parcel))
                    })
                }
            }else{
                null
            }


            return StockProfitListData(list)
        }

        override fun newArray(size: Int): Array<StockProfitListData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR:Parcelable.Creator<StockProfitListData> = Creator()
    }
}
