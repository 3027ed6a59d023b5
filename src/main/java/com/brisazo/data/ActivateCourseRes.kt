/*
 * Carries a course id, a status code and a status name across an Android Parcel. writeToParcel and
 * CREATOR must stay in step: each nullable Int goes out as a presence flag, then its value when
 * present, and the name string comes last.
 */
package com.brisazo.data

import android.os.Parcel
import android.os.Parcelable

class ActivateCourseRes(var courseId: Int? = null, val courseStatus: Int? = null, val statusName: String? = null) :
    Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A leading 1/0 flag marks whether the nullable value follows
        val courseId = this.courseId
        if (courseId != null) {
            dest.writeInt(1)
            dest.writeInt(courseId)
        } else {
            dest.writeInt(0)
        }
        val courseStatus = this.courseStatus
        if (courseStatus != null) {
            dest.writeInt(1)
            dest.writeInt(courseStatus)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(statusName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivateCourseRes> = object : Parcelable.Creator<ActivateCourseRes> {
            // Reads fields back in the order they were written. For example, a null courseId reads
            // as flag 0 with no value, so the next readInt is the courseStatus flag. Reordering
            // either side shifts every later read.
            override fun createFromParcel(source: Parcel): ActivateCourseRes = ActivateCourseRes(
                if (source.readInt() != 0) source.readInt() else null,
                if (source.readInt() != 0) source.readInt() else null,
                source.readString()
            )
            override fun newArray(size: Int): Array<ActivateCourseRes?> = arrayOfNulls(size)
        }
    }

}
