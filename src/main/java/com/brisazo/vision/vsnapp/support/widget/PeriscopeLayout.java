/*
 * Floats small icons up from the layout's bottom center along random curved paths; each icon pops
 * in, fades out and removes itself when done. Every icon is an ImageView showing a random drawable
 * from a static, soft-referenced cache that all instances share and that is filled at
 * construction. Each icon's animation is a 100 ms fade-and-grow followed by a cubic Bezier path
 * from BezierPointEvaluator2, built from sizes cached in onMeasure. addLikeView adds one icon.
 * startPeriodicLikes emits a burst of icons on an RxJava timer whose tick count and icon duration
 * depend on the requested count, and detaching from the window disposes that timer.
 */
package com.brisazo.vision.vsnapp.support.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.brisazo.vision.vsnapp.R;
import com.tencent.liteav.demo.play.utils.DensityUtil;

import java.lang.ref.SoftReference;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class PeriscopeLayout extends RelativeLayout {

    /**
     * Icon animation duration
     */
    private int duration;

    /**
     * Icons to be displayed
     */
    private int[] iconResIds;

    /**
     * Preloaded drawables to use in icons
     */
    private static SoftReference<BitmapDrawable>[] drawableCache = new SoftReference[9];

    /**
     * All the available interpolators
     */
    private Interpolator[] interpolators;

    /**
     * Linear interpolator
     */
    private Interpolator linearInterpolator = new LinearInterpolator();

    /**
     * Accelerate interpolator
     */
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();

    /**
     * Decelerate interpolator
     */
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Accelerate and decelerate interpolator
     */
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * Random generator
     */
    private Random random = new Random();

    /**
     * Its length is read only to size xPositions to two slots.
     */
    private int[] layoutResIds;

    private int primaryLayoutRes;
    private int secondaryLayoutRes;
    /**
     * Left-edge and right-edge x values; createStartPoint rewrites them for each path and
     * getPointF2 reads them.
     */
    private Integer[] xPositions;
    private int iconWidth;
    private int iconHeight;

    /**
     * Measured size cached by onMeasure, from which most path coordinates are computed.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Timer subscription from startPeriodicLikes, disposed in onDetachedFromWindow.
     */
    private io.reactivex.disposables.Disposable disposable;
    /**
     * One params object shared by every icon: 35 dp square, anchored bottom center, until the path
     * listener moves the icon with setX and setY.
     */
    private RelativeLayout.LayoutParams iconLayoutParams;

    /**
     * Layout constructor
     *
     * @param context Application context
     * @param attrs   Layout attributes
     */
    public PeriscopeLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        new Handler();
        initViews();
    }

    /**
     * Builds the pop-in and path animation for a view
     */
    private Animator buildAnimator(final View target, int durationTime) {
        AnimatorSet set = createAlphaScaleSet(target);
        ValueAnimator pathAnimator = createPathAnimator(target, durationTime);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(set);
        // The 100 ms pop-in finishes before the path starts, so an icon reaches full size in place
        // before it moves.
        animatorSet.playSequentially(set, pathAnimator);
        // An AnimatorSet's interpolator is passed to all its child animations, so both parts run
        // with the linear interpolator at index 0.
        animatorSet.setInterpolator(interpolators[0]);
        animatorSet.setTarget(target);
        return animatorSet;
    }

    private ValueAnimator createPathAnimator(final View target, int durationTime) {
        // The path runs from the icon's bottom-center rest position to a random x on the top edge.
        // Java evaluates arguments left to right, so createStartPoint refreshes xPositions before
        // getPointF2 reads it. Example with a 1080x1920 view and 105 px icons: the start is (487,
        // 1815), the control points have x 0 or 975 with y 1515 and 1315, and the end is (0..1079,
        // 0). The bound passed to nextInt must be positive, which the callers' getWidth() > 0
        // check ensures.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierPointEvaluator2(createStartPoint(2), getPointF2()),
                new PointF((viewWidth - iconWidth) / 2, viewHeight - iconHeight),
                new PointF(random.nextInt(getWidth()), 0));
        valueAnimator.addUpdateListener(new PositionUpdateListener(target));
        valueAnimator.setTarget(target);
        valueAnimator.setDuration(durationTime);
        return valueAnimator;
    }

    private Drawable loadDrawable(int xy) {
        // Decodes the slot again when its soft reference has been cleared or its bitmap recycled.
        // The slot itself must be non-null, which preloadDrawables ensures for all nine indexes.
        if (drawableCache[xy].get() == null || drawableCache[xy].get().getBitmap().isRecycled()) {
            Bitmap b = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), iconResIds[xy]);
            BitmapDrawable bd = new BitmapDrawable(b);
            drawableCache[xy] = new SoftReference<>(bd);
            return drawableCache[xy].get();
        } else {
            return drawableCache[xy].get();
        }
    }

    private PointF getPointF1() {
        PointF p = new PointF();
        p.x = 0;
        p.y = viewHeight - 10;
        return p;
    }


    /**
     * Second control point, 500 px above the icon's starting top edge. Its x is one of the stored
     * edges, picked independently of the first control point, so the two control points may sit on
     * the same side or on opposite sides.
     */
    private PointF getPointF2() {
        PointF p = new PointF();
        p.x = xPositions[random.nextInt(2)];
        p.y = (viewHeight - iconHeight - 200 - 300);
        return p;
    }

    private AnimatorSet createAlphaScaleSet(final View target) {
        // Alpha and both scales grow together from 0.2 to 1 over 100 ms; the path listener then
        // takes alpha back down.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(alpha, scaleX, scaleY);
        animatorSet.setTarget(target);
        return animatorSet;
    }


    private PointF createStartPoint(int startPointHeight) {
        // The edges are recomputed from the current viewWidth on each call, so a resized view gets
        // current edges. The right edge subtracts iconHeight, which equals iconWidth for these
        // square icons.
        xPositions[0] = 0;
        xPositions[1] = viewWidth - iconHeight;
        PointF startPoint = new PointF();
        // A random left or right edge, 300 px above the icon's starting top, pulls the first part
        // of the curve sideways.
        startPoint.x = xPositions[random.nextInt(2)];
        startPoint.y = viewHeight - iconHeight - 300;
        return startPoint;
    }

    private void initViews() {
        iconHeight = DensityUtil.dip2px(getContext(), 35);
        iconWidth = DensityUtil.dip2px(getContext(), 35);
        iconLayoutParams = new LayoutParams(iconWidth, iconHeight);
        // -1 is RelativeLayout.TRUE. These rules only place the icon before the animation starts
        // moving it.
        iconLayoutParams.addRule(CENTER_HORIZONTAL, -1);
        iconLayoutParams.addRule(ALIGN_PARENT_BOTTOM, -1);
        // There are four interpolators available
        interpolators = new Interpolator[]{linearInterpolator, accelerateInterpolator,
                decelerateInterpolator, accelerateDecelerateInterpolator};

        // Drawable resources used for the animated icons
        iconResIds = new int[]{R.mipmap.icon_applause, R.mipmap.icon_cheerful, R.mipmap.icon_fabulous, R.mipmap.icon_yeah,
                R.mipmap.icon_love, R.mipmap.icon_naughty, R.mipmap.icon_smile, R.mipmap.icon_teeth, R.mipmap.icon_wow};


        layoutResIds = new int[2];
        primaryLayoutRes = R.layout.layout_like_anim;
        secondaryLayoutRes = R.layout.layout_like_anim;
        layoutResIds[0] = primaryLayoutRes;
        layoutResIds[1] = secondaryLayoutRes;
        // Two slots, matching the two indexes that random.nextInt(2) can return.
        xPositions = new Integer[layoutResIds.length];


        // Must run after iconResIds is set, because decoding reads it.
        preloadDrawables();
    }

    private void preloadDrawables() {
        if (drawableCache == null) {
            drawableCache = new SoftReference[9];
        }
        // One slot per entry in iconResIds. Because the cache is static, a later instance reuses
        // any bitmap still reachable and decodes only slots that are empty, cleared or recycled.
        for (int i = 0; i < 9; i++) {
            if (drawableCache[i] == null || drawableCache[i].get() == null || drawableCache[i].get().getBitmap().isRecycled()) {
                Bitmap b = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), iconResIds[i]);
                BitmapDrawable bd = new BitmapDrawable(b);
                drawableCache[i] = new SoftReference<BitmapDrawable>(bd);
            }
        }
    }


    /**
     * Adds an animated icon view
     */
    public void addLikeView() {
        // Before attach or layout the measured sizes are zero and nextInt(getWidth()) would throw,
        // so the call does nothing.
        if (isAttachedToWindow() && getWidth() > 0) {
            Log.d("PeriscopeLayout", "i=" + DensityUtil.dip2px(getContext(), 30));
            // Create an ImageView, use a random drawable and add to the view
            ImageView heart = new ImageView(getContext());
            Drawable drawable = loadDrawable(random.nextInt(drawableCache.length));
            heart.setImageDrawable(drawable);
            heart.setLayoutParams(iconLayoutParams);
            addView(heart);

            // Total life is about 2.1 s: a 100 ms pop-in plus a 2000 ms path.
            Animator animator = buildAnimator(heart, 2000);
            animator.addListener(new RemoveOnEndListener(heart));
            animator.start();
        }
    }

    public void startPeriodicLikes(final int count) {
        // Ticks every 150 ms on the computation scheduler, stops after intervalForCount(count)
        // ticks, and delivers on the main thread, where views may be added.
        io.reactivex.Flowable<Long> flow = io.reactivex.Flowable.interval(150L, TimeUnit.MILLISECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .take(intervalForCount(count))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        io.reactivex.subscribers.DisposableSubscriber<Long> subscriber = new io.reactivex.subscribers.DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long value) {
                // Each tick adds one icon. Count 20 gives 10 ticks with 1500 ms paths, count 3
                // gives 5 ticks with 2000 ms, and count 50 gives 30 ticks with 1200 ms.
                addLikeViewWithDuration(durationForCount(intervalForCount(count)));
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        flow.subscribeWith(subscriber);
        // Stored so that onDetachedFromWindow can cancel the remaining ticks.
        disposable = (io.reactivex.disposables.Disposable) subscriber;
    }

    public void addLikeViewWithDuration(String duration) {
        if (isAttachedToWindow() && getWidth() > 0) {
            // Create an ImageView, use a random drawable and add to the view
            ImageView heart = new ImageView(getContext());
            Drawable drawable = loadDrawable(random.nextInt(drawableCache.length));
            heart.setImageDrawable(drawable);
            heart.setLayoutParams(iconLayoutParams);
            addView(heart);

            // Integer.parseInt throws NumberFormatException on a non-numeric string;
            // durationForCount always returns a decimal number.
            Animator animator = buildAnimator(heart, Integer.parseInt(duration));
            animator.addListener(new RemoveOnEndListener(heart));
            animator.start();
        }
    }

    public String durationForCount(int count) {
        // Expects the tick counts 5, 10 or 30 from intervalForCount; any other value maps to 1500
        // ms. The result is also stored in the duration field.
        switch (count) {
            case 5:
                duration = 2000;
                break;
            case 10:
                duration = 1500;
                break;
            case 30:
                duration = 1200;
                break;
            default:
                duration = 1500;
                break;
        }

        return String.valueOf(duration);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The path geometry reads these values, so a measure pass must come before an icon is
        // added; the getWidth() > 0 guards imply one has run.
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
    }

    public int intervalForCount(int count) {
        int interCount;
        // Buckets the requested count: up to 10, including zero or negative, gives 5 ticks; 11 to
        // 30 gives 10; above 30 gives 30.
        if (count <= 10) {
            interCount = 5;
        } else if (count <= 30) {
            interCount = 10;
        } else {
            interCount = 30;
        }
        return interCount;
    }

    /**
     * End listener used to remove {@link ImageView} from container View
     */
    private class RemoveOnEndListener extends AnimatorListenerAdapter {

        /**
         * The view removed when the animation ends
         */
        private View view;

        /**
         * Constructor for RemoveOnEndListener
         *
         * @param view This listener's source view
         */
        public RemoveOnEndListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Removes the icon, clears its image so the finished ImageView stops holding the
            // shared cached drawable, and drops the reference. The cast holds because both callers
            // attach this listener to an ImageView.
            super.onAnimationEnd(animation);

            // Remove view from window
            PeriscopeLayout.this.removeView(view);
            ((ImageView) view).setImageDrawable(null);
            view = null;
        }
    }

    /**
     * Mutator for changing a view position based on an animator event
     */
    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        /**
         * Source view
         */
        private View view;

        /**
         * Constructor for PositionUpdateListener
         *
         * @param view Source view
         */
        public PositionUpdateListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Update view position and alpha
            PointF pointF = (PointF) animation.getAnimatedValue();
            view.setX(pointF.x);
            view.setY(pointF.y);
            // Alpha moves from 1 down to 0 with the animated fraction, for example 0.5 halfway
            // through a linear run. This overrides the full opacity left by the pop-in.
            view.setAlpha(1 - animation.getAnimatedFraction());
        }
    }
}
