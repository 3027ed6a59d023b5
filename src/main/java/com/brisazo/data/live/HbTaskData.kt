/*
 * Holds the state of a live-room task activity (id, countdown, status code, counts, activity type,
 * user and task list) and carries it across Android Parcels. The status helpers map the codes 0, 1
 * and 2 to not started, started and ended, so a null or any other code makes all three return
 * false. writeToParcel and CREATOR.createFromParcel must agree field by field and in the same
 * order. Each nullable scalar is written as a presence int, 1 or 0, followed by its value only
 * when present. The enum travels by name, and the task list is sent as a marker, a size and then
 * each item written by HbTaskListItem itself.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.user.User

data class HbTaskData(
        /**
         * 活动id
         */
        var id: Int? = null,
        /**
         * 活动倒计时
         */
        var countdown: Int? = null,
        /**
         * 0未开始  1 已开始  2 已结束
         */
        var status: Int? = null,
        /**
         * 是否即将做完所有任务
         */
        var taskFinished: Boolean?=null,
        /**
         * 人数
         */
        var count: Int? = null,
        /**
         * 下一个任务ID
         */
        var nextId: Int? = null,
        /**
         * 专栏分成 空  AUTHOR_TYPE 主播类型
         */
        var activityType: ActivityType? = null,
        /**
         * 用户
         */
        var user: User? =null,
        /**
         * 任务列表
         */
        var taskList: List<HbTaskListItem>? = null
        ) :Parcelable {

    /**
     * 有无活动 有无红包活动ID
     */
    fun hasActivity(): Boolean {
        // An activity counts as present whenever id is set, whatever status or countdown hold.
        return id != null
    }

    /**
     * 红包活动是否是主播分成 没给算成 明星分成
     */
    fun isAnchorHb(): Boolean {
        // A null activityType yields false, so any other type, or a missing one, is treated as not
        // the anchor kind.
        return activityType?.let {
            it == ActivityType.AUTHOR_TYPE
        }?:false
    }

    /**
     * 活动是否结束
     */
    fun isHbActivityEnd(): Boolean {
       return status == 2
    }

    /**
     * 直播间内任务活动是否开始
     */
    fun isHbActivityStart(): Boolean {
        return status == 1
    }

    /**
     * 活动是否没开始
     */
    fun isHbActivityNotStart(): Boolean {
        return status == 0
    }

    /**
     * 是否即将完成所有任务
     */
    fun isTaskFinished(): Boolean {
        // A null taskFinished reads as false.
        return taskFinished?.let{ it } ?:false
    }


    override fun describeContents(): Int {
       return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (this.id != null) {
            // Marker 1 means a value follows and 0 means nothing follows; createFromParcel reads
            // the marker first and reads the value only when the marker is nonzero.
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
        if (this.status != null) {
            parcel.writeInt(1)
            parcel.writeInt(this.status!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.taskFinished != null) {
            parcel.writeInt(1)
            // The Boolean is stored as int 1 or 0 after its marker, so a set false writes 1, 0 and
            // a null writes only 0.
            parcel.writeInt(if (this.taskFinished == true) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (this.count!= null) {
            parcel.writeInt(1)
            parcel.writeInt(this.count!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.nextId!= null) {
            parcel.writeInt(1)
            parcel.writeInt(this.nextId!!)
        } else {
            parcel.writeInt(0)
        }
        if (this.activityType!= null) {
            parcel.writeInt(1)
            // The enum is written by constant name, and reading uses valueOf, which throws if the
            // name matches no constant on the reading side.
            parcel.writeString(activityType!!.name)
        } else {
            parcel.writeInt(0)
        }
        // writeParcelable encodes a null user itself, so no marker is added; its place between
        // activityType and the task list must match the read order.
        parcel.writeParcelable(user,flags)
        if (this.taskList!= null) {
            parcel.writeInt(1)
            parcel.writeInt(this.taskList!!.size)
            for(v in this.taskList!!){
                // Items are written without their class name, so the reader must call
                // HbTaskListItem.CREATOR directly, once per counted item.
                v.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<HbTaskData> {
        override fun createFromParcel(parcel: Parcel): HbTaskData {
            // Reads must follow the writeToParcel order exactly, because a single skipped or extra
            // int shifts every later field.
            val id=if (parcel.readInt() != 0) parcel.readInt() else null
            val countdown=if (parcel.readInt() != 0) parcel.readInt() else null
            val status=if (parcel.readInt() != 0) parcel.readInt() else null
            val taskFinished=if (parcel.readInt()!= 0) parcel.readInt() != 0 else null
            val count=if (parcel.readInt() != 0) parcel.readInt() else null
            val nextId=if (parcel.readInt() != 0) parcel.readInt() else null
            // The !! relies on the writer always putting a name after a 1 marker.
            val activityType=if (parcel.readInt() != 0) ActivityType.valueOf(parcel.readString()!!) else null
            val user = parcel.readParcelable<User>(HbTaskData::class.java.classLoader)
            var taskList: MutableList<HbTaskListItem>? = null
            if (parcel.readInt() != 0) {
                taskList = mutableListOf()
                var length = parcel.readInt()
                // With a count of 3 the loop runs three times, each pass consuming one item; a
                // count of 0 gives an empty list, while a 0 marker gives null.
                while (length != 0) {
                    taskList.add(HbTaskListItem.CREATOR.createFromParcel(parcel))
                    length--
                }
            }
            return HbTaskData(id,countdown,status,taskFinished,count,nextId,activityType,user,taskList)
        }

        override fun newArray(size: Int): Array<HbTaskData?> {
            return arrayOfNulls(size)
        }
    }
}
