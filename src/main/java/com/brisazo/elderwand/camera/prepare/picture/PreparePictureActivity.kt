package com.brisazo.elderwand.camera.prepare.picture

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.tracking.event.report.core.EventTracker
import com.lorneza.data.Stock
import com.brisazo.elderwand.camera.CBaseActivity
import com.brisazo.elderwand.camera.R
import com.brisazo.elderwand.camera.CameraManager
import com.brisazo.elderwand.camera.CameraNavigator
import com.brisazo.elderwand.camera.controller.CameraMode
import com.brisazo.elderwand.camera.support.imageseletor.ImageSelectorFragment
import com.brisazo.elderwand.camera.support.utils.AlertUtils
import com.brisazo.elderwand.camera.support.utils.DisplayUtils
import com.brisazo.elderwand.camera.support.utils.helper.ToastUtils
import com.brisazo.elderwand.camera.support.utils.helper.UiUtils
import com.brisazo.videorecordsdk.core.RecordManager
import com.brisazo.visionapp.router.UserModule
import com.belromex.appframework.widget.TitleBar
import com.belromex.pip.permission.PipPermission
import com.belromex.pip.permission.PipPermissionRequester
import java.util.HashMap

class PreparePictureActivity : CBaseActivity<PreparePicturePresenter>(), PreparePictureView {

    private val pictureAdapter by lazy {
        PictureAdapter(this, mutableListOf(), {
            openPictureSelector()
        }) { url, index ->
            previewPicture(url, index)
        }
    }
    private val imageSelector by lazy { ImageSelectorFragment.getInstance(supportFragmentManager, getDefaultSensorsTitle()) }

    override fun createPresenter() =
            PreparePicturePresenter(this)

    override fun getDefaultSensorsTitle(): String {
        return ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_PREVIEW -> {
                presenter.onPreviewResult(data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_camera_prepare_picture)
        val titleBar = findViewById<TitleBar>(R.id.title_bar)
        titleBar.setTitleBarBgColor(resources.getColor(R.color.camera_white))
        findViewById<RecyclerView>(R.id.rv_pictures).apply {
            layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            addItemDecoration(EvenItemDecoration(DisplayUtils.dp2px(context, 7), 4))
            adapter = pictureAdapter
        }
        findViewById<TextView>(R.id.tv_delete_all).setOnClickListener {
            val userId = UserModule.instance.userId ?: ""
            trackEvent("", hashMapOf(
                "userId" to userId
            ))
            presenter.clearPictures()
        }
        findViewById<TextView>(R.id.tv_next).setOnClickListener { confirmSelection() }
        findViewById<TextView>(R.id.tv_picture_confirm).setOnClickListener {
            confirmSelection()
        }
    }

    override fun handleBack(): Boolean {
        exitCameraFlow()
        return super.handleBack()
    }

    private fun confirmSelection() {
        val userId = UserModule.instance.userId ?: ""
        trackEvent("", hashMapOf(
            "userId" to userId, "count" to pictureAdapter.items.size.toString()
        ))
        if (PipPermission.check(this).not()) {
            requestOverlayPermission("", "需要打开悬浮窗权限") {
                PipPermissionRequester.request(this@PreparePictureActivity)
            }
        } else {
            RecordManager.instance.clear()
            CameraManager.instance.let { cameraManager ->
                if (cameraManager.session.mode.isAvailable()) {
                    CameraNavigator.start(cameraManager.session, this, mode = cameraManager.session.mode)
                    finishPage()
                    cameraManager.session.events.finishFlow()
                    if (cameraManager.session.mode == CameraMode.PHONE) {
                        moveTaskToBack(true)
                    }
                } else {
                    val stock = intent.getParcelableExtra<Stock>("extra_stock")!!
                    UiUtils.openStock(stock)
                }
            }
        }
    }

    private fun openPictureSelector() {
        trackEvent("")
        imageSelector.showSelector({
            it?.let {
                presenter.onPicturesSelected(it)
            }
        }, {
            AlertUtils.show(this, "")
        }, true)
    }

    private fun exitCameraFlow() {
        CameraManager.instance.let { cameraManager ->
            CameraNavigator.start(cameraManager.session)
            cameraManager.session.events.finishFlow()
        }
    }

    private fun previewPicture(picture: Any?, index: Int) {
        if (picture != null) {
            val userId = UserModule.instance.userId ?: ""
            trackEvent("", hashMapOf(
                "userId" to userId,
                "index" to (index + 1).toString()
            ))
            if (picture is Int) {
                startActivityForResult(
                    Intent(this, PicturePreviewActivity::class.java)
                        .putExtra("extra_res_path", picture)
                        .putExtra("extra_path_index", index),
                    REQUEST_CODE_PREVIEW
                )
            } else {
                startActivityForResult(
                    Intent(this, PicturePreviewActivity::class.java)
                        .putExtra("extra_path", picture.toString())
                        .putExtra("extra_path_index", index),
                    REQUEST_CODE_PREVIEW
                )
            }
        }
    }

    private fun trackEvent(elementId: String, paramsMap: HashMap<String, String> = hashMapOf()) {
        EventTracker.track("", elementId, paramsMap)
    }

    // PreparePictureView
    override fun setAmountLimitVisibility(visibility: Int) {
        findViewById<TextView>(R.id.tv_picture_amount_limit).visibility = visibility
    }

    override fun setConfirmVisibility(visibility: Int) {
        findViewById<TextView>(R.id.tv_picture_confirm).visibility = visibility
    }

    override fun setHasPictureVisibility(visibility: Int) {
        findViewById<LinearLayout>(R.id.tv_picture_has_picture).visibility = visibility
        findViewById<View>(R.id.tv_picture_line_has_picture).visibility = visibility
    }

    override fun showPictures(srcs: List<Any>) {
        pictureAdapter.items = srcs
        pictureAdapter.notifyDataSetChanged()
    }

    override fun showToast(message: String) {
        ToastUtils.show(this, message)
    }

    override fun getPictureLimit() = pictureAdapter.remainingSlots

    override fun getSelectedCount() = pictureAdapter.items.size

    // Spreads the spacing so that every column of the grid gets the same width.
    class EvenItemDecoration(private val spacing: Int, private val spanCount: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val itemPosition = parent.getChildAdapterPosition(view)
            val totalSpace = (spanCount + 1) * spacing / spanCount
            val column = itemPosition % spanCount
            outRect.left = (column + 1) * spacing - column * totalSpace
            outRect.right = (column + 1) * totalSpace - (column + 1) * spacing
            if (itemPosition >= spanCount) {
                outRect.top = spacing
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_PREVIEW = 1002
    }
}
