/*
 * Model filled from JSON and passed between Android components as a Parcelable. The Parcel
 * constructor must read values in exactly the order writeToParcel writes them, because a Parcel
 * carries no field names. Booleans travel as one byte each and read back as true for any nonzero
 * byte. getTotalFans adds the two counter fields.
 */
package com.brisazo.elderwand.httpprovider.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.brisazo.elderwand.httpprovider.data.enums.ProfessorType;

import java.util.ArrayList;
import java.util.List;

public class Professor implements Parcelable{

    public int id;
    public String avatar;
    public String name;

    /**
     * JSON key sign fills introduce; renaming the field is harmless, changing the annotation
     * string is not.
     */
    @SerializedName("sign")
    public String introduce;
    public int follow;
    public int followerNum;
    public boolean liveStatus;  //直播状态

    public List<Column> columns = new ArrayList<>();  //专辑

    public boolean bind; //是否是绑定老师
    public boolean canBind; //是否可以绑定成为新的购课讲师
    public String brief;  //老师简介
    public int order;

    public ProfessorType type;

    /**
     * Although deprecated, it keeps its byte in the parcel between followerNum and liveStatus;
     * dropping it from only one of the two methods would shift every later value.
     */
    @Deprecated
    public boolean hasFollow;  //已废弃的字段

    /**
     * Sums follow and followerNum; for example, 12 and 30 give 42.
     */
    public long getTotalFans(){
        return follow + followerNum;
    }

    public Professor() {
    }

    protected Professor(Parcel in) {
        id = in.readInt();
        avatar = in.readString();
        name = in.readString();
        introduce = in.readString();
        follow = in.readInt();
        followerNum = in.readInt();
        hasFollow = in.readByte() != 0;
        liveStatus = in.readByte() != 0;
        bind = in.readByte() != 0;
        canBind = in.readByte() != 0;
        brief = in.readString();
        order = in.readInt();
        // Read last because it is written last; createTypedArrayList builds a new list through
        // Column.CREATOR.
        columns = in.createTypedArrayList(Column.CREATOR);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(avatar);
        dest.writeString(name);
        dest.writeString(introduce);
        dest.writeInt(follow);
        dest.writeInt(followerNum);
        dest.writeByte((byte) (hasFollow ? 1 : 0));
        dest.writeByte((byte) (liveStatus ? 1 : 0));
        dest.writeByte((byte) (bind ? 1 : 0));
        dest.writeByte((byte) (canBind ? 1 : 0));
        dest.writeString(brief);
        dest.writeInt(order);
        dest.writeTypedList(columns);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Professor> CREATOR = new Creator<Professor>() {
        @Override
        public Professor createFromParcel(Parcel source) {
            return new Professor(source);
        }

        @Override
        public Professor[] newArray(int size) {
            return new Professor[size];
        }
    };


}
