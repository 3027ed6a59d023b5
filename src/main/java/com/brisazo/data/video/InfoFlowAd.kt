/*
 * Base info-flow ad that feeds the video list through IVideoItem and records through ITrackShow
 * whether it has been reported as shown. Its type code depends on targetType, and its timestamp
 * serves as lastTime. Its start time is parsed on demand into a Shanghai-zone DateTime.
 */
package com.brisazo.data.video

import com.brisazo.data.IVideoItem
import com.brisazo.data.user.ITrackShow
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

open class InfoFlowAd<T>(
    val dataType: String?,
    val targetType: AdType?,
    val id: Int,
    val title: String?,
    val cover: String?,
    val url: String?,
    val remark: String?,
    val description: String?,
    val timestamp: Long? = null,
    var startAt: String? = null,
    val seoNickname: String? = null,
    val seoAvatar: String? = null,
    val target: T? = null
): IVideoItem, ITrackShow {
    private var _isTrackShown = false
    override var isTrackShown: Boolean
        get() {
        return _isTrackShown
    }
        set(shown) {
        _isTrackShown = shown
    }

    /**
     * Gson skips transient fields by default, so the cache is not serialized.
     */
    @Transient
    private var _publishDateTime: DateTime? = null

    // Parsed lazily from startAt and cached; null when startAt is missing or unparsable.
    val publishDateTime: DateTime?
        get() = _publishDateTime ?: startAt?.let {
            try {
                // The value is cached only on success, so a bad startAt is reparsed on every read,
                // and a later change to startAt leaves an earlier cached value in place.
                _publishDateTime = DateTime.parse(it).withZone(DateTimeZone.forID("Asia/Shanghai"))
                return _publishDateTime
            } catch (e: Exception) {
            }
            return null
        }

    var disLiked: Boolean = false

    fun hasAvatar(): Boolean = !seoAvatar.isNullOrEmpty()

    /**
     * LIVE gives 13, VIDEO gives 14, and ACTIVITY or a null targetType gives 15.
     */
    override val itemType: Int
        get() = when (targetType) {
            AdType.LIVE -> 13
            AdType.VIDEO -> 14
            else -> 15
        }

    override val lastTime: Long?
        get() = timestamp

    override val theDataType: String?
        get() = dataType
}
