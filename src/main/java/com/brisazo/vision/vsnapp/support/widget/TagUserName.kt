/*
 * Shows a user's nickname with an optional role badge, author tag and fans club tag, styled from
 * XML attributes. The constructor reads the attributes, inflates the layout into this view and
 * wires three click handlers, so every setter below can find its child views by id. Each set
 * method binds one kind of data, CircleDynamic or NewComment, and always finishes by setting the
 * fans tag's visibility, so a reused view never shows an earlier user's club. Click events go to
 * whatever listener is assigned when the click happens.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.user.NewComment
import com.brisazo.vision.customfont.FontFaces
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.vsnapp.R

class TagUserName : ConstraintLayout {

    /**
     * Read when a click happens rather than when the handlers are wired, so it can be assigned or
     * replaced after construction. A null listener drops the click.
     */
    var listener: TagUserNameListener? = null

    /**
     * Fallback name size, applied in dip units, used when the attribute is absent.
     */
    private var textSize: Float = 12F
    private var textColor: Int = 0
    /**
     * Initial visibility of the name view. The setters change its text but never this visibility.
     */
    private var nameVisible: Boolean = true

    /**
     * Only attribute-based creation is offered, and both paths run applyAttributes.
     */
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyle: Int
    ) : super(context, attributeSet, defStyle) {
        applyAttributes(context, attributeSet, defStyle)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        // The integer indices below are positions in the TagUserName styleable array, so they must
        // match its declared attribute order.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.TagUserName, defStyle, 0)
        //自定义属性
        textSize = ta.getFloat(2, textSize)
        textColor = ta.getColor(
            1,
            Color.parseColor("#1a1a1a")
        )
        nameVisible = ta.getBoolean(3, true)
        // Read before recycle, because the TypedArray must not be used after it is returned.
        val isDingFangDi = ta.getBoolean(0, false)
        // Recycled before inflation, since every value needed later has already been copied into
        // fields or locals.
        ta.recycle()

        // With attachToRoot set to true, the inflated children become descendants of this view,
        // and every findViewById here and in the setters relies on that.
        LayoutInflater.from(context).inflate(R.layout.widght_tag_user_name, this, true)
        findViewById<View>(R.id.view_splendid).setOnClickListener {
            listener?.onConfirmed()
        }
        findViewById<TextView>(R.id.tv_name).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize)
        findViewById<TextView>(R.id.tv_name).setTextColor(textColor)
        findViewById<TextView>(R.id.tv_name).setOnClickListener {
            listener?.onCancelled()
        }
        findViewById<TextView>(R.id.tv_name).setVisible(nameVisible)
        // The custom typeface is applied at creation only when this flag is set, but five of the
        // eight setters apply it again anyway.
        if (isDingFangDi) {
            findViewById<TextView>(R.id.tv_name).typeface =
                FontFaces.getAlibabaPuhuitiTypeface(context)
        }

        //点击展示粉丝规则
        findViewById<FansTagView>(R.id.fans_tag).setOnClickListener(FansRuleClickListener(context))
    }

    /**
     * 圈子fragment item
     */
    fun setCircleDynamicDetailHead(data: CircleDynamic) {
        findViewById<TextView>(R.id.tv_name).typeface =
            FontFaces.getAlibabaPuhuitiTypeface(context)
        findViewById<TextView>(R.id.tv_name).text = data.nickname
        findViewById<ImageView>(R.id.iv_tag).setVisible(data.isShowTag)
        // The badge image is chosen even when the badge is hidden: a host gets ic_circle_master
        // and anyone else gets ic_circle_monitor. Only isShowTag decides visibility.
        findViewById<ImageView>(R.id.iv_tag).setImageResource(
            if (data.isHost) R.drawable.ic_circle_master else R.mipmap.ic_circle_monitor
        )
        val isJoinFansClub = data.isJoinFansClub
        // bindFans runs only for club members, and a missing club name becomes an empty string.
        // For a non-member the earlier binding stays in place but the tag is hidden below. For
        // example, isJoinFansClub false leaves the tag's content unchanged and turns its
        // visibility off.
        if (isJoinFansClub) {
            findViewById<FansTagView>(R.id.fans_tag).bindFans(
                data.fansClubInfo?.name
                    ?: "", data.fansLevel
            )
        }
        findViewById<FansTagView>(R.id.fans_tag).setVisible(isJoinFansClub)
    }

    /**
     * 圈子fragment item
     */
    fun setCircleDynamicList(data: CircleDynamic) {
        // Same steps as setCircleDynamicDetailHead.
        findViewById<TextView>(R.id.tv_name).typeface =
            FontFaces.getAlibabaPuhuitiTypeface(context)
        findViewById<TextView>(R.id.tv_name).text = data.nickname
        findViewById<ImageView>(R.id.iv_tag).setVisible(data.isShowTag)
        findViewById<ImageView>(R.id.iv_tag).setImageResource(
            if (data.isHost) R.drawable.ic_circle_master else R.mipmap.ic_circle_monitor
        )
        val isJoinFansClub = data.isJoinFansClub
        if (isJoinFansClub) {
            findViewById<FansTagView>(R.id.fans_tag).bindFans(
                data.fansClubInfo?.name
                    ?: "", data.fansLevel
            )
        }
        findViewById<FansTagView>(R.id.fans_tag).setVisible(isJoinFansClub)
    }

    /**
     * 圈子评论
     */
    fun setCircleDynamicDetail(newComment: NewComment) {
        // The safe call skips the author tag if the layout has no such view. A null isAuthor
        // counts as false, which hides the tag.
        findViewById<TextView>(R.id.tv_author_tag)?.setVisible(newComment.isAuthor ?: false)
        findViewById<TextView>(R.id.tv_name).typeface =
            FontFaces.getAlibabaPuhuitiTypeface(context)
        // A null user leaves the name empty.
        findViewById<TextView>(R.id.tv_name).text = newComment.user?.nickname
        findViewById<ImageView>(R.id.iv_tag).setVisible(newComment.isShowTag())
        // A null user or a null isHost falls through to the monitor image, because only an
        // explicit true selects the master one.
        findViewById<ImageView>(R.id.iv_tag).setImageResource(
            if (newComment.user?.isHost == true) R.drawable.ic_circle_master else R.mipmap.ic_circle_monitor
        )
        val isJoinFansClub = newComment.isJoinFansClub()
        if (isJoinFansClub) {
            findViewById<FansTagView>(R.id.fans_tag).bindFans(
                newComment.user?.fansClubInfo?.name
                    ?: "", newComment.getFansLevel()
            )
        }
        findViewById<FansTagView>(R.id.fans_tag).setVisible(isJoinFansClub)
    }

    /**
     * 评论reply topic
     */
    fun setReplayComment(newComment: NewComment) {
        // Unlike the circle setters, this one sets no typeface and leaves the badge alone, so the
        // name keeps whatever typeface and iv_tag state it had before.
        findViewById<TextView>(R.id.tv_author_tag)?.setVisible(newComment.isAuthor ?: false)
        findViewById<TextView>(R.id.tv_name).text = newComment.user?.nickname
        val joinFansClub = newComment.isJoinFansClub()
        if (joinFansClub) {
            findViewById<FansTagView>(R.id.fans_tag).bindFans(
                newComment.user?.fansClubInfo?.name
                    ?: "", newComment.getFansLevel()
            )
        }
        findViewById<FansTagView>(R.id.fans_tag).setVisible(joinFansClub)
    }

    /**
     * 评论 video topic
     */
    fun setVideoComment(newComment: NewComment) {
        // Same steps as setReplayComment.
        findViewById<TextView>(R.id.tv_author_tag)?.setVisible(newComment.isAuthor ?: false)
        findViewById<TextView>(R.id.tv_name).text = newComment.user?.nickname
        val joinFansClub = newComment.isJoinFansClub()
        if (joinFansClub) {
            findViewById<FansTagView>(R.id.fans_tag).bindFans(
                newComment.user?.fansClubInfo?.name
                    ?: "", newComment.getFansLevel()
            )
        }
        findViewById<FansTagView>(R.id.fans_tag).setVisible(joinFansClub)
    }

    /**
     * point detail
     */
    fun setPointDetail(newComment: NewComment) {
        findViewById<TextView>(R.id.tv_name).typeface =
            FontFaces.getAlibabaPuhuitiTypeface(context)
        findViewById<TextView>(R.id.tv_author_tag)?.setVisible(newComment.isAuthor ?: false)
        findViewById<TextView>(R.id.tv_name).text = newComment.user?.nickname
        val joinFansClub = newComment.isJoinFansClub()
        if (joinFansClub) {
            findViewById<FansTagView>(R.id.fans_tag).bindFans(
                newComment.user?.fansClubInfo?.name
                    ?: "", newComment.getFansLevel()
            )
        }
        findViewById<FansTagView>(R.id.fans_tag).setVisible(joinFansClub)
    }

    /**
     * point reply
     */
    fun setPointReplay(newComment: NewComment) {
        // Sets the typeface but, unlike setPointDetail, leaves the author tag untouched.
        findViewById<TextView>(R.id.tv_name).typeface =
            FontFaces.getAlibabaPuhuitiTypeface(context)
        findViewById<TextView>(R.id.tv_name).text = newComment.user?.nickname
        val joinFansClub = newComment.isJoinFansClub()
        if (joinFansClub) {
            findViewById<FansTagView>(R.id.fans_tag).bindFans(
                newComment.user?.fansClubInfo?.name
                    ?: "", newComment.getFansLevel()
            )
        }
        findViewById<FansTagView>(R.id.fans_tag).setVisible(joinFansClub)
    }

    /**
     * notice 相关评论
     *
     */
    fun setNoticeComment(newComment: NewComment) {
        findViewById<TextView>(R.id.tv_name).text = newComment.user?.nickname
        val joinFansClub = newComment.isJoinFansClub()
        if (joinFansClub) {
            findViewById<FansTagView>(R.id.fans_tag).bindFans(
                newComment.user?.fansClubInfo?.name
                    ?: "", newComment.getFansLevel()
            )
        }
        findViewById<FansTagView>(R.id.fans_tag).setVisible(joinFansClub)
        // The author tag is set last here, and that order has no effect on the other views.
        findViewById<TextView>(R.id.tv_author_tag)?.setVisible(newComment.isAuthor ?: false)
    }


}
