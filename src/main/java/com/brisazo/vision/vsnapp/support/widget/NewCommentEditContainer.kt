/*
 * Inflates the comment edit bar layout into this FrameLayout and exposes its child views as
 * nullable public properties. The init block inflates the layout with this view as root, then
 * initViews looks each child up by id once. Callers use the properties afterwards to set text,
 * images and listeners. A property whose id is absent from the layout stays null.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.appcompat.widget.AppCompatEditText
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.vsnapp.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 评论编辑区域
 */
class NewCommentEditContainer @kotlin.jvm.JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Keep these declarations above init: initializers run in source order, so placing them after
     * the init block would overwrite the found views with null.
     */
    var sendBtn: TextView? = null
    var deletePic: IconFontView? = null
    var ivPre: ImageView? = null
    var activeEditContainer: ConstraintLayout? = null
    var inactiveEditContainer: ConstraintLayout? = null
    var hintTextView: View? = null
    var editTopDivider: View? = null
    var editArea: AppCompatEditText? = null
    var emojiFragment: FrameLayout? = null
    var replayHeadImg: CircleImageView? = null
    var replayTtv: TextView? = null
    var ivLike : ImageView? = null
    var tvLikeNum : TextView? = null
    var detailForward : IconFontView? = null
    var picBtn: IconFontView? = null
    var iconEmoji: IconFontView? = null
    var iconCollect : ImageView? = null
    var commentNum : TextView? = null
    var iconComment: View? = null
    var inputCover : View? = null
    var commentIc : IconFontView? = null
    init {
        // Root this attaches the inflated children to this container; initViews depends on it
        // having run first.
        LayoutInflater.from(context).inflate(R.layout.new_comment_layout_edit_area, this)
        initViews()
    }

    /**
     * Each found view is cast to its property's declared type, so a layout element of a different
     * type throws ClassCastException during construction.
     */
    private fun initViews() {
        sendBtn = findViewById(R.id.tv_send_btn)
        deletePic = findViewById(R.id.icon_delete_pic)
        iconEmoji = findViewById(R.id.icon_emoji)
        ivPre = findViewById(R.id.iv_pre)
        picBtn = findViewById(R.id.icon_pic)
        activeEditContainer = findViewById(R.id.edit_active_container)
        inactiveEditContainer = findViewById(R.id.edit_inactive_container)
        hintTextView = findViewById(R.id.noforward_container)
        editTopDivider = findViewById(R.id.edit_top_divider)
        editArea = findViewById(R.id.ed_area)
        emojiFragment = findViewById(R.id.emoji_fragment)
        replayHeadImg = findViewById(R.id.replay_head_img)
        replayTtv = findViewById(R.id.replay_tv)
        ivLike = findViewById(R.id.iv_like)
        tvLikeNum = findViewById(R.id.tv_like_num)
        detailForward = findViewById(R.id.detail_forward)
        iconCollect = findViewById(R.id.icon_collect)
        commentNum = findViewById(R.id.comment_num)
        commentIc = findViewById(R.id.comment_ic)
        iconComment = findViewById(R.id.icon_comment)
    }
}
