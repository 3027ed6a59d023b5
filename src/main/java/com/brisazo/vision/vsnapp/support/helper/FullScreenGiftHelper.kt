/*
 * Plays full-screen gift animations one at a time over a root view, with a tip banner above them.
 * playAnimQueue checks a gift and adds it to giftQueue, putting the current user's gifts at the
 * front. If the player is idle, it starts playNextFromQueue. Each gift taken from the queue goes
 * through startPlayGift, which attaches the view, loads the animation from a bundled asset, a
 * downloaded cache file or its URL, and then shows and plays it. The view's end event passes true
 * to the stored callback, which plays the next gift until the queue is empty and the player is
 * marked idle again. An out-of-memory error while loading drops the queue and blocks new gifts for
 * 20 seconds, while reset clears the view, queue, caches and pending posts.
 */
package com.brisazo.vision.vsnapp.support.helper

import android.animation.Animator
import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.widget.FrameLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieOnCompositionLoadedListener
import com.brisazo.data.live.SendGift
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.ktx.ThreadUtils
import com.brisazo.vision.ktx.hide
import com.brisazo.vision.ktx.show
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.UserHelper
import com.airbnb.lottie.model.LottieCompositionCache
import com.brisazo.vision.vsnapp.support.download.DownloadHelper
import com.brisazo.vision.vsnapp.support.widget.FullScreenGiftTipView
import com.belromex.logutil.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipInputStream

/**
 * 处理全屏礼物动画
 */
@SuppressLint("StaticFieldLeak")
object FullScreenGiftHelper {

    /**
     * Bundled animation names that loadAnimationSource accepts when a gift's animation URL is not
     * http; each one maps to livegift/<name>.json in the assets.
     */
    private val allowedAnimNames = listOf("fortune")

    /**
     * Created lazily by ensureAnimationView against the top activity and set back to null by
     * reset, so the first gift after a reset builds a new view.
     */
    private var animationView: LottieAnimationView? = null

    private var tipView: FullScreenGiftTipView? = null

    /**
     * Top margin for the tip banner; 0 means no tip is attached on the next play.
     */
    private var tipTopMargin: Int = 0

    private var currentGift: SendGift? = null // 当前正在播放的礼物

    /**
     * 播放队列
     */
    private val giftQueue = CopyOnWriteArrayList<SendGift>()

    /**
     * 播放器是否空闲
     */
    private var playerIdle = true

    /**
     * 播放器是否为循环播放
     */
    private var loopEnabled = false

    /**
     * Parent that showAnimationIn attaches the views to; playAnimQueue sets it to the given view
     * or to the top activity's decor root.
     */
    private var rootGroup: ViewGroup? = null

    /**
     * Download target for preloadAnimations and lookup place for loadAnimation; both name files by
     * the last path segment of the URL.
     */
    private val animCacheDir = File(VisionApplication.getInstance().filesDir.absolutePath + "/giftanim")

    /**
     * Main-thread handler for posted view updates and the delayed ResetMemoryTask; reset removes
     * everything queued on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Set per gift by startPlayGift. True means the gift is done and the queue may advance; false
     * means it is still playing or failed.
     */
    private var onLoadedCallback: ((Boolean) -> Unit)? = null

    /**
     * While true, playAnimQueue ignores new gifts; it is set on an out-of-memory load and cleared
     * by ResetMemoryTask or reset.
     */
    private var outOfMemoryErrorFlag = false

    private object ReleaseIdleAction : () -> Unit {

        override fun invoke() {
            // Reached only when the queue has nothing playable, so the next playAnimQueue call
            // starts playback again.
            playerIdle = true
        }
    }

    private object ResetMemoryTask : Runnable {

        override fun run() {
            // Posted 20 seconds after an out-of-memory error; the queue was already cleared then,
            // so marking idle lets new gifts start playback.
            playerIdle = true
            outOfMemoryErrorFlag = false
        }
    }

    /**
     * 播放下一个动画
     */
    private object HideTipAction : () -> Unit {

        override fun invoke() {
            // Run on a background thread by playAnimQueue to start the first gift once the player
            // leaves the idle state.
            playNextFromQueue()
        }

    }

    /**
     * 加载礼物动画资源
     */
    private fun loadAnimationSource(url: String?, cb: (() -> Unit)?) {
        // A blank URL returns without calling cb or the stored callback, so nothing plays and the
        // queue does not advance from here.
        if (url.isNullOrBlank()) {
            return
        }
        if (isHttpUrl(url!!)) {
            loadAnimation(url, cb)
        } else if (allowedAnimNames.contains(url)) {
            loadLocalAnimation(url)
            cb?.invoke()
        } else {
            onLoadedCallback?.invoke(true)
        }
    }

