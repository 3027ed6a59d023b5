/*
 * Carries one poll, with its choice mode, limits, total count and options, and copies it through
 * an Android Parcel by hand. The private Parcel constructor must read fields in the same order
 * that writeToParcel writes them. Each nullable field except the strings is preceded by a 1/0
 * presence flag.
 */
package com.brisazo.data.main

import android.os.Parcel
import kotlinx.parcelize.parcelableCreator
import android.os.Parcelable

class MainVote(
        val id: Int = 0,
        val uid: String?,
        val title: String?,
        /**
         * 选择类型  multiple：多选  single：单选
         */
        val choiceType: String?,
        /**
         * 多选时可选的最大的选项数
         */
        val maxSelect: Int?,
        /**
         * 是否投过票
         */
        var voted: Boolean?,
        /**
         * 投票总人数
         */
        val sumVoteCount: Int?,
        /**
         * 选项
         */
        val options: ArrayList<VoteOption>?) : Parcelable {

    /**
     * The presence flag is read first. For a null maxSelect only a single 0 is consumed, and the
     * next read starts at voted's flag.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt()!=0) parcel.readInt() else null,
        if (parcel.readInt()!=0) parcel.readInt()!=0 else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) {
            // items are written back to back after the size, without per-item markers
            val size = parcel.readInt()
            ArrayList<VoteOption>(size).apply {
                repeat(size) {
                    // VoteOption's CREATOR must consume exactly what VoteOption.writeToParcel
                    // emitted, or every later item and field is misread.
                    add(parcelableCreator<VoteOption>().createFromParcel(parcel))
                }
            }
        } else null
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            writeString(uid)
            writeString(title)
            writeString(choiceType)
            if (maxSelect != null){
                writeInt(1)
                writeInt(maxSelect)
            }else{
                writeInt(0)
            }
            if (voted != null){
                writeInt(1)
                // For example, voted = false writes 1 then 0, which reads back as false rather
                // than null.
                writeInt(if (voted == true) 1 else 0)
            }else{
                writeInt(0)
            }
            if (sumVoteCount != null){
                writeInt(1)
                writeInt(sumVoteCount)
            }else{
                writeInt(0)
            }
            if (options != null){
                writeInt(1)
                writeInt(options.size)
                options.forEach {
                    it.writeToParcel(this,0)
                }
            }else{
                writeInt(0)
            }
        }
    }

    class Creator : Parcelable.Creator<MainVote> {
        override fun createFromParcel(parcel: Parcel): MainVote {
            return MainVote(parcel)
        }

        override fun newArray(size: Int): Array<MainVote?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MainVote> = Creator()
    }
}
