/*
 * Holds a task list with a lottery flag, prize texts, total and finished task counts and a user,
 * and carries it across Android Parcels. It uses the same presence-marker scheme as HbTaskData for
 * Ints and Booleans, while the three prize strings are written directly because writeString
 * encodes null itself. The user here is written last, after the task list, whereas HbTaskData
 * writes the user before its list, so the two layouts are not interchangeable.
 * CREATOR.createFromParcel reads the fields back in exactly the order writeToParcel wrote them.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.user.User

/**
 * 全局悬浮窗任务列表
 */
data class HbTaskListData(
        /**
         * 任务ID
         */
        var id: Int?,
        /**
         * 倒计时
         */
        var countdown: Int?,
        /**
         * 是否抽奖
         */
        var hasLottery: Boolean?,
        /**
         * 是否即将做完任务
         */
        var taskFinished: Boolean?,
        /**
         * 抽奖人数
         */
        var prizeCount: String?,
        /**
         * 活动描述
         */
        var prizeDes: String?,
        /**
         * 奖品规则描述
         */
        var prizeRule: String?,
        /**
         * 任务总数
         */
        var taskCount: Int?,
        /**
         * 完成任务数量
         */
        var finishTaskCount: Int?,
        /**
         * 任务列表
         */
        var taskList: List<HbTaskListItem>?,
        /**
         * teacher
         */
        var user: User? = null
) :Parcelable{


    /**
     * Returning 0 declares that no file descriptors are carried in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this.id != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.id!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.countdown != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.countdown!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.hasLottery!= null) {
            parcel.writeInt(1)
            // A set Boolean writes its marker plus 1 or 0, so true becomes 1, 1, false becomes 1,
            // 0 and null becomes a single 0.
            parcel.writeInt(if (this.hasLottery == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.taskFinished != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (this.taskFinished == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        // No marker is needed for these strings because writeString and readString keep null as
        // null.
        parcel.writeString(prizeCount)
        parcel.writeString(prizeDes)
        parcel.writeString(prizeRule)
        if (this.taskCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.taskCount!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.finishTaskCount != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.finishTaskCount!!)
        } else {
            parcel.writeInt(0)
        }
        // A null list writes only 0, while an empty list writes 1 then size 0; the reader keeps
        // these apart as null versus an empty list.
        if (this.taskList != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.taskList!!.size)
            for(v in this.taskList!!){
                v.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
        // The user goes after the task list, so the reader must finish reading every list item
        // before it reads the user.
        parcel.writeParcelable(user,flags)
    }

    companion object CREATOR : Parcelable.Creator<HbTaskListData> {
        override fun createFromParcel(parcel: Parcel): HbTaskListData {
            // Each line reads the marker first and reads the value only when the marker is
            // nonzero, mirroring writeToParcel.
            val id=if (parcel.readInt() != 0) parcel.readInt() else null
            val countdown=if (parcel.readInt() != 0) parcel.readInt() else null
            // A stored value of 0 becomes false and any other value becomes true.
            val hasLottery=if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val taskFinished=if (parcel.readInt() != 0) parcel.readInt() != 0 else null
            val prizeCount = parcel.readString()
            val prizeDes = parcel.readString()
            val prizeRule = parcel.readString()
            val taskCount=if (parcel.readInt() != 0) parcel.readInt() else null
            val finishTaskCount=if (parcel.readInt() != 0) parcel.readInt() else null
            var list :MutableList<HbTaskListItem>? = null
            if (parcel.readInt() != 0){
                list= mutableListOf()
                // The counter starts at the written size; with a size of 2 the loop reads two
                // items and stops.
                var i = parcel.readInt()
                while (i!=0){
                    list.add(HbTaskListItem.CREATOR.createFromParcel(parcel))
                    i--
                }
            }
            // The user is read from the class loader of HbTaskListData so that the User class can
            // be resolved.
            val user = parcel.readParcelable<User>(HbTaskListData::class.java.classLoader)
            return HbTaskListData(id,countdown,hasLottery,taskFinished,prizeCount,prizeDes,prizeRule,taskCount,finishTaskCount,list,user)
        }

        override fun newArray(size: Int): Array<HbTaskListData?> {
            return arrayOfNulls(size)
        }
    }
}
