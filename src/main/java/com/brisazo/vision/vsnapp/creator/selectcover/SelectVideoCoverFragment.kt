/*
 * Drives a screen for choosing a video's cover image, either from a frame of the video or from a
 * photo in the album. After the arguments are read, a horizontal strip of thumbnails is built, and
 * its scroll offset is turned into a playback time. That time seeks the preview player, and the
 * thumbnail nearest the centre is shown as the cover preview. The confirm buttons pass the chosen
 * time to the presenter, which calls back showSelectedCover with an image path. That path is
 * returned to the calling activity either directly or after a uCrop step. Album photos go through
 * a permission check, then Matisse, then uCrop, before reaching the same return path.
 */
package com.brisazo.vision.vsnapp.creator.selectcover

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.brisazo.data.video.MediaVideoData
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.setOnDelayClickListener
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.databinding.FragmentSelectVideoCoverBinding
import com.brisazo.vision.vsnapp.ktx.request
import com.brisazo.vision.vsnapp.support.helper.VideoFrameExtractor
import com.brisazo.vision.vsnapp.support.widget.AppToast
import com.brisazo.vision.vsnapp.GlideApp
import com.brisazo.vision.vsnapp.me.edit.ImagePathResolver
import com.belromex.appframework.BaseActivity
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import com.belromex.logutil.LogUtil
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File
import kotlin.math.absoluteValue

class SelectVideoCoverFragment : VisionBaseFragment<SelectVideoCoverPresenter>(), SelectVideoCoverView {

    /**
     * Parts of the temporary file name that startCrop writes into the cache directory.
     */
    private val croppedFilePrefix = "cropped_"
    private val croppedFileSuffix = ".jpg"

    /**
     * On API 17 and up, getRealMetrics gives the full display width, system bars included; older
     * versions fall back to the application's display metrics.
     */
    private val screenWidth = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        val dm = DisplayMetrics()
        (VisionApplication.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getRealMetrics(dm)
        dm.widthPixels
    } else {
        VisionApplication.getInstance().resources.displayMetrics.widthPixels
    }
    val thumbnailWidth = DensityUtils.dp2pxFloat(VisionApplication.getInstance(), 61f)
    private val cornerRadius = DensityUtils.dp2px(VisionApplication.getInstance(), 3f)
    /**
     * Half the screen minus half a thumbnail. For example, 1080 px wide with 61 dp at density 3
     * (183 px) gives 540 − 91.5 = 448.5, truncated to 448, so the first and last thumbnails can be
     * scrolled to the centre.
     */
    val edgePadding = (screenWidth / 2 - thumbnailWidth / 2).toInt()

    /**
     * Frame extractor shared with the adapter; onDestroyView releases it, and reading value there
     * creates it if it never existed.
     */
    private val helperLazy = lazy { VideoFrameExtractor() }
    private var adapter: SelectVideoCoverAdapter? = null
    /**
     * Scroll distance in pixels that maps onto the whole video; computed once on the first scroll
     * with more than one item, then kept.
     */
    var scrollRange = 0L
    var mediaPlayer: MediaPlayer? = null
    /**
     * Selected time in milliseconds; it starts at 10, is updated only by seekPreview, and is
     * multiplied by 1000 before reaching the presenter.
     */
    private var coverPosition = 10L
    private var videoDuration = 0L
    /**
     * Pads only the first item's left side and the last item's right side by edgePadding. When
     * there is a single item, the pos == 0 branch wins, so it gets left padding only.
     */
    private var itemDecoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            val pos = parent.getChildAdapterPosition(view)
            val itemCount = parent.adapter?.itemCount ?: 0
            if (pos == 0) {
                outRect.set(edgePadding, 0, 0, 0)
            } else if (pos == itemCount - 1) {
                outRect.set(0, 0, edgePadding, 0)
            } else {
                outRect.set(0, 0, 0, 0)
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_MATISSE = 3001

        /**
         * The three bundle keys written here are the same ones readArguments looks up.
         */
        fun newInstance(
                localVideo: MediaVideoData,
                cover: String,
                isHorizontalCover: Boolean
        ): SelectVideoCoverFragment {
            val f = SelectVideoCoverFragment()
            val bundle = Bundle()
            bundle.putParcelable("key_local_data", localVideo)
            bundle.putString("key_cover", cover)
            bundle.putBoolean("key_is_horizontal_cover",isHorizontalCover)
            f.arguments = bundle
            return f
        }
    }

    private lateinit var binding: FragmentSelectVideoCoverBinding

    private var videoData: MediaVideoData? = null
    private var cover: String? = null
    private var horizontalCover = false

