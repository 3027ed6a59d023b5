/*
 * Fetches a sticker catalogue from the server, shows it in a two-row horizontal grid, and on a tap
 * applies the chosen sticker, downloading it first when no local copy exists. requestStickers
 * fills the shared pasters list and marks entries already stored on the device; the adapter shows
 * that same list and clicks index into it. loadPaster reuses a local copy or starts a
 * FileDownloader task kept in downloadTasks, whose PasterDownloadListener unpacks or copies the
 * file on a work thread before calling applyPaster. applyPaster builds a PasterInfo centred on the
 * layer view, hands it to the host activity and hides the fragment.
 */
package com.garvaren.videorecordsdk.edit.sticker

import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.garvaren.videorecordsdk.edit.BaseEditFragment
import com.garvaren.videorecordsdk.edit.VideoEditActivity
import com.garvaren.videorecordsdk.edit.adapter.StickerAdapter
import com.garvaren.videorecordsdk.listener.OnItemClickListener
import com.garvaren.videorecordsdk.utils.UrlNameUtils
import com.garvaren.videorecordsdk.widget.VideoEditLayerViewGroup
import com.brisazo.videorecordsdk.R
import com.brisazo.videorecordsdk.core.RecordManager
import com.brisazo.videorecordsdk.core.data.Paster
import com.brisazo.videorecordsdk.core.data.PasterInfo
import com.brisazo.videorecordsdk.core.data.PositionType
import com.brisazo.videorecordsdk.core.data.enums.PasterLocalState
import com.brisazo.videorecordsdk.core.data.enums.PasterType
import com.brisazo.videorecordsdk.core.edit.VideoEditManager
import com.brisazo.videorecordsdk.core.utils.PasterFiles
import com.brisazo.videorecordsdk.core.util.PathUtils
import com.brisazo.videorecordsdk.httpprovider.HttpApi
import com.brisazo.videorecordsdk.httpprovider.data.Result
import com.brisazo.videorecordsdk.httpprovider.data.StickerData
import com.brisazo.vision.iconfont.IconFontView
import com.brisazo.vision.ktx.MainThread
import com.belromex.appframework.widget.ProgressContent
import com.belromex.retrofit2.BaseSubscriber
import com.belromex.retrofit2.exception.ApiException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.zeroturnaround.zip.ZipUtil
import java.io.File

class StickerFragment : BaseEditFragment() {

    /**
     * Shared by the adapter, which gets this same instance as its items, and the click handler,
     * which indexes into it; it is cleared and refilled on each successful response.
     */
    private var pasters: MutableList<Paster> = mutableListOf()

    private var stickerAdapter: StickerAdapter? = null
    /**
     * Started download tasks, kept so onDestroyView can pause them; a task is removed when it
     * fails or finishes.
     */
    private var downloadTasks: MutableList<BaseDownloadTask> = mutableListOf()
    private var layerGroup: VideoEditLayerViewGroup? = null
    /**
     * The pending catalogue request; it is disposed before a new request and when the view is
     * destroyed, so a late response cannot refill the list.
     */
    private var disposable: Disposable? = null
    /**
     * Spinner animation, started in requestStickers and again in onStart while the progress state
     * shows; it is cancelled and set to null in onDestroyView.
     */
    private var rotateAnimation: Animation? = null

    override fun getLayoutId(): Int = R.layout.fragment_sticker

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assumes the host is VideoEditActivity; the layer view's size later sets the sticker's
        // start position.
        layerGroup = ((activity as VideoEditActivity).getCachedView(R.id.vg_layer) as VideoEditLayerViewGroup)
        rotateAnimation = AnimationUtils.loadAnimation(activity!!.applicationContext, R.anim.anim_rotate_360)
        // A linear interpolator keeps the turn speed constant, so the spinner does not slow near
        // the end of each turn.
        rotateAnimation?.interpolator = LinearInterpolator()

