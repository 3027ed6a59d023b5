/*
 * Models a live-broadcast program whose fields all arrive nullable, and derives display values
 * from them. Cover and size come from the material image, with the room cover as fallback. Start,
 * end and relax-end strings are parsed with Joda's ISO parser into the Asia/Shanghai zone.
 * programStatus folds the publish, delete and numeric status flags into one enum. LiveProgram and
 * its nested Material and RoomInfo are Parcelable: each writes fields in a fixed order that its
 * CREATOR reads back in the same order, and the outer parcel code calls the nested writers and
 * readers directly, so their layouts are embedded in it.
 */
package com.brisazo.data.live

import android.os.Parcel
import android.os.Parcelable
import com.brisazo.data.Image
import com.brisazo.data.VisionStock
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.ktx.isInOrderWindow
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

data class LiveProgram(
    val id: Int? = null,
    val startAt: String? = null,
    val endAt: String? = null,
    val theme: String? = null,
    var isOrdered: Boolean? = null,
    val relaxEndTime: String? = null,
    var status: Int? = null,
    val highLights: List<String>? = null,
    val stockList: List<VisionStock>? = null,
    val material: Material? = null,
    val author: AnchorInfo? = null,
    val roomInfo: RoomInfo? = null,
    val isPublished: Boolean? = null,
    val isDeleted: Boolean? = null
) : Parcelable {
    val cover: String?
        get() {
            val imgUrl: String? = image?.url
            // Null and empty URLs both fall through. An image URL of "" with roomInfo.cover set
            // returns the room cover; with no roomInfo the result is null.
            return if (imgUrl.isNullOrEmpty()) {
                roomInfo?.cover
            } else {
                imgUrl
            }
        }

    val image: Image?
        get() {
            return material?.image
        }

    /**
     * Yields 0 when material, image or the dimension is absent, so callers always get a number.
     */
    val coverWidth: Int
        get() = image?.width ?: 0

    val coverHeight: Int
        get() = image?.height ?: 0

    val video: ShortVideo?
        get() {
            return material?.video
        }

    val videoId: Long?
        get() {
            return material?.video?.id
        }

    /**
     * Type and image get a 1/0 presence int before their value, while video relies on
     * writeParcelable's own null handling.
     */
    class Material(
        val type: Int? = null,
        val image: Image? = null,
        val video: ShortVideo? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (type != null) {
                dest.writeInt(1)
                dest.writeInt(type)
            } else {
                dest.writeInt(0)
            }
            if (image != null) {
                dest.writeInt(1)
                // Written without a class name, so the reader must call Image.CREATOR directly at
                // this exact position.
                image.writeToParcel(dest, 0)
            } else {
                dest.writeInt(0)
            }
            dest.writeParcelable(video, flags)
        }

        companion object CREATOR : Parcelable.Creator<Material> {
            override fun createFromParcel(parcel: Parcel): Material {
                val type = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }

                val image = if (parcel.readInt() == 0) {
                    null
                } else {
                    Image.CREATOR.createFromParcel(parcel)
                }

                // Must stay last to match writeToParcel, which writes video after type and image.
                val video = parcel.readParcelable<ShortVideo>(Material::class.java.classLoader)

                return Material(type, image, video)
            }

            override fun newArray(size: Int): Array<Material?> {
                return arrayOfNulls(size)
            }
        }
    }

    class RoomInfo(
        val id: Long? = null,
        val userId: String? = null,
        val status: String? = null,
        val cover: String? = null
    ) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * A null id is written as a single 0 and a present one as 1 then the long; the three
         * strings follow in userId, status, cover order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            if (id != null) {
                dest.writeInt(1)
                dest.writeLong(id)
            } else {
                dest.writeInt(0)
            }
            dest.writeString(userId)
            dest.writeString(status)
            dest.writeString(cover)
        }

        companion object CREATOR : Parcelable.Creator<RoomInfo> {
            override fun createFromParcel(parcel: Parcel): RoomInfo {
                val id =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    }

                return RoomInfo(
                    id,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<RoomInfo?> {
                return arrayOfNulls(size)
            }
        }

        // The room is live while its status reads "开启"
        fun isLiving(): Boolean {
            return status == "开启"
        }
    }

    fun isInOrderTime(): Boolean {
        // A null startAt gives false, and so does any exception from parsing a malformed startAt.
        // The window decision itself belongs to isInOrderWindow, given the parsed start and the
        // current instant.
        return try {
            startAt?.let {
                val startTime = DateTime.parse(startAt).withZone(DateTimeZone.forID("Asia/Shanghai"))
                val now = DateTime.now()
                isInOrderWindow(startTime, now)
            } ?: false
        } catch (e: Exception) {
            false
        }
    }

    fun isVideo(): Boolean {
        // The return inside run exits isVideo directly, so the elvis false applies only when
        // material is null. Type 2 with an empty or missing play URL is false.
        return material?.run {
            return type == 2 && !video?.play?.url.isNullOrEmpty()
        } ?: false
    }

    /**
     * A null startAt yields the current time. A malformed string is not caught here and throws
     * from the getter.
     */
    val startDateTime: DateTime
        get() = if (startAt == null)
            DateTime.now()
        else
            DateTime.parse(startAt).withZone(DateTimeZone.forID("Asia/Shanghai"))

    /**
     * A null startAt gives 0 rather than a time; a present one gives epoch milliseconds.
     */
    val startTime: Long
        get() = if (startAt == null)
            0
        else
            DateTime.parse(startAt).withZone(DateTimeZone.forID("Asia/Shanghai")).millis

    val programStatus: ProgramStatus
        get() {
            // The publish and delete flags override status: isPublished false with status 1 still
            // yields SOLD_OUT. A null flag does not trigger this branch.
            return if (isPublished == false || isDeleted == true) {
                ProgramStatus.SOLD_OUT
            } else {
                // Any status other than the three constants, including null, falls to NON_START.
                when {
                    status == STATUS_LIVING -> ProgramStatus.LIVING
                    status == STATUS_END -> ProgramStatus.END
                    // A not-started program whose relax end time has passed is INVALID; without a
                    // relaxEndTime the result stays NON_START.
                    status == STATUS_NON_START -> {
                        if (relaxEndTime != null && relaxEndDateTime.isBeforeNow)
                            ProgramStatus.INVALID
                        else
                            ProgramStatus.NON_START
                    }
                    else -> ProgramStatus.NON_START
                }
            }
        }

    /**
     * Read only after programStatus has checked relaxEndTime for null, so the current-time branch
     * is never what that check sees.
     */
    private val relaxEndDateTime: DateTime
        get() = relaxEndTime?.let {
            DateTime.parse(relaxEndTime).withZone(DateTimeZone.forID("Asia/Shanghai"))
        } ?: DateTime.now()

    /**
     * A null endAt gives 0; a malformed one throws from the getter.
     */
    val endTime: Long
        get() = if (endAt == null)
            0
        else
            DateTime.parse(endAt).withZone(DateTimeZone.forID("Asia/Shanghai")).millis

    val videoCover: String?
        get() = video?.image

    /**
     * The order here must match CREATOR.createFromParcel field for field. For example, id null
     * writes one 0, while id 7 writes 1 then 7.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (id != null) {
            parcel.writeInt(1)
            parcel.writeInt(id)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(startAt)
        parcel.writeString(endAt)
        parcel.writeString(theme)
        if (isOrdered != null) {
            parcel.writeInt(1)
            // isOrdered is a var, so Kotlin cannot smart-cast it after the null check and needs
            // the explicit assertion; status below is handled the same way.
            parcel.writeInt(if (isOrdered!!) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(relaxEndTime)
        if (status != null) {
            parcel.writeInt(1)
            parcel.writeInt(status!!)
        } else {
            parcel.writeInt(0)
        }
        // writeStringList accepts a null list, and createStringArrayList then reads it back as
        // null.
        parcel.writeStringList(highLights)
        // Writes a presence flag, then the element count, then each stock with writeParcelable.
        // The reader asserts each element is non-null, so a null stock in the list fails on read.
        if (stockList != null) {
            parcel.writeInt(1)
            parcel.writeInt(stockList.size)
            stockList.forEach { stock ->
                parcel.writeParcelable(stock, flags)
            }
        } else {
            parcel.writeInt(0)
        }
        if (material != null) {
            parcel.writeInt(1)
            // Nested objects are written inline after a presence flag rather than through
            // writeParcelable, so no class name is stored.
            material.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (author != null) {
            parcel.writeInt(1)
            author.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (roomInfo != null) {
            parcel.writeInt(1)
            roomInfo.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (isPublished != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isPublished) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (isDeleted != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (isDeleted) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    enum class ProgramStatus {
        NON_START, // 未开始
        LIVING, // 直播中
        END, // 直播结束
        INVALID,
        SOLD_OUT // 已下线
    }

    companion object CREATOR : Parcelable.Creator<LiveProgram> {
        /**
         * Each read mirrors one write in writeToParcel; reading one int too many or too few shifts
         * every later field.
         */
        override fun createFromParcel(parcel: Parcel): LiveProgram {
            val id = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val startAt = parcel.readString()
            val endAt = parcel.readString()
            val theme = parcel.readString()
            val hasIsOrdered = parcel.readInt()
            val isOrdered: Boolean? = if (hasIsOrdered == 0) {
                null
            } else {
                parcel.readInt() != 0
            }

            // This is the relaxEndTime value, passed into that constructor slot below.
            val relayEndTime = parcel.readString()


            val status = if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt()
            }
            val highLights = parcel.createStringArrayList()
            // ArrayList is presized to the written count, and each element is read with
            // LiveProgram's class loader.
            val stockList: ArrayList<VisionStock>? = if (parcel.readInt() == 0) {
                null
            } else {
                val stockCount = parcel.readInt()
                ArrayList<VisionStock>(stockCount).apply {
                    repeat(stockCount) {
                        add(
                            parcel.readParcelable<VisionStock>(LiveProgram::class.java.classLoader)!!
                        )
                    }
                }
            }
            val material = if (parcel.readInt() == 0) {
                null
            } else {
                // Material.createFromParcel is reached through the companion named CREATOR,
                // consuming exactly what Material.writeToParcel wrote.
                Material.createFromParcel(parcel)
            }
            val author = if (parcel.readInt() == 0) {
                null
            } else {
                AnchorInfo.CREATOR.createFromParcel(parcel)
            }
            val roomInfo = if (parcel.readInt() == 0) {
                null
            } else {
                RoomInfo.createFromParcel(parcel)
            }
            val hasIsPublished = parcel.readInt()
            val isPublished: Boolean? = if (hasIsPublished == 0) {
                null
            } else {
                parcel.readInt() != 0
            }

            val hasIsDeleted = parcel.readInt()
            val isDeleted: Boolean? = if (hasIsDeleted == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            // Arguments are positional and follow the constructor order, not the parcel read
            // order, which happens to match here.
            return LiveProgram(
                id, startAt, endAt, theme,
                isOrdered, relayEndTime, status, highLights, stockList, material, author, roomInfo, isPublished, isDeleted
            )
        }

        override fun newArray(size: Int): Array<LiveProgram?> {
            return arrayOfNulls(size)
        }

        /**
         * Only these three raw status values are mapped by programStatus; everything else reads as
         * NON_START.
         */
        const val STATUS_LIVING = 1
        const val STATUS_NON_START = 2
        const val STATUS_END = 3
    }
}
