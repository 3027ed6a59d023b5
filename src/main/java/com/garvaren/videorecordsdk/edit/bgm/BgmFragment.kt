/*
 * Lets the user pick background music for the video being edited, download a track on demand and
 * set the original and music volumes. onViewCreated loads the spinner animation, wires the views
 * in initViews and fetches the track list, marking tracks whose mp3 is already on disk as Exist. A
 * tap records clickedPosition and either applies the local file or starts a FileDownloader task
 * that applies it when done. Confirm copies clickedPosition and the seek-bar volumes into the
 * committed state, while close restores the committed track and volumes. Row 0 means no music, so
 * row n maps to adapter.items[n - 1].
 */
package com.garvaren.videorecordsdk.edit.bgm

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatSeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.garvaren.videorecordsdk.edit.BaseEditFragment
import com.garvaren.videorecordsdk.edit.VideoEditActivity
import com.garvaren.videorecordsdk.edit.adapter.BgmAdapter
import com.garvaren.videorecordsdk.listener.OnItemClickListener
import com.garvaren.videorecordsdk.utils.UrlNameUtils
import com.brisazo.videorecordsdk.R
import com.brisazo.videorecordsdk.core.RecordManager
import com.brisazo.videorecordsdk.core.edit.VideoEditManager
import com.brisazo.videorecordsdk.core.util.PathUtils
import com.brisazo.videorecordsdk.httpprovider.api.BgmApi
import com.brisazo.videorecordsdk.httpprovider.data.BgmData
import com.brisazo.videorecordsdk.httpprovider.data.BgmLocalState
import com.brisazo.videorecordsdk.httpprovider.data.Result
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.MainThread
import com.brisazo.vision.ktx.dp2px
import com.belromex.appframework.widget.ProgressContent
import com.belromex.retrofit2.ApiObserver
import com.belromex.retrofit2.exception.ApiException

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.File

class BgmFragment : BaseEditFragment() {

