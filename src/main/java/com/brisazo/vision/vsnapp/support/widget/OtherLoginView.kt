/*
 * Custom ConstraintLayout that shows a row of alternative login entries (tvOneLogin,
 * tvWechatLogin, tvAccountLogin, tvPhoneCodeLogin) and forwards their taps to a PageLifecycle
 * listener. Construction reads oneLoginEnabled, inflates and binds the layout, wires the taps and
 * launches a main-thread coroutine. That coroutine settles tvOneLogin's visibility, recomputes the
 * row's horizontal padding and then, in a posted callback, places the last-login tip over the
 * entry last used. The hide methods repeat that sequence after removing an entry, and pending
 * coroutines are cancelled on detach.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.InOtherLoginContainerBinding
import com.brisazo.vision.vsnapp.support.aliauth.AliPhoneAuthUtil
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.brisazo.vision.ktx.dp2px
import com.brisazo.vision.ktx.getDimenPixels
import com.brisazo.vision.ktx.gone
import com.brisazo.vision.ktx.isVisibleView
import com.brisazo.vision.ktx.setPaddings
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class OtherLoginView : ConstraintLayout, CoroutineScope {

    private var clickListener: PageLifecycle? = null

    /**
     * Read from the first OtherLoginView styleable attribute, default true; when false, tvOneLogin
     * is hidden and never re-checked.
     */
    private var oneLoginEnabled: Boolean = true
    
    private lateinit var binding: InOtherLoginContainerBinding
    
    fun getClickListener(): PageLifecycle? {
        return clickListener
    }

    fun setClickListener(listener: PageLifecycle?) {
        this.clickListener = listener
    }   
    
    /**
     * SupervisorJob, so a failing launch does not cancel job or its siblings.
     */
    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
            context,
            attrs,
            defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels only the children, such as a launch still suspended in checkPhoneAuthAvailable,
        // so job stays active for later launches.
        this.coroutineContext.cancelChildren()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
    }

    /**
     * 初始化自定义属性
     */
    private fun initView(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
    ) {
        attrs?.let {
            val typeArray =
                context.obtainStyledAttributes(it, R.styleable.OtherLoginView)
            oneLoginEnabled = typeArray.getBoolean(0, true)
            typeArray?.recycle()
        }
        LayoutInflater.from(context).inflate(R.layout.in_other_login_container, this, true)
        binding = InOtherLoginContainerBinding.bind(this)

        // Taps map to callbacks as written: tvOneLogin to onStop, tvWechatLogin to onStart,
        // tvAccountLogin to onFinish2, tvPhoneCodeLogin to onRetry.
        binding.tvOneLogin.setOnClickListener {
            clickListener?.onStop()
        }

        binding.tvWechatLogin.setOnClickListener {
            clickListener?.onStart()
        }

        binding.tvAccountLogin.setOnClickListener {
            clickListener?.onFinish2()
        }

        binding.tvPhoneCodeLogin.setOnClickListener {
            clickListener?.onRetry()
        }

        // Visibility must be settled before layoutLoginItems, because that method counts the
        // visible children.
        launch {
            if (!oneLoginEnabled) {
                gone(binding.tvOneLogin)
                layoutLoginItems()
                // Posted so the tip reads the entry's location and width after the padding change
                // has been handled.
                binding.otherLoginContainer.post {
                    updateLastLoginTips()
                }
            } else {
                showOneLoginView()
                layoutLoginItems()
                binding.otherLoginContainer.post {
                    updateLastLoginTips()
                }
            }
        }
    }

    private fun updateLastLoginTips() {
        var viewPosition: View? = null
        // -1 hides the tip; 0 to 3 select an entry; any other value leaves viewPosition null,
        // which also hides it.
        val lastLoginType = AppUtil.getLastLoginType()
        if (lastLoginType == -1) {
            gone(binding.lastLoginTips)
            return
        }
        when (lastLoginType) {
            0 -> viewPosition = binding.tvWechatLogin
            1 -> viewPosition = binding.tvAccountLogin
            2 -> viewPosition = binding.tvPhoneCodeLogin
            3 -> viewPosition = binding.tvOneLogin
            else -> ""
        }
        if(viewPosition!=null && isVisibleView(viewPosition)){
            binding.lastLoginTips.show()
            viewPosition.let {
                val vicCoordinate = IntArray(2)
                it.getLocationOnScreen(vicCoordinate)
                // Horizontal center of the target on screen: a left edge of 300 and a width of 200
                // give 400.
                val viewCenterCoordinate = vicCoordinate[0] + it.measuredWidth/2
                this.binding.lastLoginTips.x = viewCenterCoordinate.toFloat()
            }
        }else{
            gone(binding.lastLoginTips)
        }

    }

    private fun layoutLoginItems() {
        this.binding.otherLoginContainer.run {
            val count = childCount
            val visibleChildCount =
                (0 until count).map {
                    return@map getChildAt(it)
                }.filter { return@filter isVisibleView(it) }.size
            // With three or more visible entries, a fixed margin dimension is used as padding;
            // with two or fewer, the padding centres the group.
            if (visibleChildCount > 2) {
                val marginHorizontal = resources.getDimensionPixelSize(R.dimen.login_view_horizontal_margin)
                setPaddings(this, paddingStart = marginHorizontal, paddingEnd = marginHorizontal)
            } else {
                val screenWidth = context.resources.displayMetrics.widthPixels
                // Half the width left after the items and the 45dp gaps: screen 1080, item 200,
                // two items and a 135px gap give (1080 - 400 - 135) / 2, about 272.
                val paddingHorizontal =
                    (screenWidth - getDimenPixels(context, R.dimen.switch_login_view_width) * visibleChildCount - (context.dp2px(
                        45f
                    ) * (visibleChildCount - 1))) / 2
                setPaddings(this, paddingStart = paddingHorizontal, paddingEnd = paddingHorizontal)
            }
        }
    }


    /**
     * Unlike initView, this does not hide tvOneLogin when oneLoginEnabled is false; it was already
     * hidden at construction.
     */
    private fun launchLayoutUpdate() {
        launch {
            if (oneLoginEnabled) {
                showOneLoginView()
            }
            layoutLoginItems()
            this@OtherLoginView.binding.otherLoginContainer.post {
                updateLastLoginTips()
            }

        }
    }

    private suspend fun showOneLoginView() {
        // Shows tvOneLogin only when the check returns true.
        val isOneLoginEnabled = AliPhoneAuthUtil.checkPhoneAuthAvailable()
        setVisible(this@OtherLoginView.binding.tvOneLogin, isOneLoginEnabled)
    }

    /**
     * After hiding, the padding and tip are recomputed because the visible count changed.
     */
    fun hideAccountLogin() {
        gone(binding.tvAccountLogin)
        launchLayoutUpdate()
    }

    fun hidePhoneCodeLogin() {
        gone(binding.tvPhoneCodeLogin)
        launchLayoutUpdate()
    }
}
