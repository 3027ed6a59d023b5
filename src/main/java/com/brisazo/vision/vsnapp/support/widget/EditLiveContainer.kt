/*
 * Inflates the live comment bar layout into this FrameLayout and exposes its child views as
 * nullable public properties for callers to wire up. The init block inflates the layout with this
 * view as root, then initViews looks each child up by id once. Callers read the properties after
 * construction and attach their own listeners and state.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.vsnapp.R

/**
 * 直播评论区
 */
class EditLiveContainer @kotlin.jvm.JvmOverloads constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Keep these declarations above the init block: Kotlin runs property initializers and init
     * blocks in source order, so declaring them below init would reset the looked-up views back to
     * null.
     */
    var sendBtn : TextView? = null
    var deletePic : IconFontView? = null
    var ivPre : ImageView? = null
    var ivpreDivider : View? = null
    var activeEditContainer: ConstraintLayout? = null
    var inactiveEditContainer : ConstraintLayout? = null
    var sendHintTextView : View? = null
    var ifvShare : LinearLayout? = null
    var likeNum : TextView? = null
    var recordIcon : LinearLayout? = null   // 录音按钮
    var editTopDivider :View? = null
    var editArea: EditText? = null
    var ifvToggle: IconFontView? = null
    var picBtn : IconFontView? = null
    var ifvEmoj: IconFontView? = null
    var emojiFragment : FrameLayout? = null
    var editHintText : TextView? = null
    init {
        // Passing this as root attaches the inflated views as children of this FrameLayout, so it
        // has to run before initViews or every lookup there returns null.
        LayoutInflater.from(context).inflate(R.layout.layout_live_item_comment,this)
        initViews()
    }

    /**
     * Each lookup searches only this container's own subtree; findViewById returns null for an id
     * the layout does not contain, and that property then stays null, so callers must null-check.
     */
    private fun initViews(){
        sendBtn = findViewById(R.id.tv_send_btn)
        deletePic = findViewById(R.id.icon_delete_pic)
        ivPre = findViewById(R.id.iv_pre)
        ivpreDivider = findViewById(R.id.divider_image)
        activeEditContainer = findViewById(R.id.edit_active_container)
        inactiveEditContainer = findViewById(R.id.edit_inactive_container)
        sendHintTextView = findViewById(R.id.noforward_container)
        ifvShare = findViewById(R.id.edit_share)
        likeNum = findViewById(R.id.tv_like_num)
        editTopDivider = findViewById(R.id.edit_top_divider)
        editArea = findViewById(R.id.ed_area)
        ifvToggle = findViewById(R.id.ifv_toggle)
        ifvEmoj = findViewById(R.id.ifv_emoj)
        emojiFragment = findViewById(R.id.emoji_fragment)
        editHintText = findViewById(R.id.tv_edit_hint)
    }
}
