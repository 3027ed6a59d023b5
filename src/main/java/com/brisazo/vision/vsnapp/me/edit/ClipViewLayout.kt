/*
 * Lets the user drag and pinch an image under a fixed clip overlay, then cuts out the overlaid
 * region. setImageSrc waits for the first layout, after which loadImage decodes a downsampled
 * bitmap, bakes in the EXIF rotation, and centers it at a scale no smaller than minScale, the
 * scale at which the image's short side matches the clip rect. onTouchEvent rebuilds imageMatrix
 * from savedMatrix on every move, and limitTranslation then pulls the image edges back to the
 * padding lines. getClippedBitmap copies the ImageView's drawing cache inside the clip rect and
 * scales the result to 200x200.
 */
package com.brisazo.vision.vsnapp.me.edit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.media.ExifInterface
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import com.brisazo.vision.ktx.DensityUtils
import com.brisazo.vision.vsnapp.R
import com.belromex.logutil.LogUtil
import java.io.IOException

class ClipViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr){

    /**
     * Touch gesture states held in mode: no gesture, one-finger drag, or two-finger pinch.
     */
    companion object {
        private val TAG = "ClipViewLayout"

        private val MODE_NONE = 0
        private val MODE_DRAG = 1
        private val MODE_ZOOM = 2

        /**
         * Takes the smaller of the rounded height and width ratios, then snaps 3 to 6 up to 4 and
         * 7 up to 8. Values of 1, 2 and 8 or more are kept as they are. Example: 3000x4000 against
         * 720x1280 gives round(4.17)=4 and round(3.125)=3, the minimum 3, which is snapped to 4.
         */
        fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
            var sampleSize = 1
            val height = options.outHeight
            val width = options.outWidth
            if (height > reqHeight || width > reqWidth) {
                val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
                val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())
                sampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
                if (sampleSize >= 3) {
                    if (sampleSize < 6.5) {
                        sampleSize = 4
                    } else if (sampleSize < 8) {
                        sampleSize = 8
                    }
                }
            }
            return sampleSize
        }

        /**
         * Decodes in two passes: the bounds-only decode fills outWidth and outHeight for the
         * sample size, then the second decode loads pixels in RGB_565. Returns null if
         * BitmapFactory cannot decode the path.
         */
        fun decodeSampledBitmap(filePath: String, reqWidth: Int, reqHeight: Int): Bitmap? {
            val options = BitmapFactory.Options().apply {
                inJustDecodeBounds = true
                inPreferredConfig = Bitmap.Config.RGB_565
                // 先只解码尺寸，用于计算采样率
                BitmapFactory.decodeFile(filePath, this)
                inSampleSize = calculateInSampleSize(this, reqWidth, reqHeight)
                inJustDecodeBounds = false
            }
            return BitmapFactory.decodeFile(filePath, options)
        }

        /**
         * A missing tag, any other orientation value (mirrored ones included) or a read failure
         * all yield 0.
         */
        fun readRotationDegrees(filepath: String): Int {
            try {
                val exif = ExifInterface(filepath)
                val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)
                if (orientation == -1) return 0
                when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> return 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> return 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> return 270
                }
            } catch (e: IOException) {
                LogUtil.e(TAG, e.message, e)
            }

            return 0
        }

        /**
         * Scales width and height independently to exactly w by h, so the aspect ratio changes
         * whenever it differs from w:h.
         */
        fun scaleBitmap(bitmap: Bitmap, w: Int, h: Int): Bitmap {
            val width = bitmap.width
            val height = bitmap.height
            val scaleWidth = w.toFloat() / width
            val scaleHeight = h.toFloat() / height
            val matrix = Matrix()
            matrix.postScale(scaleWidth, scaleHeight)
            return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false)
        }
    }

    private lateinit var clipView: ClipView
    private lateinit var imageView: ImageView
    //左右内边距
    private var horizontalPadding: Float = 0.toFloat()
    /**
     * Reset to the clip rect's top before each drag or zoom step, so limitTranslation uses the
     * current clip top as its vertical bound.
     */
    private var verticalPadding: Float = 0.toFloat()

    /** 图片最小缩小值  */
    private var minScale: Float = 0.toFloat()
    /** 图片最大放大值  */
    private val maxScale = 4.0f

    /**
     * The matrix currently shown on imageView; every gesture writes it and then pushes it to the
     * view.
     */
    private val imageMatrix = Matrix()
    /** 记录图像变换矩阵，在变换过程中，最后一次有效的矩阵  */
    private val savedMatrix = Matrix()
    /** 记录当前的模式  */
    private var mode = MODE_NONE
    /** 记录落点一个手指时的一个位置  */
    private val startPoint = PointF()
    /** 记录两个手指时两手的中点  */
    private val midPoint = PointF()
    /** 记录两个手指头间的距离  */
    private var oldDistance = 1f

    /** 记录矩阵的值  */
    private val matrixValues = FloatArray(9)
    /**
     * Reads only MSCALE_X. That is the full zoom here because every postScale is uniform and the
     * rotation is baked into the bitmap. The read also overwrites the shared matrixValues buffer.
     */
    val scale: Float
        get() {
            this.imageMatrix.getValues(this.matrixValues)
            return this.matrixValues[Matrix.MSCALE_X]
        }
    init {
        initAttrs(context, attrs)
    }

    fun initAttrs(context: Context, attrs: AttributeSet?) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.ClipViewLayout)
        // 属性下标：2 内边距，0 边框宽度，1 裁剪类型
        horizontalPadding = a.getDimensionPixelSize(2, DensityUtils.dp2px(context, 50f)).toFloat()
        val borderW = a.getDimensionPixelSize(0, DensityUtils.dp2px(context, 1f))
        // Attribute value 1, the default, gives a circle; any other value gives a rectangle.
        val type = a.getInt(1, 1)
        a.recycle()

        clipView = ClipView(context)
        clipView.setClipType(if (type == 1) ClipView.ClipType.CIRCLE else ClipView.ClipType.RECTANGLE)
        clipView.setClipBorderWidth(borderW)
        clipView.setmHorizontalPadding(horizontalPadding)

        this.imageView = ImageView(context)
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // Both children fill the layout, so clip rect coordinates can be used directly as
        // imageView coordinates; clipView is added last and draws on top.
        addView(this.imageView, params)
        addView(this.clipView, params)
    }

    fun loadImage(uri: Uri?) {
        uri ?: return
        Log.d("robin","**********clip_view uri*******  "+uri)
        val path = ImagePathResolver.resolvePath(context,uri)
        Log.d("robin","**********clip_view path*******  "+path)

        if (path.isNullOrEmpty()) return
        // Downsamples toward 720x1280 to bound memory before the rotation copy is made.
        val tempBitmap = decodeSampledBitmap(path, 720, 1280) ?: return
        val degree = readRotationDegrees(path)
        val m = Matrix()
        m.setRotate(degree.toFloat())
        // The rotation goes into the pixels, so imageMatrix only ever carries scale and
        // translation.
        val bitmap = Bitmap.createBitmap(tempBitmap, 0, 0, tempBitmap.width, tempBitmap.height, m, true)


        var initScale = 1.0f
        // Example: a 1280x720 bitmap in a 1080-wide view with a 600-tall clip rect gives initScale
        // 1080/1280=0.84375 and minScale 600/720≈0.833, so initScale is kept.
        if (bitmap.width >= bitmap.height) {
            initScale = imageView.width.toFloat() / bitmap.width.toFloat() //图片宽度与控件宽度相等
            minScale = clipView.getClipRect().height().toFloat() / bitmap.height
            initScale = if (initScale < minScale) minScale else initScale
        } else {
            initScale = imageView.height.toFloat() / bitmap.height.toFloat() //图片高度与控件高度相等
            minScale = clipView.getClipRect().width().toFloat() / bitmap.width
            initScale = if (initScale < minScale) minScale else initScale
        }

        imageMatrix.postScale(initScale, initScale)
        // Centers the scaled image; continuing the example with a 1920-tall view, transX = 540-540
        // = 0 and transY = 960-303 = 657.
        val transX = imageView.width / 2 - (bitmap.width * initScale / 2).toInt()
        val transY = imageView.height / 2 - (bitmap.height * initScale / 2).toInt()
        imageMatrix.postTranslate(transX.toFloat(), transY.toFloat())

        imageView.scaleType = ImageView.ScaleType.MATRIX
        imageView.imageMatrix = imageMatrix
        imageView.setImageBitmap(bitmap)
    }

    /**
     * Returning true consumes every event, so the rest of the gesture keeps coming here after
     * ACTION_DOWN. Each move applies the total offset or ratio since the gesture began to
     * savedMatrix, rather than adding up deltas event by event.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action and MotionEvent.ACTION_MASK) {
            MotionEvent.ACTION_DOWN -> {
                savedMatrix.set(imageMatrix)
                startPoint.set(event.x, event.y)
                mode = MODE_DRAG
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                // A second finger 10px or less from the first is ignored, because such a small
                // distance would make the later ratio unstable; mode then stays DRAG.
                oldDistance = calcSpacing(event)
                if (oldDistance > 10f) {
                    savedMatrix.set(imageMatrix)
                    calcMidPoint(midPoint, event)
                    mode = MODE_ZOOM
                }
            }
            // Lifting any finger ends the gesture; the remaining finger does not drag until a new
            // ACTION_DOWN.
            MotionEvent.ACTION_POINTER_UP -> mode = MODE_NONE
            MotionEvent.ACTION_MOVE -> {
                if (mode == MODE_DRAG) {//移动
                    imageMatrix.set(savedMatrix)
                    val dx = event.x - startPoint.x // 得到x轴的移动距离
                    val dy = event.y - startPoint.y // 得到y轴的移动距离
                    verticalPadding = clipView.getClipRect().top.toFloat()
                    imageMatrix.postTranslate(dx, dy)
                    limitTranslation()
                } else if (mode == MODE_ZOOM) {//缩放
                    val newDistance = calcSpacing(event)
                    if (newDistance > 10f) {
                        // The ratio is relative to the spacing at pinch start; fingers moving from
                        // 200px to 300px apart give 1.5.
                        var tScale = newDistance / oldDistance
                        // 如果小于1,则表示为缩小
                        if (tScale < 1) {
                            // 缩放比例大于最小缩放值时才进行缩小
                            savedMatrix.getValues(matrixValues)
                            // At or below minScale the shrink is skipped and imageMatrix keeps its
                            // last value.
                            if (matrixValues[Matrix.MSCALE_X] > minScale) {
                                imageMatrix.set(savedMatrix)
                                verticalPadding = clipView.getClipRect().top.toFloat()
                                imageMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y)
                                // 如果缩放比例已经小于最小缩放值，则进行放大操作
                                while (scale < minScale) {
                                    // Grows by 1% steps about the midpoint until minScale is
                                    // reached, so the final scale can overshoot it by up to 1%.
                                    tScale = 1.01f
                                    imageMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y)
                                }
                            }
                            limitTranslation()
                        } else { // 图片进行放大操作，不超过最大放大值
                            savedMatrix.getValues(matrixValues)
                            // Caps growth so that saved scale times tScale is at most maxScale.
                            // For example, a saved scale of 2 allows at most 2 more. When the
                            // saved scale already exceeds 4, the cap is 1, so the image does not
                            // grow.
                            tScale = Math.min(tScale, Math.max(1f, maxScale / matrixValues[Matrix.MSCALE_X]))
                            imageMatrix.set(savedMatrix)
                            verticalPadding = clipView.getClipRect().top.toFloat()
                            imageMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y)
                        }
                    }
                }
                // Runs after a drag, a zoom or neither; with no active mode the matrix is
                // unchanged.
                imageView.imageMatrix = imageMatrix
            }
        }
        return true
    }

    /**
     * 限制移动边界
     */
    private fun limitTranslation() {
        // On each axis where the image is at least as big as the padded span, shifts it so no gap
        // opens inside the padding line. The right or bottom check runs second and wins. Example:
        // width 1080, padding 50, image left at 80 gives deltaX = -30.
        val tempRect = getMatrixRect(imageMatrix)
        var deltaX = 0f
        var deltaY = 0f

        val width = imageView.width
        val height = imageView.height
        if (tempRect.width() >= width - 2 * horizontalPadding) {
            if (tempRect.left > horizontalPadding) {
                deltaX = -tempRect.left + horizontalPadding
            }
            if (tempRect.right < width - horizontalPadding) {
                deltaX = width - horizontalPadding - tempRect.right
            }
        }

        if (tempRect.height() >= height - 2 * verticalPadding) {
            if (tempRect.top > verticalPadding) {
                deltaY = -tempRect.top + verticalPadding
            }
            if (tempRect.bottom < height - verticalPadding) {
                deltaY = height - verticalPadding - tempRect.bottom
            }
        }
        imageMatrix.postTranslate(deltaX, deltaY)
    }

    /**
     * 根据当前图片的Matrix获得图片的范围
     */
    private fun getMatrixRect(matrix: Matrix): RectF {
        // Stays empty when the ImageView has no drawable yet.
        val rect = RectF()
        val d = imageView.drawable
        if (null != d) {
            rect.set(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
            matrix.mapRect(rect)
        }
        return rect
    }

    /**
     * 多点触摸时，计算最先放下的两指的中心坐标
     */
    private fun calcMidPoint(point: PointF, event: MotionEvent) {
        // Uses pointer indices 0 and 1, so only the first two active pointers count.
        val x = event.getX(0) + event.getX(1)
        val y = event.getY(0) + event.getY(1)
        point.set(x / 2, y / 2)
    }

    /**
     * 计算两指之间的距离
     */
    private fun calcSpacing(event: MotionEvent): Float {
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return Math.sqrt((x * x + y * y).toDouble()).toFloat()
    }

    /**
     * 获取剪裁后的图片
     */
    fun getClippedBitmap(): Bitmap? {
        // Fixed output size; the result is always rescaled to 200x200.
        val cutW = 200
        val cutH = 200
        // The drawing cache renders the view with imageMatrix applied, so the cut matches exactly
        // what the user sees.
        imageView.isDrawingCacheEnabled = true
        imageView.buildDrawingCache()
        val clipRect = clipView.getClipRect()
        var bitmap: Bitmap? = null
        var clippedBitmap: Bitmap? = null
        try {
            // An exception, for example a clip rect outside the cache bounds, is caught and
            // logged, and null is returned.
            bitmap = Bitmap.createBitmap(imageView.drawingCache, clipRect.left, clipRect.top, clipRect.width(), clipRect.height())
            clippedBitmap = scaleBitmap(bitmap!!, cutW, cutH)
        } catch (e: Exception) {
            LogUtil.e(TAG, e.message, e)
        }
        bitmap?.recycle()

        // The cache is released once its pixels have been copied.
        imageView.destroyDrawingCache()
        return clippedBitmap
    }
    /**
     * 加载图片
     */
    fun setImageSrc(uri: Uri) {
        // Defers loadImage until layout completes, since it needs the sizes of imageView and the
        // clip rect. The listener removes itself, so each call loads the image once.
        imageView.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    loadImage(uri)
                    imageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        )
    }
}
