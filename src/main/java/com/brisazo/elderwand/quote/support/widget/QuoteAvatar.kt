/*
 * A ConstraintLayout that inflates an avatar layout, sizes the avatar image from styled attributes
 * or dimension defaults, and loads the picture with Glide as a circle crop. loadAvatar stores the
 * type and live flag and then refreshes the VIP icon and the live label, in that order. Both of
 * those views are inflated from ViewStubs only the first time they are needed and are just shown
 * or hidden afterwards. While the live flag is set the VIP icon stays hidden. Badge visibility and
 * the badge animation follow attach, detach and visibility changes, gated by animateOnAttach.
 */
package com.brisazo.elderwand.quote.support.widget

import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.brisazo.elderwand.quote.R
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.isVisibleToUser
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.show
import com.belromex.logutil.LogUtil

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 行情个人头像，包括 VIP 标签以及角标
 */
class QuoteAvatar : ConstraintLayout {
    /**
     * Assigned in initViews during construction, so every public method can use it.
     */
    private lateinit var authorAvatar: ImageView
    /**
     * Stays null until the vs_vip_tag stub is inflated. An inflated ViewStub is removed from the
     * hierarchy, so this cached reference is the only way back to the icon.
     */
    private var vipIcon: ImageView? = null
    private var livingView: TextView? = null
    private var topBadge: AppCompatImageView? = null
    private var bottomBadge: AppCompatImageView? = null

    /**
     * Nothing in this class assigns it, and while it is null the safe calls skip cancel and start.
     */
    private var badgeAnimator: AnimatorSet? = null
    private var animateOnAttach: Boolean = false //为 true 时显示角标并播放动画
    private var isLiving: Boolean = false

