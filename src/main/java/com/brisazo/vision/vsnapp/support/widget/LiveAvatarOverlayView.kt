/*
 * Row of user avatars stacked from the right edge of a FrameLayout, with one ImageSwitcherView per
 * user. setData removes and rebuilds all children and switches visibility. updateData reuses the
 * existing children when the list size is unchanged and rebuilds otherwise. Children are added
 * from the last user to the first, so child position childCount-1-index holds user index.
 */
package com.brisazo.vision.vsnapp.support.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.brisazo.data.user.User
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show

class LiveAvatarOverlayView : FrameLayout {
    private var data: List<User>? = null

    private var avatarSize: Int = 0
    private var avatarOverlap: Int = 0

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, styleId: Int) : super(context, attrs, styleId) {
        avatarSize = DensityUtils.dp2px(context, 36f)
        // Negative, so in the margin formula the step between avatars becomes avatarSize plus 2dp.
        avatarOverlap = -DensityUtils.dp2px(context, 2f)
    }

    private fun createAvatarView(context: Context, count: Int, index: Int, user: User): View {
        val imageSwitcherView = ImageSwitcherView(context)
        val layoutParams = LayoutParams(avatarSize, avatarSize)
        layoutParams.width = avatarSize
        layoutParams.height = avatarSize
        layoutParams.gravity = Gravity.RIGHT
        // With a 36dp size the step is 38dp. For three users, index 0 gets a right margin of 76dp,
        // index 1 gets 38dp and index 2 gets 0, so the last user sits at the right edge.
        layoutParams.setMargins(0, 0, (avatarSize - avatarOverlap) * (count - 1 - index), 0)
        imageSwitcherView.layoutParams = layoutParams

        imageSwitcherView.showUser(user, index)
        return imageSwitcherView
    }

    fun updateData(users: List<User>?) {
        // Null or empty input is ignored, and the current avatars stay as they are.
        if (users.isNullOrEmpty()) {
            return
        }
        if (data.orEmpty().isEmpty() || data.orEmpty().size != users.size) {
            setData(users)
        } else {
            // Same size as before, so each child is updated in place through the reversed index
            // mapping used by setData.
            for (index in (users.size - 1) downTo 0) {
                val user = users[index]
                if (index <= childCount - 1) {
                    val imageSwitcherView = getChildAt(childCount - 1 - index) as ImageSwitcherView
                    imageSwitcherView.updateUser(user, index)
                }
            }
        }
    }

    fun setData(data: List<User>?) {
        this.data = data
        removeAllViews()

        // An empty list leaves no children and calls setVisible; a non-empty one calls show before
        // adding children.
        if (data.orEmpty().isEmpty()) {
            setVisible()
            return
        }

        show()
        // Goes from the last user down to the first, giving each one its index and the total count
        // for its margin.
        for (i in (data?.size ?: 0) - 1 downTo 0) {
            val userPhoto = data?.get(i)
            userPhoto?.let {
                addView(createAvatarView(context, data?.size ?: 0, i, it))
            }
        }
    }
}
