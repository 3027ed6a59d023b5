/*
 * Shows a horizontal row of circular avatars loaded from URLs, with each avatar after the first
 * shifted left by overlap pixels so they stack over one another. The size, border, overlap,
 * maximum count and an optional trailing placeholder drawable come from XML attributes read once
 * in init. setData rebuilds the row on each call. It hides the view for an empty list; otherwise
 * it adds up to maxCount avatars, plus one placeholder avatar at the end when a placeholder is set
 * and the list is longer.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import de.hdodenhof.circleimageview.CircleImageView

class AvatarOverlayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These defaults apply only until readAttributes overwrites them during init.
     */
    private var borderColor: Int = Color.GRAY
    private var borderWidth: Int = 0
    private var avatarSize = 0
    private var overlap = 0
    private var maxCount = 3
    private var placeholder: Drawable? = null

    init {
        orientation = HORIZONTAL
        readAttributes(context, attrs)
        initialize(context)
    }

    private fun initialize(context: Context) {
    }

    private fun readAttributes(context: Context, attrs: AttributeSet?) {
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.AvatarOverlayView)
        borderColor = a.getColor(R.styleable.AvatarOverlayView_avatarOl_borderColor, ContextCompat.getColor(context, R.color.color_e6e6e6))
        borderWidth = a.getDimensionPixelSize(R.styleable.AvatarOverlayView_avatarOl_borderWidth, DensityUtils.dp2px(context, 1F))
        avatarSize = a.getDimensionPixelSize(R.styleable.AvatarOverlayView_avatarOl_size, DensityUtils.dp2px(context, 50F))
        // 重叠宽度
        overlap = a.getDimensionPixelSize(R.styleable.AvatarOverlayView_avatarOl_overlap, DensityUtils.dp2px(context, 10F))
        // 超过多少个后追加placeholder
        maxCount = a.getInt(R.styleable.AvatarOverlayView_avatarOl_max_count, 3)
        placeholder = a.getDrawable(R.styleable.AvatarOverlayView_avatarOl_placeholder)
        a.recycle()
    }

    /**
     * Index 0 gets no margin, and every later avatar gets a negative left margin of overlap so it
     * is drawn over the previous one. Passing a drawable makes the avatar show that drawable
     * instead of the URL.
     */
    private fun createAvatar(context: Context, index: Int, url: String?, drawable: Drawable?): CircleImageView {

        val avatarView = CircleImageView(context)
        avatarView.borderColor = borderColor
        avatarView.borderWidth = borderWidth
        val layoutParams = LayoutParams(avatarSize, avatarSize)
        layoutParams.height = avatarSize
        layoutParams.width = avatarSize
        val marginTop = if (index == 0) 0 else -overlap
        layoutParams.setMargins(marginTop, 0, 0, 0)
        avatarView.layoutParams = layoutParams
        loadAvatar(avatarView, url, drawable)
        return avatarView
    }

    // 头像加载
    private fun loadAvatar(view: CircleImageView, url: String?, drawable: Drawable?) {
        // A non-null drawable takes priority over url, and the default head image covers both
        // loading and failure.
        GlideUtils.with(view)
            .load(drawable ?: url)
            .placeholder(R.mipmap.iv_default_head)
            .error(R.mipmap.iv_default_head)
            .circleCrop()
            .into(view)

    }

    /**
     * All children are removed first, so repeated calls never accumulate avatars. Example with
     * maxCount 3 and five URLs: indices 0 to 2 become URL avatars and index 3 becomes the
     * placeholder avatar. The return at index 3 then ends the loop, giving four views, or three if
     * no placeholder is set.
     */
    fun setData(list: List<String>?) {
        this.removeAllViews()
        if (list.isNullOrEmpty()) {
            hide()
        } else {
            show()
            // 超过三个，尾部追加一个统一的显示。
            list.forEachIndexed { index, url ->
                if (index >= maxCount) {
                    placeholder?.let {
                        this.addView(createAvatar(context, index, url, placeholder))
                    }
                } else {
                    this.addView(createAvatar(context, index, url, null))
                }
                // forEachIndexed is inline, so this return exits setData itself, and items beyond
                // maxCount are never visited.
                if (index >= maxCount) return

            }
        }
    }
}
