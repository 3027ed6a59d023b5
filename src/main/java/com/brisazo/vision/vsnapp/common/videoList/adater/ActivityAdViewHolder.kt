/*
 * Binds an ActivityAd into a list row. bindAd lets the base holder store the ad and wire its
 * clicks, shows the top or bottom author info depending on whether the ad has an avatar, then
 * picks one of three image modes. The big cover, the single cover and the image layout each come
 * from a ViewStub inflated on first use, and the two modes not chosen are hidden so a recycled row
 * shows only one. The close icons remove the ad, while a pick inside the image layout reports an
 * ad click.
 */
package com.brisazo.vision.vsnapp.common.videoList.adater

import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.brisazo.data.video.ActivityAd
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.setDebouncedClick
import com.brisazo.vision.ktx.setVisible
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.GlideUtils
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.databinding.ItemAdActivityBinding
import com.brisazo.vision.vsnapp.ktx.formatTimeForApp
import com.brisazo.vision.vsnapp.support.widget.ArticleImageLayout
import com.brisazo.vision.vsnapp.support.widget.IdTypeCallback
import com.belromex.logutil.LogUtil

class ActivityAdViewHolder(containerView: View, adapter: BaseVideoAdapter) :
        BaseAdViewHolder<ActivityAd>(containerView, adapter), IdTypeCallback {
    /**
     * Each image view stays null until its mode is first shown for this holder, and is then reused
     * on later binds.
     */
    private var coverImage: ImageView? = null
    private var imageLayout: ArticleImageLayout? = null
    private var bigCoverImage: ImageView? = null

    /**
     * Created on the first findCachedView call; maps a view id to the view found under
     * containerView.
     */
    private var viewCache: SparseArray<View>? = null

    private val TAG = "ActivityAdViewHolder"

    private val _binding = ItemAdActivityBinding.bind(containerView)

    private fun setBottomInfoVisible(visible: Boolean) {
        setVisible(findCachedView(R.id.group_bottom_info) as Group, visible)
    }

    private fun setTopInfoVisible(visible: Boolean) {
        setVisible(findCachedView(R.id.group_top_info) as Group, visible)
        // tv_top_time is made visible on its own because bindTopInfo may have hidden it for an
        // earlier ad without a publish time, so the new ad starts from a shown time view.
        setVisible(findCachedView(R.id.tv_top_time) as TextView, visible)
    }

    /**
     * The elvis operator binds tighter than <=, so a missing ad compares Int.MAX_VALUE and gives
     * false; an imageCount of 0 or 1 gives true, and 3 gives false.
     */
    private fun hasSingleImage() = ad?.imageCount ?: Int.MAX_VALUE <= 1

    private fun isAvatarAvailable() = ad?.hasAvatar() ?: false

    private fun loadAvatar() {
        val ad = this.ad ?: return
        val activity = adapter?.getActivity()
        val avatarView = avatarView
        if (activity != null && avatarView != null) {
            GlideUtils.with(activity)
                    .load(ad.seoAvatar)
                    .placeholder(R.mipmap.iv_default_head)
                    .centerCrop()
                    .into(avatarView)
        }
    }

    private fun showBigCover() {
        val ad = this.ad ?: return

        val images = ad.allImages
        if (images.isNullOrEmpty()) {
            bigCoverImage?.hide()
            return
        }
        // ViewStub.inflate works only once because the stub replaces itself in the layout, so the
        // inflated view is kept in the field and reused afterwards.
        if (bigCoverImage == null)
        //      解析真的image view
        //      给真的View赋值
            bigCoverImage = _binding.bigImageStub.inflate() as ImageView
        bigCoverImage?.let {
            it.show()
            val imageUrl = images[0]
            GlideUtils.with(it)
                    .load(imageUrl)
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .centerCrop()
                    .into(it)
        }
    }

    private fun bindBottomInfo() {
        // A missing publish time writes an empty string, which clears any time an earlier ad left
        // in this recycled row.
        ad?.let {
            (findCachedView(R.id.tv_bottom_nickname) as TextView).text = it.seoNickname
            (findCachedView(R.id.tv_bottom_time) as TextView).text = it.publishDateTime?.formatTimeForApp() ?: ""
        }
    }

    private fun showImageLayout() {
        val ad = this.ad ?: return

        val show = !ad.allImages.isNullOrEmpty()
        LogUtil.log(TAG, "===showImage: ${show}, position: ${adapterPosition}")
        if (!show) {
            imageLayout?.hide()
            return
        }
        if (imageLayout == null)
            imageLayout = _binding.extraStub.inflate() as ArticleImageLayout
        imageLayout?.show()
        imageLayout?.setImages(ad.allImages)
        // Registers this holder so that a pick in the layout reaches onTypeSelected and is
        // reported as an ad click.
        imageLayout?.setListener(this)
    }

    private fun showSingleImage() {
        val ad = this.ad ?: return

        val images = ad.allImages
        if (images.isNullOrEmpty()) {
            coverImage?.hide()
            return
        }
        val activity = adapter?.getActivity() ?: return

        if (coverImage == null)
            coverImage = _binding.secondaryStub.inflate() as ImageView
        val imageUrl = images[0]
        coverImage?.let {
            it.show()
            GlideUtils.with(activity)
                    .load(imageUrl)
                    .placeholder(R.drawable.global_place_video_horizontal)
                    .centerCrop()
                    .into(it)
        }
    }

    private fun bindTopInfo() {
        val ad = ad ?: return

        loadAvatar()
        (findCachedView(R.id.tv_top_nickname) as TextView).text = ad.seoNickname
        val pubTime = ad.publishDateTime
        if (pubTime == null)
            (findCachedView(R.id.tv_top_time) as TextView).hide()
        else
            (findCachedView(R.id.tv_top_time) as TextView).text = pubTime.formatTimeForApp()
    }


    override fun onTypeSelected(type: Int, url: String) {
        notifyAction()
    }

    fun bindAd(ad: ActivityAd) {
        super.bind(ad)

        // An ad with an avatar uses the top info block and otherwise the bottom one; the other
        // block is hidden so a recycled row never shows both.
        if (isAvatarAvailable()) {
            setTopInfoVisible(true)
            setBottomInfoVisible(false)
            bindTopInfo()
        } else {
            setTopInfoVisible(false)
            setBottomInfoVisible(true)
            bindBottomInfo()
        }

        titleView?.text = ad.title
        // Big cover mode is checked before the image count; for example, an ad with three images
        // in big cover mode shows only its first image, as the big cover.
        when {
            ad.isBigCoverMode -> {
                coverImage?.hide()
                imageLayout?.hide()
                showBigCover()
            }
            hasSingleImage() -> {
                imageLayout?.hide()
                bigCoverImage?.hide()
                showSingleImage()
            }
            else -> {
                bigCoverImage?.hide()
                coverImage?.hide()
                showImageLayout()
            }
        }

        // 顶部关闭、底部关闭
        _binding.topCloseIcon.setDebouncedClick(500, this)
        _binding.bottomCloseIcon.setDebouncedClick(500, this)
    }


    override fun onClick(v: View?) {
        super.onClick(v)
        // super.onClick has already handled the container and content views; either close icon
        // asks the adapter to remove this ad.
        if (v == _binding.topCloseIcon || v == _binding.bottomCloseIcon)
            notifyItemClick()
    }

    //    looks up views by id and caches them
    fun findCachedView(id: Int): View? {
        var cache = viewCache
        if (cache == null) {
            cache = SparseArray()
            viewCache = cache
        }

        // A null lookup is stored too, but get returns null for it again, so an id that is not
        // found is searched for on every call.
        var view = cache.get(id)
        if (view == null) {
            view = containerView.findViewById(id)
            cache.put(id, view)
        }
        return view
    }
}
