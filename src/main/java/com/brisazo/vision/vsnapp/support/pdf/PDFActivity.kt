/*
 * Hosts a PDFFragment for one PDF link and display name that arrive as intent extras. createIntent
 * stores null arguments as empty strings under the same keys that onCreate reads. onCreate prefers
 * saved-state values over the intent. It adds the fragment only on a fresh start, because after
 * recreation the fragment manager restores the existing fragment.
 */
package com.brisazo.vision.vsnapp.support.pdf

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionBaseActivity
import com.belromex.mvpframework.presenter.ActivityPresenter

class PDFActivity : VisionBaseActivity<ActivityPresenter<*>>() {

    private var pdfUrl = ""
    private var pdfName = ""

    companion object Launcher {

        fun createIntent(activity: Context, pdf: String?, name: String?): Intent {
            return Intent(activity, PDFActivity::class.java).apply {
                putExtra("pdf", pdf ?: "")
                putExtra("pdf_name", name ?: "")
            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf)
        pdfUrl = savedInstanceState?.getString("pdf") ?: intent.getStringExtra("pdf") ?: ""
        pdfName = savedInstanceState?.getString("pdf_name") ?: intent.getStringExtra("pdf_name") ?: ""
        if (savedInstanceState == null) {
            addFragment(PDFFragment.newInstance(pdfUrl, pdfName))
        }
    }

    /**
     * Saves the resolved values under the keys that onCreate checks first.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pdf", pdfUrl)
        outState.putString("pdf_name", pdfName)
    }


}