    private fun loadLocalAnimation(fileName: String) {
        // Only names in allowedAnimNames are loaded from the bundled livegift assets. Any other
        // local name leaves the view's previous animation in place, and the play callback is
        // skipped.
        if (!allowedAnimNames.contains(fileName)) {
            return
        }
        // Null when no activity is on top, in which case nothing is loaded.
        val lottieView = ensureAnimationView()
        lottieView?.setAnimation("livegift/$fileName.json")
    }

    /**
     * 优先从缓存文件加载动画
     */
    private fun loadAnimation(url: String, callback: (() -> Unit)?) {
        // For example, ".../gifts/rocket.zip" maps to giftanim/rocket.zip, the same name that
        // preloadAnimations downloads to.
        val cacheFile = cacheFileFor(url)
        if (cacheFile.exists()) {
            // Parsing the file runs off the main thread; only the view update is posted back to
            // it.
            ThreadUtils.runOnBackground {
                try {
                    val co = loadCompositionFromFile(cacheFile)
                    postOnMain {
                        if (co != null) {
                            LogUtil.log("FullScreenGiftHelper", "加载缓存文件流：$url")
                            animationView?.setComposition(co)
                        } else {
                            LogUtil.log("FullScreenGiftHelper", "文件转流异常，调用setAnimationFromUrl加载动画：$url")
                            // loadCompositionFromFile returns null when the file cannot be opened,
                            // so the animation falls back to the network URL.
                            animationView?.setAnimationFromUrl(url)
                        }
                        callback?.invoke()
                    }
                } catch (e: OutOfMemoryError) {
                    e.printStackTrace()
                    // The flag blocks new gifts, the Lottie cache and pending gifts are dropped,
                    // and the false result does not advance the queue; ResetMemoryTask lifts the
                    // block later.
                    outOfMemoryErrorFlag = true
                    LogUtil.logReport("FullScreenGiftHelper OutOfMemoryError", true)
                    LottieCompositionCache.getInstance().clear()
                    giftQueue.clear()
                    onLoadedCallback?.invoke(false)
                    mainHandler.postDelayed(ResetMemoryTask, 20 * 1000)
                }
            }
        } else {
            // Not downloaded yet, so the view fetches the URL itself and play is requested at
            // once.
            LogUtil.log("FullScreenGiftHelper", "没有检测到下载过，加载动画url：$url")
            animationView?.setAnimationFromUrl(url)
            callback?.invoke()
        }
    }

    private fun ensureAnimationView(): LottieAnimationView? {
        if (animationView != null) {
            return animationView
        }
        val activity = VisionApplication.getInstance().getTopActivity() ?: return null
        animationView = LottieAnimationView(activity)
        animationView!!.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The view's own caching is off; loadCompositionFromFile caches parsed files in
        // LottieCompositionCache, keyed by file name.
        animationView!!.setCacheComposition(false)
        animationView!!.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
                // Start, repeat and cancel all report false, which HideTipOnFinish ignores; only
                // the end event, with true, moves on to the next gift.
                onLoadedCallback?.invoke(false)
            }

            override fun onAnimationEnd(animation: Animator?) {
                LogUtil.log("FullScreenGiftHelper", "onAnimationEnd")
                animationView?.hide()
                onLoadedCallback?.invoke(true) // 在动画播放完毕后会标记动画可以重新播放了
                hideTip()
            }

            override fun onAnimationCancel(animation: Animator?) {
                LogUtil.log("FullScreenGiftHelper", "onAnimationCancel")
                onLoadedCallback?.invoke(false)
                hideTip()
            }

