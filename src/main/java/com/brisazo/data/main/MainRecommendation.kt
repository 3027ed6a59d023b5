/*
 * Holds one recommendation section's data and converts it to and from an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order. Strings come first,
 * then the required datas list as a count plus its elements. Each nullable value then follows
 * behind an int presence flag, 1 for present and 0 for null, with its content after the flag. The
 * track-shown flag implements ITrackShow but is never written, so a rebuilt instance starts with
 * it false.
 */
package com.brisazo.data.main

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.VisionStock
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.user.ITrackShow
import java.util.ArrayList

/**
 * 今日热点item
 */
class MainRecommendation(var uid: String?=null,
                         var title: String?,
                         var icon: String?,
                         var datas: List<TodaySee>,
                         var hasMore: Boolean?,
                         var showMoreType: String? = "",
                         var moreJumpUrl: String?,
                         var roomList: ArrayList<NLiveAnchor>?,
                         var videoList: ArrayList<TodaySee>?,
                         var stockList: List<VisionStock>?,
                         var moreTargetId: Int?):Parcelable, ITrackShow {

    /**
     * True only when showMoreType equals "exchange" exactly; a null or empty type gives false.
     */
    fun isExchenge(): Boolean {
        return showMoreType == "exchange"
    }

    /**
     * Checks showMoreType, not the hasMore field, so the two can disagree.
     */
    fun isHasmore(): Boolean {
        return showMoreType == "hasMore"
    }

    private var _isTrackShown: Boolean = false

    override var isTrackShown: Boolean
        get() = _isTrackShown
        set(value) {
            _isTrackShown = value
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uid)
        parcel.writeString(title)
        parcel.writeString(icon)
        // The count tells createFromParcel how many elements to read back; an empty list writes 0
        // and nothing else.
        parcel.writeInt(datas.size)
        for (one in datas){
            parcel.writeParcelable(one,flags)
        }
        // A presence flag comes before the value: false writes 1,0, true writes 1,1 and null
        // writes only 0.
        hasMore?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (hasMore!!) 1 else 0)
        }?:run {
            parcel.writeInt(0)
        }
        // showMoreType goes through writeString, so a null type comes back as null despite its ""
        // default.
        parcel.writeString(showMoreType)
        parcel.writeString(moreJumpUrl)
        roomList?.let {
            parcel.writeInt(1)
            parcel.writeInt(roomList!!.size)
            for (one in roomList!!){
                // Each item is written without a class header, so the reader must rebuild it with
                // NLiveAnchor.CREATOR instead of readParcelable.
                one.writeToParcel(parcel,0)
            }
        }?:run {
            parcel.writeInt(0)
        }

        videoList?.let {
            parcel.writeInt(1)
            parcel.writeInt(videoList!!.size)
            for (one in videoList!!){
                parcel.writeParcelable(one,flags)
            }
        }?:run {
            parcel.writeInt(0)
        }
        stockList?.let {
            parcel.writeInt(1)
            parcel.writeInt(stockList!!.size)
            for (one in stockList!!){
                parcel.writeParcelable(one,flags)
            }
        }?:run {
            parcel.writeInt(0)
        }
        // Uses the same flag pattern: an id of 42 writes 1,42 and null writes a single 0.
        moreTargetId?.let {
            parcel.writeInt(1)
            parcel.writeInt(moreTargetId!!)
        }?:run {
            parcel.writeInt(0)
        }

    }

    /**
     * Zero reports that no file descriptors are among the written contents.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework finds it as the class's static creator.
     */
    companion object CREATOR : Parcelable.Creator<MainRecommendation> {
        override fun createFromParcel(parcel: Parcel): MainRecommendation {
            val uid = parcel.readString()
            val title = parcel.readString()
            val icon = parcel.readString()

            val datasSize = parcel.readInt()
            val datas = mutableListOf<TodaySee>()
            // For a count of 0 the range 1..0 is empty, so no element is read.
            for (i in 1..datasSize){
                // The non-null assertion throws if the parcel yields a null element.
                datas.add(parcel.readParcelable<TodaySee>(MainRecommendation::class.java.classLoader)!!)
            }
            val hasMoreFlag = parcel.readInt()
            // A zero flag means no boolean follows, so no second int is read before showMoreType.
            var hasMore: Boolean?  = if (hasMoreFlag != 0){
                parcel.readInt() != 0
            }else
                null
            val showMoreType = parcel.readString()
            val moreJumpUrl = parcel.readString()
            val roomListFlag = parcel.readInt()
            var roomList:ArrayList<NLiveAnchor>? = null
            if (roomListFlag != 0){
                val roomListSize = parcel.readInt()
                roomList = mutableListOf<NLiveAnchor>() as ArrayList<NLiveAnchor>
                for (i in 1..roomListSize){
                    roomList.add(NLiveAnchor.CREATOR.createFromParcel(parcel))
                }
            }
            val videoListFlag = parcel.readInt()
            var videoList:ArrayList<TodaySee>? = null
            if (videoListFlag != 0){
                val videoListSize = parcel.readInt()
                videoList = mutableListOf<TodaySee>() as ArrayList<TodaySee>
                for (i in 1..videoListSize){
                    videoList.add(parcel.readParcelable<TodaySee>(MainRecommendation::class.java.classLoader)!!)
                }
            }
            val stockListFlag = parcel.readInt()
            var stockList:ArrayList<VisionStock>? = null
            if (stockListFlag != 0){
                val stockListSize = parcel.readInt()
                stockList = mutableListOf<VisionStock>() as ArrayList<VisionStock>
                for (i in 1..stockListSize){
                    stockList.add(parcel.readParcelable<VisionStock>(MainRecommendation::class.java.classLoader)!!)
                }
            }
            val moreTargetIdFlag = parcel.readInt()
            var moreTargetId:Int? = null
            if (moreTargetIdFlag != 0){
                moreTargetId =  parcel.readInt()
            }
            return MainRecommendation(uid,title,
                    icon, datas, hasMore,
                    showMoreType, moreJumpUrl, roomList,videoList,
                    stockList,moreTargetId)
        }

        /**
         * Returns an array of nulls for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<MainRecommendation?> {
            return arrayOfNulls(size)
        }
    }


}
