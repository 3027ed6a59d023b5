/*
 * Builds an author avatar view from an inflated layout and adds optional badges: a vip icon, a
 * living tag and a pendant image, each inflated from a ViewStub on first use. Callers go through
 * bind or bindUrl, which store the vip type, living flag and pendant url and then update each
 * badge from those stored fields. A pulse effect adds two red ring views next to the avatar
 * container and runs a looping scale and alpha animator on the outer ring. Attach, detach and
 * visibility callbacks start or stop that animator according to pulseEnabled, and the size setters
 * resize the container and the badges after creation.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.ktx.isAttached
import com.brisazo.vision.ktx.onClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.R
import com.belromex.logutil.LogUtil
import de.hdodenhof.circleimageview.CircleImageView

/**
 * 含v和直播的作者头像
 *
 * 通过在原始头像外层添加两个红色圆形 ImageView 实现脉冲效果
 */
class BigVAvatar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in initView, which runs from init, so every public method can rely on both lateinit
     * views.
     */
    private lateinit var authorAvatarContainer: ConstraintLayout
    private lateinit var authorAvatar: ImageView
    private var vipTag: ImageView? = null
    private var livingTag: TextView? = null
    /**
     * These resource defaults are read before init runs because property initializers run in
     * declaration order; initView may then replace avatarSize and vipSize with styled attribute
     * values.
     */
    private var avatarSize = resources.getDimensionPixelSize(R.dimen.author_avatar_size)
    private var limitSize = resources.getDimensionPixelSize(R.dimen.limit_size)
    private var liveBigHeight = resources.getDimensionPixelSize(R.dimen.live_big_height_size)
    private var liveSmallHeight = resources.getDimensionPixelSize(R.dimen.live_small_height_size)
    private var vipSize = resources.getDimensionPixelSize(R.dimen.vip_icon_size)

    // 外层波纹 ImageView
    private var outerRing: AppCompatImageView? = null

    // 内层波纹 ImageView
    private var innerRing: AppCompatImageView? = null

    // 动画集合
    private var pulseAnimator: AnimatorSet? = null

    // 脉冲启用状态
    private var pulseEnabled: Boolean = false
    /**
     * Living hides both the vip icon and the pendant, and shows the living tag instead.
     */
    private var living = false

    // 头像挂件相关
    private var pendantView: ImageView? = null
    private var pendantUrl: String? = null

    // 动画缩放比例（默认膨胀20%）
    private val animScale = 1.2f

    // vip & living tag
    private var vipType = -1
    /**
     * Overwritten in initView and updatePendantSize as 1.5 times avatarSize, so this resource
     * value does not last past construction.
     */
    private var pendantSize = resources.getDimensionPixelSize(R.dimen.author_avatar_pendant_size)

    init {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // A styled attribute wins over the dimension resource; when it is absent, the current
        // field value is kept as the fallback.
        context.obtainStyledAttributes(attrs, R.styleable.BigVAvatar, defStyleAttr, 0).apply {
            avatarSize = getDimensionPixelSize(R.styleable.BigVAvatar_avatarSize, avatarSize)
            vipSize = getDimensionPixelSize(R.styleable.BigVAvatar_vipSize, vipSize)
            recycle()
        }

        LayoutInflater.from(context).inflate(R.layout.widget_author_avator, this, true)
        authorAvatar = findViewById(R.id.big_v_civ_avatar)
        authorAvatarContainer = findViewById(R.id.cl_big_v_civ_avatar_container)
        authorAvatarContainer.apply {
            layoutParams.width = avatarSize
            layoutParams.height = avatarSize
        }
        
        // Pendant is 1.5 times the avatar, e.g. a 40px avatar gives a 60px pendant, which is why
        // clipping is turned off below.
        pendantSize = (avatarSize * 1.5).toInt()

        clipChildren = false
        clipToPadding = false
    }

    private fun updateLivingTagSize() {
        val tv = livingTag ?: return
        // Only a size strictly above limitSize gets the big height, background and 11dip text; a
        // size equal to the limit gets the small variant.
        val height = if (avatarSize > limitSize) liveBigHeight else liveSmallHeight
        tv.layoutParams.width = avatarSize
        tv.layoutParams.height = height
        tv.setBackgroundResource(
            if (avatarSize > limitSize) R.drawable.bg_live_big_text else R.drawable.bg_live_text
        )
        tv.setTextSize(
            TypedValue.COMPLEX_UNIT_DIP, if (avatarSize > limitSize) 11f else 9f
        )
    }

    fun setAvatarResource(
        @DrawableRes resId: Int,
    ) {
        authorAvatar.setImageResource(resId)
        vipTag?.setVisible()
        pendantView?.setVisible()
    }


    /**
     * Disabling only stops and hides the rings; the ring views and the animator stay attached for
     * reuse.
     */
    fun setPulseEnabled(enabled: Boolean) {
        pulseEnabled = enabled
        if (!enabled) {
            stopPulse()
            return
        }

        addPulseRings()
        startPulse()
    }

    /**
     * 添加脉冲圆环 ImageView
     */
    private fun addPulseRings() {
        // Missing rings are created individually, so this returns only when both already exist.
        if (outerRing != null && innerRing != null) return
        // Both rings go directly after the avatar container in child order: the outer ring at +1,
        // the inner ring at +2.
        val childIndex = indexOfChild(authorAvatarContainer)
        // 圆环与头像同尺寸，膨胀效果由缩放动画实现
        val newSize = avatarSize

        if (outerRing == null) {
            outerRing = AppCompatImageView(context).apply {
                setImageResource(R.drawable.icon_red_circle)
            }
            // Ring size is fixed here at creation; a later setAvatarSize does not resize existing
            // rings.
            val params = ConstraintLayout.LayoutParams(newSize, newSize).apply {
                topToTop = id
                leftToLeft = id
                rightToRight = id
                bottomToBottom = id
            }

            addView(outerRing, childIndex + 1, params)
        }

        if (innerRing == null) {
            innerRing = AppCompatImageView(context)
            val params = ConstraintLayout.LayoutParams(newSize, newSize).apply {
                topToTop = id
                leftToLeft = id
                rightToRight = id
                bottomToBottom = id
            }
            addView(innerRing, childIndex + 2, params)
            innerRing?.setImageResource(R.drawable.icon_red_circle)
        }
        // Must follow ring creation because the animator needs outerRing as its target; it is
        // built only once.
        createPulseAnimator()
    }

    private fun updateVipTag() {
        // The vip icon is shown only for type 1 or 2 when not living.
        if (isVipType(vipType) && !living) {
            bindVipIcon(vipType)
            vipTag?.show()
        } else {
            vipTag?.setVisible()
        }
    }

    private fun updateLivingTag() {
        if (!living) {
            livingTag?.setVisible()
        } else {
            inflateLivingTag()
            livingTag?.show()
        }
    }

    // 父视图不裁剪子View，同时设置自身的 clipToPadding
    private fun setParentClip(isClip: Boolean) {
        // Does nothing when the parent is not a ViewGroup; otherwise it also sets this view's own
        // clipToPadding.
        if (parent is ViewGroup) {
            (parent as ViewGroup).clipChildren = isClip
            clipToPadding = isClip
        }
    }

    fun bindUrl(
        url: String?,
        vipType: Int?,
        living: Boolean,
        pulse: Boolean = false,
        pendantUrl: String? = null,
        onClick: ((View?) -> Unit)? = null,
    ) {
        bind(url, vipType, living, pulse, pendantUrl, onClick)
    }

    fun bind(
        avatar: Any?,
        vipType: Int?,
        living: Boolean,
        pulse: Boolean = false,
        pendantUrl: String? = null,
        onClick: ((View?) -> Unit)? = null,
    ) {
        // A null handler leaves any listener set by an earlier bind in place.
        if (onClick != null) {
            this.onClick(500L, onClick)
        }

        // A null vipType becomes -1, which isVipType rejects, so no vip icon is shown.
        this.vipType = vipType ?: -1
        this.living = living
        this.pendantUrl = pendantUrl
        // The fields must be stored first because the update methods read them, not the
        // parameters.
        updateVipTag()
        updateLivingTag()

        // A Glide failure is only logged, so pulse and pendant updates still run afterward.
        try {
            val builder = GlideApp.with(authorAvatar).load(avatar).placeholder(R.mipmap.iv_default_head).circleCrop()
            builder.into(authorAvatar)
        } catch (e: Exception) {
            LogUtil.logError(e.message, e)
        }

        setPulseEnabled(pulse)
        updatePendant()
    }

    private fun updatePendant() {
        // Requires not living and a non-blank url; otherwise an already inflated pendant gets
        // setVisible().
        val showPendant = !living && !pendantUrl.isNullOrBlank()
        if (showPendant) {
            loadPendant(pendantUrl)
        } else {
            pendantView?.setVisible()
        }
    }

    private fun loadPendant(url: String?) {
        if (url.isNullOrBlank()) return
        // Clipping is disabled because the 1.5x pendant extends past the avatar bounds.
        setParentClip(false)

        // A ViewStub can be inflated only once, and it leaves the hierarchy after inflating, so an
        // existing pendant is reused instead of looking the stub up again.
        if (pendantView != null) {
            loadAvatar(pendantView!!, url)
            return
        }

        val vs = findViewById<ViewStub>(R.id.vs_avatar_pendant)
        val view = vs.inflate() as ImageView
        pendantView = view

        view.layoutParams.width = pendantSize
        view.layoutParams.height = pendantSize

        loadAvatar(view, url)
    }

    private fun updatePendantSize() {
        // Pendant is usually slightly larger than avatar
        pendantSize = (avatarSize * 1.5).toInt()
        pendantView?.let {
            it.layoutParams.width = pendantSize
            it.layoutParams.height = pendantSize
        }
    }

    private fun inflateLivingTag() {
        // Inflated only once; the stub is gone after the first inflate.
        if (livingTag != null) return
        val vs = findViewById<ViewStub>(R.id.vs_living)
        val tv = vs.inflate() as TextView
        livingTag = tv
        updateLivingTagSize()
    }

    private fun bindVipIcon(vipType: Int?) {
        if (vipTag != null) {
            // Reuses the already inflated icon and only swaps its drawable.
            vipTag?.let { v -> setVipIcon(v, vipType) }
            return
        }
        val vs = findViewById<ViewStub>(R.id.vs_vip_tag)
        val iv = vs.inflate() as ImageView
        vipTag = iv
        iv.layoutParams.width = vipSize
        iv.layoutParams.height = vipSize
        setVipIcon(iv, vipType)
    }

    private fun setVipIcon(iv: ImageView, type: Int?) {
        iv.setImageResource(
            when (type) {
                1 -> R.drawable.icon_avatar_big_v
                2 -> R.drawable.icon_avatar_big_blue_v
                else -> R.drawable.icon_avatar_big_v
            }
        )
    }

    private fun isVipType(vipType: Int?) =
        vipType == 1 || vipType == 2

    /**
     * 加载图片
     */
    private fun loadAvatar(imageView: ImageView, url: String) {
        imageView.show()
        GlideApp.with(imageView).load(url).into(imageView)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Restarts the pulse after reattachment, since detaching cancelled it.
        if (isAttached() && pulseEnabled) {
            startPulse()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopPulse()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // The visibility here belongs to changedView, which may be this view or an ancestor; any
        // value other than VISIBLE stops the pulse.
        if (visibility == View.VISIBLE && pulseEnabled) {
            startPulse()
        } else {
            stopPulse()
        }
    }

    /**
     * 开始波纹动画
     */
    private fun startPulse() {
        setParentClip(false)  // 关闭裁剪，允许子View超出显示

        outerRing?.show()
        innerRing?.show()

        // Cancelling first makes a repeated start restart the loop from its beginning.
        pulseAnimator?.cancel()
        pulseAnimator?.start()
    }

    /**
     * 停止波纹动画
     */
    private fun stopPulse() {
        // innerRing is shown and hidden with the outer ring, but no animation targets it.
        outerRing?.setVisible()
        innerRing?.setVisible()
        pulseAnimator?.cancel()
    }

    /**
     * 创建缩放+透明度动画
     */
    private fun createPulseAnimator() {
        if (pulseAnimator == null) {
            // Without an outer ring no animator is created, and pulseAnimator stays null.
            val targetView = outerRing ?: return

            val scaleX = ObjectAnimator.ofFloat(
                targetView, "scaleX", 1f, animScale
            ).apply {
                // Each child animator repeats forever, so the set never ends by itself and only
                // cancel stops it.
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }

            val scaleY = ObjectAnimator.ofFloat(
                targetView, "scaleY", 1f, animScale
            ).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }

            val alpha = ObjectAnimator.ofFloat(
                targetView, "alpha", 1f, 0f
            ).apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
            }

            pulseAnimator = AnimatorSet().apply {
                // The set's duration and interpolator are applied to all three children, so each
                // cycle takes 1000ms, scales from 1 to 1.2 and fades from 1 to 0.
                duration = 1000
                interpolator = DecelerateInterpolator()
                playTogether(scaleX, scaleY, alpha)
            }
        }
    }

    /**
     * 动态设置描边宽度
     */
    fun setAvatarBorderWidth(width: Int) {
        (authorAvatar as? CircleImageView)?.borderWidth = width
    }

    /**
     * 动态设置头像尺寸
     */
    fun setAvatarSize(size: Int) {
        // Updates the container, the living tag and the pendant sizes; the vip icon and existing
        // rings keep their sizes.
        avatarSize = size
        authorAvatarContainer.apply {
            layoutParams.width = size
            layoutParams.height = size
            requestLayout()
        }
        updateLivingTagSize()
        updatePendantSize()
    }

    /**
     * 动态设置VIP图标尺寸
     */
    fun setVipSize(size: Int) {
        // Changes only layoutParams without requestLayout, so an inflated icon picks up the new
        // size on its next layout pass.
        vipSize = size
        vipTag?.apply {
            layoutParams.width = size
            layoutParams.height = size
        }
    }
}
