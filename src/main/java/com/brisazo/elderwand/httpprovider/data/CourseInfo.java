/*
 * Carries one course record: Gson parses it from JSON, with the status key bound to a CourseState
 * enum, and Android passes it between components as a Parcelable. writeToParcel flattens every
 * field in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order, so the two lists must change together. Booleans travel as single bytes and the
 * enum as its ordinal, with -1 for null. The nested assistant, professor and summary objects go
 * through their own Parcelable code.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brisazo.elderwand.httpprovider.data.enums.CourseState;

import java.util.List;

public class CourseInfo implements Parcelable {

    public   int             id;
    public   int             pid;
    public   int             rid;
    public   int             sid;
    public   String          title;
    public   String          description;
    public   String          cover;
    public   boolean         shouldPay;
    /**
     * Gson fills coursestate from the JSON key status rather than from the field name.
     */
    @SerializedName(value = "status")
    public   CourseState     coursestate;
    public   String          video;
    public   int             aid;
    public   int             author;
    public   int             read;
    public   int             readBase;
    public   int             good;
    public   int             goodBase;
    public   String          series;
    public   String          createdAt;
    public   String          updatedAt;
    public   String          deletedAt;
    public   Assistant       assistant;
    public   int             readSum;
    public   int             goodSum;
    public   boolean         hasGood;
    public   String          show;
    public   List<Summary>   summary;
    public   Professor       professor;
    public   int             order;
    public   int             paidNum;
    public   int             paidBase;
    public   boolean         hasEnd;
    public   int             lastDay;
    public   boolean         hasPaid; // 是否购买
    public   String          activeTime; // 随堂练开放结束时间
    public   String          tags;

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel carries no field names,
     * so a swapped or skipped read shifts every later value.
     */
    protected CourseInfo(Parcel in) {
        id = in.readInt();
        pid = in.readInt();
        rid = in.readInt();
        sid = in.readInt();
        title = in.readString();
        description = in.readString();
        cover = in.readString();
        // Any nonzero byte reads as true; the writer only ever emits 1 or 0.
        shouldPay = in.readByte() != 0;
        int tmpCoursestate = in.readInt();
        // -1 is the null marker; any other value indexes CourseState.values(), so an ordinal of 2
        // becomes the third declared constant, and both sides need the same enum declaration.
        coursestate = tmpCoursestate == -1 ? null : CourseState.values()[tmpCoursestate];
        video = in.readString();
        aid = in.readInt();
        author = in.readInt();
        read = in.readInt();
        readBase = in.readInt();
        good = in.readInt();
        goodBase = in.readInt();
        series = in.readString();
        createdAt = in.readString();
        updatedAt = in.readString();
        deletedAt = in.readString();
        assistant = in.readParcelable(Assistant.class.getClassLoader());
        readSum = in.readInt();
        goodSum = in.readInt();
        hasGood = in.readByte() != 0;
        show = in.readString();
        // Rebuilds the list element by element with Summary.CREATOR, matching writeTypedList on
        // the writing side.
        summary = in.createTypedArrayList(Summary.CREATOR);
        professor = in.readParcelable(Professor.class.getClassLoader());
        order = in.readInt();
        paidNum = in.readInt();
        paidBase = in.readInt();
        hasEnd = in.readByte() != 0;
        lastDay = in.readInt();
        hasPaid = in.readByte() != 0;
        activeTime = in.readString();
        tags = in.readString();
    }

    /**
     * Empty constructor for instances created outside the Parcel path, such as from JSON or by
     * hand.
     */
    public CourseInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(pid);
        dest.writeInt(rid);
        dest.writeInt(sid);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(cover);
        dest.writeByte((byte) (shouldPay ? 1 : 0));
        // Stores the constant's position in CourseState, or -1 when the field is null, which the
        // Parcel constructor turns back into null.
        dest.writeInt(coursestate == null ? -1 : coursestate.ordinal());
        dest.writeString(video);
        dest.writeInt(aid);
        dest.writeInt(author);
        dest.writeInt(read);
        dest.writeInt(readBase);
        dest.writeInt(good);
        dest.writeInt(goodBase);
        dest.writeString(series);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeString(deletedAt);
        dest.writeParcelable(assistant, flags);
        dest.writeInt(readSum);
        dest.writeInt(goodSum);
        dest.writeByte((byte) (hasGood ? 1 : 0));
        dest.writeString(show);
        dest.writeTypedList(summary);
        dest.writeParcelable(professor, flags);
        dest.writeInt(order);
        dest.writeInt(paidNum);
        dest.writeInt(paidBase);
        dest.writeByte((byte) (hasEnd ? 1 : 0));
        dest.writeInt(lastDay);
        dest.writeByte((byte) (hasPaid ? 1 : 0));
        dest.writeString(activeTime);
        dest.writeString(tags);
    }

    /**
     * Android uses this to rebuild CourseInfo objects and arrays from a Parcel.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel in) {
            return new CourseInfo(in);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };
}