        setupViews()
        requestStickers()
    }


    private fun setupViews() {
        view?.findViewById<IconFontView>(R.id.ifv_close)
                ?.setOnClickListener {
                    (activity as? VideoEditActivity)
                            ?.hideStickerFragment()
                }
        view?.findViewById<ProgressContent>(R.id.progress_content)
                ?.setProgressItemClickListener(object : ProgressContent.OnProgressItemClickListener {
                    override fun onRetry() {
                        requestStickers()
                    }
                })

        val gridLayoutManager: GridLayoutManager = GridLayoutManager(activity!!, 2, RecyclerView.HORIZONTAL, false)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // While pasters has entries, each position fills one of the two rows; while it is
            // empty, a position fills both rows.
            override fun getSpanSize(position: Int): Int {
                return if (pasters.isNotEmpty()) {
                    1
                } else {
                    2
                }
            }
        }
        view?.findViewById<RecyclerView>(R.id.recycler_view)
                ?.let {
                    recyclerView ->
                    recyclerView.layoutManager = gridLayoutManager

                    stickerAdapter = StickerAdapter(activity!!)
                    stickerAdapter?.setItemClickListener(object : OnItemClickListener {
                        override fun onItemClick(view: View, pos: Int) {
                            // Taps do nothing until the layer view has been found.
                            layerGroup ?: return
                            // getOrNull ignores a position that no longer exists in the list, for
                            // example after a refresh.
                            pasters.getOrNull(pos)
                                    ?.let {
                                        paster ->
                                        RecordManager.getCallback()?.onStickerClicked("${paster.id}")
                                        loadPaster(paster, pos)
                                    }
                        }
                    })

                    recyclerView.adapter = stickerAdapter
                }
    }

    private fun requestStickers() {
        view?.findViewById<ProgressContent>(R.id.progress_content)?.showProgress()
        view?.findViewById<ImageView>(R.id.iv_progress)?.startAnimation(rotateAnimation)
        // Disposing first means a retry never runs alongside the earlier request.
        disposable?.dispose()
        // Results are handled on the main thread because the handler updates views and the
        // adapter.
        disposable = HttpApi.getService()
                .getStickers(1000, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseSubscriber<Result<StickerData>>() {
                    override fun onNext(stickerDataResult: Result<StickerData>?) {
                        // An unsuccessful result switches the progress view to the error state so
                        // the user can retry.
                        if (stickerDataResult == null || !stickerDataResult.isSuccess()) {
                            view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
                            return
                        }
                        val stickerData = stickerDataResult.data
                        if (stickerData == null) {
                            view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
                            return
                        }
                        // Clearing before refilling stops a retry from adding the same stickers
                        // twice.
                        pasters.clear()
                        view?.findViewById<ProgressContent>(R.id.progress_content)?.showContent()
                        stickerData.data!!.forEach {
                            val paster = Paster()
                            paster.id = it.id
                            paster.name = it.name
                            paster.icon = it.cover
                            // Only that exact stickerType string gives ANIMATE; any other value,
                            // null included, gives STATIC.
                            paster.type = if (it.stickerType == "annimation") PasterType.ANIMATE else PasterType.STATIC
                            paster.url = it.image

                            // A sticker counts as stored when its animated directory holds at
                            // least one entry, or its static directory holds paster.png; otherwise
                            // its state stays at the Paster default.
                            val file = getPasterFile(paster)
                            if (paster.type == PasterType.ANIMATE && file.exists() && file.list().isNotEmpty()) {
                                paster.state = PasterLocalState.Exist
                            }
                            if (paster.type == PasterType.STATIC && File(file, "paster.png").exists()) {
                                paster.state = PasterLocalState.Exist
                            }

                            pasters.add(paster)
                        }

                        stickerAdapter?.items = pasters
                        stickerAdapter?.notifyDataSetChanged()
                    }

                    override fun onFailure(e: ApiException?) {
                        super.onFailure(e)
                        view?.findViewById<ProgressContent>(R.id.progress_content)?.showError()
                    }
                })
    }


    private fun loadPaster(paster: Paster, position: Int) {
        // A path set by an earlier apply or download is reused only while that file still exists.
        if (!paster.path.isNullOrBlank() && File(paster.path).exists()) {
            applyPaster(paster)
            return
        }


        // These are the same checks as in requestStickers. They also set the path: a directory
        // with a trailing separator for animated stickers, or the png file for static ones.
        val file = getPasterFile(paster)
        if (paster.type == PasterType.ANIMATE && file.exists() && file.list().isNotEmpty()) {
            paster.path = file.absolutePath + File.separator
            applyPaster(paster)
            return
        }
        if (paster.type == PasterType.STATIC && File(file, "paster.png").exists()) {
            paster.path = File(file, "paster.png").absolutePath
            applyPaster(paster)
            return
        }

        // Without a URL there is nothing to download, so the failure toast shows and nothing is
        // applied.
        if (paster.url.isNullOrEmpty()) {
            Toast.makeText(activity!!, "下载失败", Toast.LENGTH_SHORT)
                    .show()
            return
        }

        FileDownloader.setup(activity)
        // The download goes to a temporary file in the download directory, named from the URL,
        // with .zip for animated and .png for static stickers. The listener later moves the
        // content into the directory from getPasterFile.
        val fileName = PathUtils.getDownloadDir(activity!!) + "${UrlNameUtils.toFileName(paster.url)}${if (paster.type == PasterType.ANIMATE) ".zip" else ".png"}"

        val downloadTask = FileDownloader.getImpl()
                .create(paster.url)
                .setPath(fileName)
                .setListener(PasterDownloadListener(paster, position, fileName, file))
        downloadTask.start()
        downloadTasks.add(downloadTask)
        paster.state = PasterLocalState.Downloading
        // The "download" payload lets the adapter rebind only the changed state of that item.
        stickerAdapter?.notifyItemChanged(position, "download")
    }

    /**
     * Posts to the main thread because completed calls this from a work thread. When the fragment
     * is destroyed, the paster is not added, but the hide call still runs. For animated stickers,
     * parseAnimateConfig runs before buildPasterInfo, which reads paster.pasterConfig.
     */
    private fun applyPaster(paster: Paster) {
        MainThread.post {
            if (!isFragmentDestroyed()) {
                if (paster.type == PasterType.STATIC) {
                    (activity as? VideoEditActivity)
                            ?.addStaticPaster(buildPasterInfo(paster))
                } else {
                    PasterFiles.parseAnimateConfig(paster)
                    (activity as? VideoEditActivity)
                            ?.addAnimatePaster(buildPasterInfo(paster))
                }
            }


            (activity as? VideoEditActivity)
                    ?.hideStickerFragment()
        }
    }

    //处理下载贴纸回调
    inner class PasterDownloadListener(private val paster: Paster, private val position: Int, private val path: String, private val file: File) : FileDownloadListener() {
        /**
         * Resets the state to UnExist so a later tap downloads again. Nothing is done once the
         * fragment is destroyed.
         */
        override fun error(task: BaseDownloadTask?, e: Throwable?) {
            if (!isFragmentDestroyed()) {
                Toast.makeText(activity!!, "下载失败", Toast.LENGTH_SHORT).show()
                paster.state = PasterLocalState.UnExist
                MainThread.post {
                    stickerAdapter?.notifyItemChanged(position, "download")
                }
                task?.let { downloadTasks.remove(it) }
            }

        }

        /**
         * No callback reports progress, so the item shows only the Downloading state until the
         * download finishes or fails.
         */
        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

        override fun completed(task: BaseDownloadTask?) {
            // Unpacking and copying run off the main thread. Every change to the adapter or to
            // downloadTasks is posted back to the main thread.
            RecordManager.runOnWorkThread {
                if (paster.type == PasterType.ANIMATE) {
                    try {
                        // An unpack failure removes the archive and any partial directory, resets
                        // the state and skips applying the paster.
                        ZipUtil.unpack(File(path), file)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                        file.deleteRecursively()
                        File(path).delete()
                        paster.state = PasterLocalState.UnExist
                        MainThread.post {
                            if (!isFragmentDestroyed()) {
                                Toast.makeText(activity!!, "下载失败", Toast.LENGTH_SHORT).show()
                                stickerAdapter?.notifyItemChanged(position, "download")
                            }
                            task?.let { downloadTasks.remove(it) }
                        }
                        return@runOnWorkThread
                    }
                    // The trailing separator matches the path form that loadPaster sets for stored
                    // animated stickers.
                    paster.path = file.absolutePath + File.separator
                } else {
                    // The png is copied, overwriting any old copy, to paster.png in the sticker's
                    // directory, which is the file the existence checks look for.
                    val posterFile = File(file.absolutePath, "paster.png")
                    File(path).copyTo(posterFile, true)
                    paster.path = posterFile.absolutePath
                }


                // The state and adapter update only while the fragment is alive. applyPaster runs
                // either way and checks again on the main thread.
                if (!isFragmentDestroyed()) {
                    paster.state = PasterLocalState.Exist
                    MainThread.post {
                        stickerAdapter?.notifyItemChanged(position, "download")
                        task?.let { downloadTasks.remove(it) }
                    }
                }


                applyPaster(paster)
            }
        }

        override fun warn(task: BaseDownloadTask?) {}

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {}
    }


    /**
     * Gives the per-sticker location: a name from the URL appended to the static or animated base
     * directory. The existence checks and the download listener both use it, so they agree on
     * where a sticker lives.
     */
    private fun getPasterFile(paster: Paster): File {
        val name = "${UrlNameUtils.toFileName(paster.url)}"
        val path = if (paster.type == PasterType.STATIC) PasterFiles.getStaticPasterDir(RecordManager.getContext()) else PasterFiles.getAnimatePasterDir(RecordManager.getContext())
        return File("$path$name")
    }

    /**
     * Pending downloads are paused, the spinner is stopped and dropped, and the catalogue request
     * is disposed, so no callback from this request updates the list once the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        downloadTasks.forEach { it.pause() }
        rotateAnimation?.cancel()
        rotateAnimation = null
        downloadTasks.clear()
        disposable?.dispose()
    }


    /**
     * Restarts the spinner when the fragment starts again while the progress state is still
     * showing.
     */
    override fun onStart() {
        super.onStart()
        if (view?.findViewById<ProgressContent>(R.id.progress_content)?.isShowingProgress() == true) {
            view?.findViewById<ImageView>(R.id.iv_progress)?.startAnimation(rotateAnimation)
        }
    }

    /**
     * The sticker starts at the centre of the layer view, e.g. a 1080×1920 view gives (540, 960),
     * or (0, 0) if the view is missing. It lasts from 0 to the video duration, or to 1000 when
     * there is no video info, with scale 1 and no rotation.
     */
    private fun buildPasterInfo(paster: Paster): PasterInfo {
        val pasterInfo = PasterInfo()
        pasterInfo.setName(paster.name)
        pasterInfo.setPasterType(paster.type)
        pasterInfo.setPasterPath(paster.path)

        pasterInfo.setViewCenterX((layerGroup?.width ?: 0) / 2f)
        pasterInfo.setViewCenterY((layerGroup?.height ?: 0) / 2f)
        pasterInfo.setStartTime(0)
        pasterInfo.setEndTime(VideoEditManager.getVideoInfo()?.duration ?: 1000)
        pasterInfo.setPositionType(PositionType.VIEW)
        pasterInfo.setImageScale(1f)
        pasterInfo.setImageRotation(0f)
        pasterInfo.setAnimatePasterConfig(paster.pasterConfig)

        return pasterInfo
    }
}
