/*
 * Displays a PDF as a vertical stack of page images inside a scroll view built in code.
 * onViewCreated reads the url and name from the arguments, asks PDFPresenter for the collect state
 * and starts loadPdf. loadPdf downloads the file or reuses a cached copy, renders every page on a
 * background thread and posts the bitmaps back to the main thread. The presenter reports collect
 * changes through the PDFView2 callbacks at the end, which update hasCollected and show a toast.
 */
package com.brisazo.vision.vsnapp.support.pdf

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseFragment
import com.brisazo.vision.vsnapp.support.widget.AppToast
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

/**
 * Shows a PDF: the file at the url is downloaded into the cache once, then each page is drawn into
 * an image, one below the other. The collect state of the link comes from PDFPresenter.
 */
class PDFFragment : VisionBaseFragment<PDFPresenter>(), PDFView2 {

    companion object {
        /**
         * The argument keys pdf and pdf_name are the same extra names VisionNavigator puts on a
         * PDF jump.
         */
        fun newInstance(pdf: String, name: String) = PDFFragment().apply {
            arguments = Bundle().apply {
                putString("pdf", pdf)
                putString("pdf_name", name)
            }
        }
    }

    private var pdfUrl = ""
    private var pdfName = ""
    /**
     * Written only by the presenter callbacks below.
     */
    private var hasCollected = false
    private var pageContainer: LinearLayout? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    override fun getLayoutId() = R.layout.fragment_pdf

    override fun getPageTitle(): String = pdfName.ifEmpty { "PDF" }

    override fun createPresenter() = PDFPresenter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        pdfUrl = arguments?.getString("pdf") ?: ""
        pdfName = arguments?.getString("pdf_name") ?: ""
        val container = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        // The page list lives in a ScrollView added to the inflated root, so that root must be a
        // ViewGroup.
        pageContainer = container
        (view as ViewGroup).addView(ScrollView(requireContext()).apply { addView(container) },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // Without a url, nothing is downloaded and the presenter is not asked for the collect
        // state.
        if (pdfUrl.isEmpty()) {
            showError()
            return
        }
        presenter.loadCollectStatus(pdfUrl)
        loadPdf()
    }

    private fun loadPdf() {
        showLoading()
        // Bitmaps are as wide as the screen, and at least 1 pixel so createBitmap never gets a
        // zero width.
        val width = resources.displayMetrics.widthPixels.coerceAtLeast(1)
        val cacheDir = requireContext().cacheDir
        Thread {
            // Any failure in downloading or rendering becomes null and so an error toast; a PDF
            // with no pages is shown as a separate empty state.
            val pages = runCatching { renderPages(download(cacheDir), width) }.getOrNull()
            mainHandler.post {
                // The view may be gone by the time the work finishes, and then the result is
                // dropped.
                if (isViewDestroyed) return@post
                when {
                    pages == null -> showError()
                    pages.isEmpty() -> showEmpty()
                    else -> showPages(pages)
                }
            }
        }.start()
    }

    private fun download(cacheDir: File): File {
        // The cache file is named by the url's hashCode, so the same url is downloaded once and
        // later opens read the cached file.
        val local = File(File(cacheDir, "pdf").apply { mkdirs() }, "${pdfUrl.hashCode()}.pdf")
        // A non-empty cached file is used as is; anything not starting with http (which includes
        // https) is opened as a local path.
        if (local.exists() && local.length() > 0) return local
        if (!pdfUrl.startsWith("http")) return File(pdfUrl)
        val connection = URL(pdfUrl).openConnection() as HttpURLConnection
        // The data is written to a .part file and renamed only after the full copy, so an
        // interrupted download never looks like a cached file. On failure both files are deleted
        // and the error goes back to loadPdf.
        val part = File(cacheDir, "${local.name}.part")
        try {
            connection.inputStream.use { input -> part.outputStream().use { input.copyTo(it) } }
            if (!part.renameTo(local)) throw IOException("rename failed")
        } catch (e: Exception) {
            part.delete()
            local.delete()
            throw e
        } finally {
            connection.disconnect()
        }
        return local
    }

    /**
     * Each page is scaled to the given width and keeps its aspect: width 1080 and a 612 by 792
     * page give a height of 1397, and zero sizes are clamped to 1. PdfRenderer allows one open
     * page at a time, and use closes each page before the next one opens.
     */
    private fun renderPages(file: File, width: Int): List<Bitmap> {
        ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
            PdfRenderer(descriptor).use { renderer ->
                return (0 until renderer.pageCount).map { index ->
                    renderer.openPage(index).use { page ->
                        val height = (width.toFloat() * page.height / page.width.coerceAtLeast(1)).toInt().coerceAtLeast(1)
                        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                            // New bitmaps are transparent, so the white fill gives pages without a
                            // background a white sheet.
                            it.eraseColor(Color.WHITE)
                            page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        }
                    }
                }
            }
        }
    }

    private fun showPages(pages: List<Bitmap>) {
        val container = pageContainer ?: return
        // Replaces any pages shown before.
        container.removeAllViews()
        pages.forEach { bitmap ->
            container.addView(ImageView(requireContext()).apply {
                // Lets each image's height follow its bitmap's aspect at full width.
                adjustViewBounds = true
                setImageBitmap(bitmap)
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        showContent()
    }

    override fun showLoading() {
        // INVISIBLE keeps the container's layout space while loading.
        pageContainer?.visibility = View.INVISIBLE
    }

    override fun showContent() {
        pageContainer?.visibility = View.VISIBLE
    }

    /**
     * Only a toast; the container keeps whatever visibility it had.
     */
    override fun showError() {
        AppToast.showToast("文件加载失败")
    }

    override fun showEmpty() {
        pageContainer?.removeAllViews()
        pageContainer?.visibility = View.VISIBLE
    }

    override fun showCollectSuccess() {
        hasCollected = true
        AppToast.showToast("收藏成功")
    }

    override fun setCollectStatus(hasCollected: Boolean) {
        this.hasCollected = hasCollected
    }

    override fun showCollectCancelled() {
        hasCollected = false
        AppToast.showToast("已取消收藏")
    }
}