    /**
     * Routes row taps: row 0 clears the music and any other row maps to adapter.items[position -
     * 1], so row 3 is items[2].
     */
    private class BgmItemClickListener(
        private val adapter: BgmAdapter,
        private val fragment: BgmFragment
    ) : OnItemClickListener {
        override fun onItemClick(view: View, position: Int) {
            // This is only a pending choice; confirm copies it to selectedPosition and close
            // resets it back.
            fragment.clickedPosition = position
            if (position == 0) {
                // An empty path sets no music in the editor, so hasBgm then depends only on
                // originalVolume.
                fragment.applyBgm("")
            } else {
                val bgmInfo = adapter.items[position - 1]
                // The selection callback fires on every track tap, before the URL or download
                // state is checked.
                RecordManager.getRecordCallback()?.onBgmSelected(bgmInfo.id.toString())
                val path =
                    bgmInfo.url?.let { fragment.buildLocalPath(it) } ?: return
                // A track in the Downloading state matches neither branch, so repeated taps never
                // start a second download.
                if (bgmInfo.state == BgmLocalState.Exist) {
                    // apply bgm
                    fragment.applyBgm(path)
                } else if (bgmInfo.state == BgmLocalState.UnExist) {
                    // prepare downloading
                    if (bgmInfo.url.isNullOrEmpty()) {
                        Toast.makeText(fragment.activity!!, "下载失败", Toast.LENGTH_SHORT)
                            .show()
                        return
                    }
                    var task: BaseDownloadTask? = null
                    bgmInfo.url?.let {
                        task = fragment.createDownloadTask(it, object : FileDownloadListener() {

                            override fun pending(downloadTask: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                            override fun paused(downloadTask: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

                            override fun warn(downloadTask: BaseDownloadTask?) {}

                            // State changes apply at once, but the adapter refresh and list
                            // removal are posted to the main thread.
                            override fun completed(downloadTask: BaseDownloadTask?) {
                                bgmInfo.state = BgmLocalState.Exist
                                MainThread.post {
                                    adapter.notifyItemChanged(position, "download")
                                    fragment.downloadTasks.remove(downloadTask)
                                }
                                // Applies the file only if this row is still the latest tap, so a
                                // slow download never replaces a newer choice.
                                if (fragment.clickedPosition == position) {
                                    fragment.applyBgm(path)
                                }
                            }

                            override fun error(downloadTask: BaseDownloadTask?, e: Throwable?) {
                                Toast.makeText(fragment.activity!!, "下载失败", Toast.LENGTH_SHORT)
                                    .show()
                                // Going back to UnExist lets the next tap on this row retry the
                                // download.
                                bgmInfo.state = BgmLocalState.UnExist
                                MainThread.post {
                                    adapter.notifyItemChanged(position, "download")
                                    fragment.downloadTasks.remove(downloadTask)
                                }
                            }

                            override fun progress(downloadTask: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
                        })
                    }
                    // The task is kept in downloadTasks so onDestroyView can pause it.
                    task?.let {
                        it.start()
                        fragment.downloadTasks.add(it)
                    }
                    // The row is marked Downloading and redrawn right away with the same
                    // "download" payload that the completion and error paths use.
                    bgmInfo.state = BgmLocalState.Downloading
                    adapter.notifyItemChanged(position, "download")
                }
            }
        }
    }

    private var rotateAnimation: Animation? = null

    /**
     * setup runs on each task creation; the file is written to buildLocalPath(url), the same path
     * the list load checks for existence.
     */
    private fun createDownloadTask(url: String, listener: FileDownloadListener): BaseDownloadTask {
        FileDownloader.setup(activity)
        val localPath = buildLocalPath(url)
        return FileDownloader.getImpl().create(url).setPath(localPath).setListener(listener)
    }

    /**
     * The file name comes only from the URL, so the same URL always maps to the same file in the
     * music folder, which is how a finished download is recognised after a reload.
     */
    private fun buildLocalPath(url: String): String {
        return PathUtils.getBgmDir(activity!!) + UrlNameUtils.toFileName(url) + ".mp3"
    }

    /**
     * Maps the committed selectedPosition to a local path: 0 or less, an index past the list, or a
     * missing URL all give "". For example, selectedPosition 2 reads items[1].
     */
    private fun buildSelectedBgmPath(): String {
        return if (selectedPosition <= 0) {
            ""
        } else {
            val bgmUrl = adapter?.items?.getOrNull(selectedPosition - 1)
            val url = bgmUrl?.url.orEmpty()
            if (url.isEmpty()) "" else {
                buildLocalPath(url)
            }
        }
    }

    private var disposable: io.reactivex.disposables.CompositeDisposable? = null

    /**
     * Shows the progress view and starts the spinner, then replaces the whole adapter list with
     * the response.
     */
    private fun loadBgmList() {
        requireView().findViewById<ProgressContent>(R.id.progress_content).showProgress()
        requireView().findViewById<ImageView>(R.id.iv_progress).startAnimation(rotateAnimation)
        // Cancels any earlier request so a retry cannot let two responses fill the list.
        disposable?.dispose()
        val observer = object : ApiObserver<Result<BgmData?>?>() {
            override fun onNext(t: Result<BgmData?>?) {
                if (t?.isSuccess() == true) {
                    val result = t.data?.data
                    // A successful response with no list is shown as an error, like a failed one.
                    if (result == null) {
                        requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
                    } else {
                        adapter?.items?.clear()
                        requireView().findViewById<ProgressContent>(R.id.progress_content).showContent()
                        // Only tracks whose file exists are changed to Exist; the rest keep the
                        // state they arrived with.
                        for (bgm in result) {
                            bgm.url?.let {
                                if (File(buildLocalPath(it)).exists()) {
                                    bgm.state = BgmLocalState.Exist
                                }
                            }
                        }
                        adapter?.items?.addAll(result)
                        adapter?.notifyDataSetChanged()
                    }
                } else {
                    requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
                }
            }

            override fun onApiError(th: ApiException?) {
                super.onApiError(th)
                requireView().findViewById<ProgressContent>(R.id.progress_content).showError()
            }
        }
        BgmApi.getService().load(100, 1).observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        disposable = observer as io.reactivex.disposables.CompositeDisposable
    }

    private var adapter: BgmAdapter? = null
    /**
     * Tapped row, as opposed to selectedPosition, which holds the row last confirmed.
     */
    private var clickedPosition: Int = 0
    var selectedPosition: Int = 0

    private fun initViews() {
        requireView().findViewById<IconFontView>(R.id.ifv_close).setOnClickListener {
            // Close throws away the live preview: it restores the last confirmed volumes and track
            // and moves the adapter highlight back to the committed row.
            applyVolumes(originalVolume, bgmVolume, index = 3)
            applyBgm(buildSelectedBgmPath())
            (activity as? VideoEditActivity)?.hideBgmFragment()
            adapter?.selectedPosition = selectedPosition
            clickedPosition = selectedPosition
        }
        requireView().findViewById<ProgressContent>(R.id.progress_content)
            .setProgressItemClickListener {
                loadBgmList()
            }
        requireView().findViewById<IconFontView>(R.id.ifv_confirm).setOnClickListener {
            // Seek-bar progress is divided by 100, so a progress of 50 gives a volume of 0.5.
            originalVolume =
                requireView().findViewById<AppCompatSeekBar>(R.id.sb_original_voice).progress.toFloat() / 100
            bgmVolume =
                requireView().findViewById<AppCompatSeekBar>(R.id.sb_bgm).progress.toFloat() / 100
            applyVolumes(originalVolume, bgmVolume, index = 3)
            selectedPosition = clickedPosition
            (activity as? VideoEditActivity)?.hideBgmFragment()
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // With no tracks loaded, items get no extra spacing.
                    if (adapter?.items?.size == 0) return
                    // Every row gets a 12dp left gap, and only the last row gets a 12dp right gap
                    // too. With 5 tracks the rows are 0 to 5, and row 5 gets the right gap.
                    outRect.left = activity?.dp2px(12f) ?: 0
                    val position = parent.getChildAdapterPosition(view)
                    val itemCount = adapter?.items?.size
                    // position 0 is the "no bgm" item, so the last item sits at the list size
                    if (position == itemCount) {
                        outRect.right = activity?.dp2px(12f) ?: 0
                    } else {
                        outRect.right = 0
                    }
                }
            })
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager =
            LinearLayoutManager(activity!!, RecyclerView.HORIZONTAL, false)
        adapter = BgmAdapter(activity!!).apply {
            itemClickListener = BgmItemClickListener(this, this@BgmFragment)
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_original_voice).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This is a live preview that sets only the editor's video volume; the
                // originalVolume field changes only on confirm.
                applyVolumes(originalVolume = progress.toFloat() / 100, bgmVolume, index = 1)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        requireView().findViewById<AppCompatSeekBar>(R.id.sb_bgm).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Live preview of the music volume; bgmVolume keeps its confirmed value until
                // confirm is pressed.
                applyVolumes(originalVolume, bgmVolume = progress.toFloat() / 100, index = 2)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Each time the view is built, the committed track and volumes are pushed back into the
        // editor.
        applyBgm(buildSelectedBgmPath())
        applyVolumes(originalVolume, bgmVolume, index = 3)
    }

    /**
     * True when a music path is set or the original volume differs from 1, meaning the audio was
     * edited.
     */
    var hasBgm: Boolean = false
        private set

    private fun applyBgm(localPath: String?) {
        // Reads the originalVolume field, so an unconfirmed seek-bar change does not count here.
        hasBgm = originalVolume != 1f || !localPath.isNullOrBlank()
        VideoEditManager.getEditer()?.setBGM(localPath)
        VideoEditManager.getEditer()?.setBGMLoop(true)
        // Playback restarts from 0 to the full video length on every change, so the new track is
        // heard from the start. getVideoInfo must not be null here.
        VideoEditManager.getEditer()?.startPlayFromTime(
            0,
            VideoEditManager.getVideoInfo()!!.duration
        )
    }

    private var originalVolume = 1f
    private var bgmVolume = 1f

    /**
     * index picks what to set: 1 sets only the video volume, 2 sets only the music volume, 3 sets
     * both, and any other value does nothing.
     */
    private fun applyVolumes(originalVolume: Float, bgmVolume: Float, index: Int) {
        when (index) {
            1 -> {
                VideoEditManager.getEditer()?.setVideoVolume(originalVolume)
            }
            2 -> {
                VideoEditManager.getEditer()?.setBGMVolume(bgmVolume)
            }
            3 -> {
                VideoEditManager.getEditer()?.setVideoVolume(originalVolume)
                VideoEditManager.getEditer()?.setBGMVolume(bgmVolume)
            }
        }
    }

    /**
     * A task is added when it starts and removed on completion or error.
     */
    private val downloadTasks = mutableListOf<BaseDownloadTask>()

    /**
     * Outstanding downloads are paused and the list request is disposed, so no callback touches
     * the old view later.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        downloadTasks.forEach {
            it.pause()
        }
        rotateAnimation?.cancel()
        rotateAnimation = null
        downloadTasks.clear()
        disposable?.dispose()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bgm
    }

    /**
     * Restarts the spinner whenever the fragment starts while the list is still loading.
     */
    override fun onStart() {
        super.onStart()
        if (requireView().findViewById<ProgressContent>(R.id.progress_content).isShowingProgress()) {
            requireView().findViewById<ImageView>(R.id.iv_progress).startAnimation(rotateAnimation)
        }
    }

    /**
     * The animation must exist before loadBgmList, because that call starts it right away.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rotateAnimation =
            AnimationUtils.loadAnimation(activity!!.applicationContext, R.anim.anim_rotate_360).apply {
                interpolator = LinearInterpolator()
            }
        initViews()
        loadBgmList()
    }
}