    override fun createPresenter(): SelectVideoCoverPresenter {
        return SelectVideoCoverPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_select_video_cover

    // The host activity's loading dialog, which hideLoading3 dismisses.
    override fun showLoading3() {
        (activity as? BaseActivity<*>)?.showLoading()
    }

    override fun hideLoading3() = hideLoading()

    /**
     * A null path is ignored. A horizontal cover is cropped to 16:9 before being returned, while
     * any other cover is returned as is.
     */
    override fun showSelectedCover(path: String?, isHorizontal: Boolean) {
        if (path != null) {
            if (isHorizontal) {
                val fileUri = Uri.fromFile(File(path))
                startCrop(fileUri)
            } else {
                finishWithCover(path)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding = FragmentSelectVideoCoverBinding.bind(view)

        // Must run before the block below, which needs videoData and cover.
        readArguments(savedInstanceState)

        (videoData ?: run {
            // With no video to work on, the activity is closed and nothing else is set up.
            activity?.finish()
            return
        }).apply {
            videoDuration = this.duration ?: 0
            // The extractor gets its source before setupThumbnailList hands it to the adapter; 200
            // is the thumbnail size used when there is no context.
            helperLazy.value.setVideoSource(this, context?.let { DensityUtils.dp2px(it, 61f) } ?: 200)
            setupThumbnailList()
            setupVideoView()
            bindClickListeners()
            // Items are set only after the adapter exists, since adapter is still null until
            // setupThumbnailList has run.
            adapter?.setItems(presenter.buildFrameTimes(this))
            displayCover(cover = this@SelectVideoCoverFragment.cover)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Every returned URI is sent to crop, though maxSelectable(1) in openMatisse limits the
        // picker to one image.
        if (requestCode == REQUEST_CODE_MATISSE) {
            if (data == null) {
                return
            }
            val uriList = Matisse.obtainResult(data)
            uriList.forEach(::startCrop)
        } else if (requestCode == UCrop.REQUEST_CROP) {
            if (data == null) {
                return
            }
            // 裁剪图片
            UCrop.getOutput(data)?.let {
                // A crop output whose path cannot be resolved leaves the page open.
                ImagePathResolver.resolvePath(requireActivity(), it)?.let { cropImagePath ->
                    finishWithCover(cropImagePath)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both resources are tied to the view, so they are freed here rather than in onDestroy.
        helperLazy.value.release()
        mediaPlayer?.release()
    }

    private fun openMatisse() {
        Matisse.from(this)
                .choose(MimeType.ofImage(), true)
                .i(false, false)
                .showSingleMediaType(true)
                .countable(true)
                .maxSelectable(1)
                .spanCount(4)
                .restrictOrientation(1)
                .thumbnailScale(0.5f)
                .maxOriginalSize(10)
                .forResult(REQUEST_CODE_MATISSE)
    }

    private fun selectCoverFromAlbum() {
        // Matisse opens only once the storage permission is granted; a denial just shows a toast.
        request(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), onGranted = {
            openMatisse()
        }, onDenied = {
            AppToast.showToast("未授权，此功能暂无法使用")
        })
    }

    private fun bindClickListeners() {
        binding.run {
            iconFontView.setOnDelayClickListener {
                activity?.finish()
            }

            // 选择此封面
            nextActionButton.setOnDelayClickListener {
                activity?.let {
                    // Milliseconds times 1000, so 2500 ms is sent as 2,500,000.
                    presenter.extractCover(it, videoData, coverPosition * 1000)
                }
            }
            // 相册
            photoCoverText.setOnDelayClickListener {
                selectCoverFromAlbum()
            }
            // 修改封面
            modifyCoverButton.setOnDelayClickListener {
                activity?.let {
                    // Same extraction as the confirm button, but with the presenter's extra flag
                    // set to true.
                    presenter.extractCover(it, videoData, coverPosition * 1000, true)
                }
            }
        }
    }

    private fun setupVideoView() {
        binding.videoView.setVideoPath(videoData?.filePath ?: "")
        // Stores the player so that scroll seeks can reach it, then shows the current
        // coverPosition.
        binding.videoView.setOnPreparedListener {
            mediaPlayer = it
            seekPreview(it, coverPosition)
        }
    }

    private fun setupThumbnailList() {
        adapter = SelectVideoCoverAdapter(helperLazy.value, cover)
        binding.videoCoverList.run {
            layoutManager = LinearLayoutManager(this@SelectVideoCoverFragment.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@SelectVideoCoverFragment.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var scrolled = 0
                private var lastSeekTime = 0L
                private var currentBottomItemPosition = 0
                // Read once, when the listener is created; this relies on videoData having been
                // read already.
                private val duration = videoData?.duration ?: 0L
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Running total of horizontal scroll since the list was set up. Offset 0 means
                    // the first thumbnail is centred.
                    scrolled += dx

                    val itemCount = this@SelectVideoCoverFragment.adapter?.itemCount ?: 0
                    // With zero or one item there is no range to map, so neither seeking nor the
                    // preview changes.
                    if (itemCount <= 1) {
                        return
                    }

                    if (scrollRange == 0L) {
                        scrollRange = ((itemCount - 1) * thumbnailWidth).toLong()
                    }
                    if (scrollRange > 0L) {
                        // 此处的时间单位是以毫秒为单位的
                        val seekToTime = scrolled * duration / scrollRange
                        // Skips seeks that move less than 10 ms from the last one, which thins out
                        // calls during a fling.
                        if ((seekToTime - lastSeekTime).absoluteValue >= 10) {
                            LogUtil.d("SelectVideoCoverFragment", "onScrolled     seekToTime = $seekToTime")
                            lastSeekTime = seekToTime
                            seekPreview(mediaPlayer, seekToTime)
                        }

                        // Rounds to the thumbnail nearest the centre. For example, (915 + 91.5) /
                        // 183 = 5.5, truncated to 5, and the preview only changes when this index
                        // changes.
                        val tempItemPosition = ((scrolled + thumbnailWidth / 2) / thumbnailWidth).toInt()
                        if (currentBottomItemPosition == tempItemPosition) {
                            return
                        }
                        currentBottomItemPosition = tempItemPosition
                        LogUtil.d("SelectVideoCoverFragment", "currentBottomItemPosition = $tempItemPosition ")
                        val coverBitmap = this@SelectVideoCoverFragment.adapter?.getCoverBitmap(tempItemPosition)
                        coverBitmap?.let {
                            displayCover(bitmap = it)
                        }
                    }
                }
            })

            addItemDecoration(itemDecoration)
        }
    }

    private fun readArguments(savedInstanceState: Bundle?) {
        // Saved state takes precedence over the fragment arguments for each key.
        videoData = savedInstanceState?.getParcelable("key_local_data") ?: arguments?.getParcelable("key_local_data")
        cover = savedInstanceState?.getString("key_cover") ?: arguments?.getString("key_cover")
        // Reads the flag from saved state when it holds the key, otherwise from the arguments, and
        // defaults to false.
        horizontalCover = savedInstanceState?.takeIf { it.containsKey("key_is_horizontal_cover") }?.getBoolean("key_is_horizontal_cover")
                ?: arguments?.getBoolean("key_is_horizontal_cover") ?: false
    }

    private fun seekPreview(mediaPlayer: MediaPlayer?, progress: Long) {
        // The stored position never exceeds videoDuration. For example, with a duration of 8000, a
        // progress of 9000 stores 8000.
        coverPosition = minOf(videoDuration, progress)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // SEEK_CLOSEST lands on the exact frame rather than the nearest sync frame.
                mediaPlayer?.seekTo(progress, MediaPlayer.SEEK_CLOSEST)
            } else {
                // The pre-O API takes an Int in milliseconds. A null player skips the seek, but
                // coverPosition is still updated above.
                mediaPlayer?.seekTo(progress.toInt())
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun displayCover(bitmap: Bitmap? = null, cover: String? = null) {
        // Nothing changes when there is neither a bitmap nor a non-blank cover string. When both
        // are given, the bitmap wins.
        if (bitmap == null && (cover.isNullOrBlank())) {
            return
        }
        if (bitmap == null) {
            // Loads the cover path or URL, centre-cropped, with all corners rounded to the 3 dp
            // cornerRadius.
            GlideApp.with(this).load(cover)
                    .transform(CenterCrop(), RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL))
                    .into(binding.preCoverImage)
        } else {
            binding.preCoverImage.setImageBitmap(bitmap)
        }
    }

    private fun startCrop(uri: Uri) {
        val cacheDir = requireActivity().cacheDir
        // The current time in milliseconds keeps each crop output's name distinct from earlier
        // ones.
        val tempFile = File(cacheDir, "$croppedFilePrefix${System.currentTimeMillis()}$croppedFileSuffix")
        val destinationUri = Uri.fromFile(tempFile)

        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG)
        options.setCompressionQuality(90)
        options.setHideBottomControls(true)
        options.setShowCropGrid(false)
        options.setShowCropFrame(false)
        options.setToolbarTitle("封面编辑")
        options.setStatusBarColor(ContextCompat.getColor(requireContext(), R.color.white))
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.NONE, UCropActivity.SCALE)

        // 16:9 for horizontal covers and 4:5 otherwise.
        val aspectRatioX = if (horizontalCover) 16f else 4f
        val aspectRatioY = if (horizontalCover) 9f else 5f
        UCrop.of(uri, destinationUri)
                .withAspectRatio(aspectRatioX, aspectRatioY)
                .withOptions(options)
                .start(requireContext(), this)
    }

    fun finishWithCover(cropImagePath: String) {
        // The chosen image path goes back to the caller under "select_video_cover".
        activity?.setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("select_video_cover", cropImagePath)
        })
        activity?.finish()
    }
}