            override fun onAnimationStart(animation: Animator?) {
                LogUtil.log("FullScreenGiftHelper", "onAnimationStart")
                onLoadedCallback?.invoke(false)
                refreshTipData()
            }

        })
        animationView!!.addLottieOnCompositionLoadedListener(CompositionLoadListener)
        // Starts hidden; startPlayGift shows it only once the animation source is set.
        animationView!!.hide()

        return animationView
    }

    /**
     * 生成缓存文件
     */
    private fun cacheFileFor(url: String): File {
        // Creates the directory on first use so that downloads and lookups have a place to go.
        if (!animCacheDir.exists()) {
            animCacheDir.mkdirs()
        }
        val index = url.lastIndexOf("/")
        // The substring keeps the leading slash, as in "/rocket.zip", which File resolves inside
        // animCacheDir.
        return File(animCacheDir,  url.substring(index))
    }

    /**
     * 获取LottieComposition
     */
    private fun loadCompositionFromFile(file: File): LottieComposition? {
        try {
            // The cache key is only the file name, so two URLs ending in the same name share one
            // composition.
            var composition = LottieCompositionCache.getInstance().get(file.name)
            if (composition == null) {
                // The format is chosen by the name's suffix: names ending in zip are read as
                // zipped Lottie bundles and all others as JSON.
                if (file.name.endsWith("zip")) {
                    composition = LottieCompositionFactory.fromZipStreamSync(ZipInputStream(FileInputStream(file)), null).value
                } else {
                    composition = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(file), null).value
                }
                LogUtil.log("FullScreenGiftHelper", "开始缓存lottieCompositionl对象：${file.name}")
                // A failed parse gives a null value, which is not cached, so the next attempt
                // parses again.
                composition?.let { LottieCompositionCache.getInstance().put(file.name, it) }
            } else {
                LogUtil.log("FullScreenGiftHelper", "从缓存中拿到lottieCompositionl对象：${file.name}")
            }
            return composition
        } catch (e: FileNotFoundException) {
            return null
        }
    }

    private fun isHttpUrl(url: String?): Boolean {
        // Null gives false; only the prefix is checked, so "https" also matches.
        return url?.toLowerCase()?.startsWith("http") ?: false
    }

    private fun isCurrentUser(userId: String?): Boolean {
        val currentUserId = UserHelper.getUser().userId
        // With no logged-in id, no gift counts as the current user's, even one with a null sender
        // id.
        return currentUserId != null && currentUserId == userId
    }

    private fun playNextFromQueue() {
        // Peeks first and removes only after the URL is checked, so an entry without a URL stays
        // at the head and the player goes idle.
        val nextGift = giftQueue.firstOrNull()
        val url = nextGift?.gift?.getFullScreenAnimUrl()
        if (nextGift == null || url.isNullOrBlank()) {
            // 没有动画资源，标记播放器空闲
            ThreadUtils.runOnMain(ReleaseIdleAction)
            return
        }
        LogUtil.log("FullScreenGiftHelper", "try2PlayAnim giftQueue = $giftQueue")
        giftQueue.removeAt(0)
        // startPlayGift works with views, so it runs on the main thread.
        ThreadUtils.runOnMain {
            startPlayGift(nextGift, HideTipOnFinish)
        }
    }

    /**
     * 动画播放完成后播放下一个
     */
    private object HideTipOnFinish : (Boolean) -> Unit {

        override fun invoke(p1: Boolean) {
            // Only a finished play (true) advances; false from start, repeat, cancel or a failed
            // load leaves the queue alone.
            if (p1) {
                playNextFromQueue()
            }
        }
    }

    /**
     * 开始播放礼物动画
     */
    private fun startPlayGift(sendGift: SendGift, callback: ((Boolean) -> Unit)?) {
        // Stored first so that listener events fired by the cancel below already go to this gift's
        // callback.
        onLoadedCallback = callback
        currentGift = sendGift
        val lottieView = ensureAnimationView()

        // 把动画添加到根布局
        showAnimationIn(rootGroup, tipTopMargin)
        // Cancelling fires onAnimationCancel, which reports false and hides the tip before the new
        // source is loaded.
        if (lottieView?.isAnimating == true) {
            // 如果在播放的话，先取消播放
            lottieView.cancelAnimation() // 取消播放
        }

        val url = sendGift.gift?.getFullScreenAnimUrl()
        // This block is cb: it runs after the composition or URL is set, or right away for bundled
        // assets.
        loadAnimationSource(url) {
            // shown for its play (it starts hidden and hides at its end): a hidden view does not play
            lottieView?.show()
            lottieView?.loop(loopEnabled)
            lottieView?.playAnimation()
        }
    }

    private fun refreshTipData() {
        // Called from onAnimationStart, so the tip shows the gift that startPlayGift stored.
        tipView?.setData(currentGift)
    }

    private object CompositionLoadListener : LottieOnCompositionLoadedListener {

        override fun onCompositionLoaded(composition: LottieComposition?) {
            // Only logs the load; playback is driven by startPlayGift, not by this event.
            LogUtil.log("FullScreenGiftHelper", "onCompositionLoaded")
        }

    }

    private fun hideTip() {
        tipView?.hide()
    }

    fun showAnimationIn(rootView: ViewGroup?, topMargin: Int) {
        // A null root leaves rootGroup and the views as they are.
        if (rootView == null) {
            return
        }
        // If no view has been created, nothing is attached and rootGroup keeps its old value.
        val lottieView = animationView ?: return
        rootGroup = rootView
        // The animation view and the tip view are detached from their old parents before both
        // are re-added.
        if (lottieView.parent != null) {
            if (lottieView.parent is ViewGroup) {
                (lottieView.parent as ViewGroup).removeView(lottieView)
            }
        }
        (tipView?.parent as? ViewGroup)?.removeView(tipView)
        // The animation view is added after the tip, so as the later child it draws over it.
        attachTipView(rootView, topMargin) // 先添加礼物tip
        rootGroup?.addView(lottieView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun attachTipView(rootView: ViewGroup, topMargin: Int) {
        // A zero margin means no tip; the tip view was already removed from its old parent, so it
        // stays detached.
        if (topMargin == 0) {
            return
        }
        // 如果是超级礼物，不显示tip
        if (currentGift?.gift?.isMegaGiftAnimation == true) {
            return
        }
        // Created once and reused until reset clears it.
        if (tipView == null) {
            tipView = FullScreenGiftTipView(rootView.context)
        }
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        tipTopMargin = topMargin
        // Uses 15dp side margins, and the given top margin is also stored for later plays.
        params.setMargins(DensityUtils.dp(VisionApplication.getInstance(), 15f),
                topMargin, DensityUtils.dp(VisionApplication.getInstance(), 15f),
                0)
        rootView.addView(tipView, params)
    }

    fun preloadAnimations(animUrls: List<String>) {
        if (animUrls.isEmpty()) {
            return
        }
        // Downloads only http URLs that have no cache file yet, naming each file the way
        // cacheFileFor does so loadAnimation finds it.
        val downloadTasks = animUrls
                .filter { isHttpUrl(it) && !cacheFileFor(it).exists() }
                .map {
                    val index = it.lastIndexOf("/")
                    DownloadHelper.createTask(it, animCacheDir, it.substring(index)).build()
                }
        if (downloadTasks.isEmpty()) {
            return
        } else {
            DownloadHelper.enqueue(downloadTasks.toTypedArray())
        }
    }

    /**
     * 重置状态
     */
    fun reset() {
        outOfMemoryErrorFlag = false
        animationView?.cancelAnimation()
        animationView?.hide()
        // With the view dropped, the next play builds one against whichever activity is then on
        // top; the old view is only hidden here.
        animationView = null
        playerIdle = true
        loopEnabled = false
        giftQueue.clear()
        rootGroup = null
        tipView = null
        currentGift = null
        LottieCompositionCache.getInstance().clear()
        // Removes pending composition posts and any pending ResetMemoryTask.
        mainHandler.removeCallbacksAndMessages(null)

    }

    /**
     * 将礼物加入播放队列
     */
    fun playAnimQueue(gift: SendGift?, rootView: ViewGroup? = null, topMargin: Int = 0) {
        // New gifts are dropped during the out-of-memory pause.
        if (outOfMemoryErrorFlag) {
            LogUtil.logReport("FullScreenGiftHelper playAnimQueue outOfMemoryErrorFlag: $outOfMemoryErrorFlag", true)
            return
        }
        if (rootView == null) {
            val activity = VisionApplication.getInstance().getTopActivity() ?: return
            // With no root given, the top activity's decor root is used; with no activity, the
            // gift is dropped.
            rootGroup = activity.window.decorView.rootView as ViewGroup
        } else {
            rootGroup = rootView
        }
        // The root and margin are stored even if the gift is then rejected below.
        tipTopMargin = topMargin
        val sendGift = gift ?: return
        if (sendGift.gift?.isFullScreenAnimation != true) {
            return
        }
        val url = sendGift.gift?.getFullScreenAnimUrl()
        if (url.isNullOrBlank()) {
            return
        }

        // For example, a queue [A, B] plus the user's own gift C becomes [C, A, B], so the user's
        // gifts play next.
        if (isCurrentUser(sendGift.user?.userId)) {
            giftQueue.add(0, sendGift)
        } else {
            giftQueue.add(sendGift)
        }

        // Only the call that finds the player idle starts the chain; later gifts wait for the
        // current one to end.
        if (playerIdle) {
            playerIdle = false
            ThreadUtils.runOnBackground(HideTipAction)
        }
    }

    private fun postOnMain(checkedAction: () -> Unit) {
        // Going through mainHandler lets reset's removeCallbacksAndMessages(null) drop the action
        // before it runs.
        mainHandler.post {
            checkedAction()
        }
    }
}