    /**
     * Holds the dimension default until initViews replaces it with the avatar_size attribute when
     * that attribute is present.
     */
    private var avatarSize = resources.getDimensionPixelSize(R.dimen.author_avatar_size)
    private var vipIconSize = resources.getDimensionPixelSize(R.dimen.vip_icon_size)
    /**
     * -1 means no type. Only 1 and 2 pass isVipType.
     */
    private var vipType = -1

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs, defStyleAttr)
    }

    /**
     * Turns clipping off so the badges can draw outside the bounds. Cancelling before starting
     * makes every call replay the animation from the beginning.
     */
    private fun showBadgeAnimation() { // 控件可能不在 ViewTree 里
        setParentClip(false)
        topBadge?.let { it.show() }
        bottomBadge?.let { it.show() }
        badgeAnimator?.cancel()
        badgeAnimator?.start()
    }

    private fun hideBadges() {
        topBadge?.let { it.hide() }
        bottomBadge?.let { it.hide() }
        badgeAnimator?.cancel()
    }

    private fun inflateLivingView() {
        livingView ?: run {
            val stub = findViewById<ViewStub>(R.id.vs_living)
            livingView = stub.inflate() as TextView
        }
    }

    private fun initViews(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // Reads the attributes before inflating, so the avatar's params get the final size.
        // recycle releases the typed array once both values are read.
        context.obtainStyledAttributes(attrs, R.styleable.QuoteAvatar, defStyleAttr, 0).apply {
            avatarSize = getDimensionPixelSize(R.styleable.QuoteAvatar_avatar_size, avatarSize)
            vipIconSize = getDimensionPixelSize(R.styleable.QuoteAvatar_vip_icon_size, vipIconSize)
            recycle()
        }

        // attachToRoot is true, so the inflated children become children of this view and
        // findViewById can reach them.
        LayoutInflater.from(context).inflate(R.layout.widget_author_avator, this, true)
        authorAvatar = findViewById(R.id.big_v_civ_avatar)
        authorAvatar.layoutParams.width = avatarSize
        authorAvatar.layoutParams.height = avatarSize
    }

    private fun setParentClip(flag: Boolean) {
        // When the view has no parent, or the parent is not a ViewGroup, nothing changes.
        parent.takeIf { it is ViewGroup }
            ?.let { it as ViewGroup }
            ?.also {
                it.clipChildren = flag
                clipToPadding = flag
            }
    }

    /**
     * Reuses the cached icon when there is one. Otherwise it inflates the stub once and sizes the
     * icon from vipIconSize before setting the drawable.
     */
    private fun showVipIcon(type: Int?) {
        vipIcon?.also {
            applyVipDrawable(it, type)
        } ?: run {
            findViewById<ViewStub>(R.id.vs_vip_tag).inflate().let {
                val icon = it as ImageView
                vipIcon = icon
                icon.layoutParams.width = vipIconSize
                icon.layoutParams.height = vipIconSize
                applyVipDrawable(icon, type)
            }
        }
    }

    /**
     * For example, 1 and 2 count as VIP, while 0, -1 and null do not.
     */
    private fun isVipType(type: Int?) = type == 1 || type == 2

    private fun updateLivingView() {
        if (!isLiving) {
            livingView?.let { it.hide() }
            return
        }

        inflateLivingView()
        livingView?.let { it.show() }
    }

    private fun applyVipDrawable(icon: ImageView, type: Int?) {
        // Type 2 gets the blue-V drawable. Every other type, including 1, gets the default big-V
        // drawable.
        icon.setImageResource(if (type == 2) R.drawable.icon_avatar_big_blue_v else R.drawable.icon_avatar_big_v)
    }

    private fun updateVipIcon() {
        // Example: type 2 with isLiving false shows the blue-V icon, while type 2 with isLiving
        // true hides it.
        if (!isVipType(vipType) || isLiving) {
            vipIcon?.let { it.hide() }
            return
        }

        showVipIcon(vipType)
        vipIcon?.let { it.show() }
    }

    /**
     * @param url 作者头像路径
     * @param type 作者 vip 或蓝v等类型
     * @param isLiving 是否为视频直播
     */
    fun loadAvatar(url: String?, type: Int?, isLiving: Boolean, onClick: ((View) -> Unit)? = null) {
        // With a null onClick no listener call is made, so whatever click handling the view
        // already has is left in place.
        onClick?.apply {
            setDebouncedClick(500L, this)
        }

        // A null type is stored as -1, so it never counts as VIP.
        vipType = type ?: -1
        this.isLiving = isLiving

        // Both fields are assigned above because these two updates read them.
        updateVipIcon()
        updateLivingView()

        try {
            // Glide can throw, for example when the request's host is already destroyed. The
            // exception is logged rather than passed to the caller.
            Glide.with(authorAvatar).load(url).placeholder(R.mipmap.iv_default_head).circleCrop().into(authorAvatar)
        } catch (e: Exception) {
            LogUtil.logError(e.message, e)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Both conditions must hold. Otherwise the badges keep whatever state they already had.
        if (isVisibleToUser() && animateOnAttach) {
            showBadgeAnimation()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        hideBadges()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // changedView can be this view or an ancestor. Any state other than VISIBLE, or
        // animateOnAttach being false, hides the badges and cancels the animation.
        if (visibility == View.VISIBLE && animateOnAttach) {
            showBadgeAnimation()
        } else {
            hideBadges()
        }
    }

    fun setAvatarBorderWidth(borderWidth: Int) {
        (authorAvatar as? CircleImageView)?.apply {
            this.borderWidth = borderWidth
        }
    }

    /**
     * Changes layout params and requests a layout pass so the new size takes effect.
     */
    fun setAvatarSize(size: Int) {
        avatarSize = size
        authorAvatar.layoutParams.width = size
        authorAvatar.layoutParams.height = size
        authorAvatar.requestLayout()
    }

    fun setVipSize(size: Int) {
        // The stored size applies to an icon inflated later. An existing icon has its params
        // changed in place.
        vipIconSize = size
        vipIcon?.layoutParams?.run {
            width = size
            height = size
        }
    }
}
