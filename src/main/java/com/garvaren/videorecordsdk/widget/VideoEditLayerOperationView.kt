package com.garvaren.videorecordsdk.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * One layer over the video being edited: a picture drawn at its centre with its scale and
 * rotation, shown between a start and an end time. While editable, a drag moves it; the moving
 * listener hears each move and the click listener hears where the finger was lifted.
 */
open class VideoEditLayerOperationView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    View(context, attrs, defStyleAttr) {

    interface IOperationViewClickListener {
        fun onOperationViewUp(x: Float, y: Float)
    }

    interface IOperationViewMovingListener {
        fun onOperationViewMoving(x: Float, y: Float)
    }

    private var image: Bitmap? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private val drawMatrix = Matrix()
    private var childType = 0
    private var centerX = 0f
    private var centerY = 0f
    private var imageScale = 1f
    private var imageRotate = 0f
    private var startTime = 0L
    private var endTime = 0L
    private var editable = true
    private var lastX = 0f
    private var lastY = 0f
    private var clickListener: IOperationViewClickListener? = null
    private var movingListener: IOperationViewMovingListener? = null

    open fun isRotatable(): Boolean = true

    /** Frees the pictures this layer drew. */
    open fun recycleBitmaps() {
        image?.recycle()
    }

    /** Starts a moving layer's frames; a still one has none. */
    open fun playAnimation() {}

    fun setImageBitamp(bitmap: Bitmap?) {
        image = bitmap
        invalidate()
    }

    fun getImageBitmap(): Bitmap? = image

    fun setChildType(type: Int) {
        childType = type
    }

    fun getChildType(): Int = childType

    fun setCenterX(x: Float) {
        centerX = x
        invalidate()
    }

    fun getCenterX(): Float = centerX

    fun setCenterY(y: Float) {
        centerY = y
        invalidate()
    }

    fun getCenterY(): Float = centerY

    fun setImageScale(scale: Float) {
        imageScale = scale
        invalidate()
    }

    fun getImageScale(): Float = imageScale

    fun setImageRotate(rotate: Float) {
        imageRotate = if (isRotatable()) rotate else 0f
        invalidate()
    }

    fun getImageRotate(): Float = imageRotate

    fun setTimeRange(start: Long, end: Long) {
        startTime = start
        endTime = end
    }

    fun getStartTime(): Long = startTime

    fun getEndTime(): Long = endTime

    /** Width of the picture as drawn. */
    fun getImageWidth(): Int = ((image?.width ?: 0) * imageScale).toInt()

    /** Height of the picture as drawn. */
    fun getImageHeight(): Int = ((image?.height ?: 0) * imageScale).toInt()

    fun setEditable(editable: Boolean) {
        this.editable = editable
    }

    fun isEditable(): Boolean = editable

    fun setIOperationViewClickListener(listener: IOperationViewClickListener?) {
        clickListener = listener
    }

    fun setIOperationVieMovingListener(listener: IOperationViewMovingListener?) {
        movingListener = listener
    }

    /** Leaves the layer: listeners dropped and pictures freed. */
    fun destroy() {
        clickListener = null
        movingListener = null
        recycleBitmaps()
        image = null
    }

    /** Whether the point falls on the picture as drawn. */
    fun contains(x: Float, y: Float): Boolean {
        val halfW = getImageWidth() / 2f
        val halfH = getImageHeight() / 2f
        return x >= centerX - halfW && x <= centerX + halfW && y >= centerY - halfH && y <= centerY + halfH
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bitmap = image ?: return
        if (bitmap.isRecycled) return
        drawMatrix.reset()
        drawMatrix.postTranslate(-bitmap.width / 2f, -bitmap.height / 2f)
        drawMatrix.postScale(imageScale, imageScale)
        drawMatrix.postRotate(imageRotate)
        drawMatrix.postTranslate(centerX, centerY)
        canvas.drawBitmap(bitmap, drawMatrix, paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled || !editable) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (!contains(event.x, event.y)) return false
                lastX = event.x
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                setCenterX(centerX + event.x - lastX)
                setCenterY(centerY + event.y - lastY)
                lastX = event.x
                lastY = event.y
                movingListener?.onOperationViewMoving(event.rawX, event.rawY)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                clickListener?.onOperationViewUp(event.rawX, event.rawY)
            }
        }
        return true
    }
}
