/*
 * Moves one live view, usually a SuperPlayerView, from a sender Activity into a receiver Activity
 * across a shared-element transition without rebuilding it. openSeamless paints a snapshot into
 * the view's container, swaps a placeholder ImageView into the view's slot, caches the view under
 * a random UUID key and starts the receiver with that key in the Intent. The receiver calls
 * receiverSeamless to put the cached view in place of its own view. When control returns to the
 * sender, restoreSeamlessView swaps it back over the placeholder. Three maps link the steps, and
 * each Activity is identified by its toString().
 */
package com.tencent.liteav.demo.play;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.tencent.liteav.demo.play.controller.BaseController;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.UUID;

public class SeamlessViewHelper {

    /**
     * Intent extra name that carries the UUID key to the receiver.
     */
    private static String KEY_SEAMLESS = "seamless_key";
    /**
     * Transition name given to both the sender's container and the view's new parent in the
     * receiver, so the scene transition pairs them.
     */
    private static final String SEAMLESS_NAME = "seamless_name";

    // 背景放进来的tag 1111111111
    public static final int TAG_COVER = 1111111111;

    /**
     * UUID key to moved view; an entry lives until the sender restores the view or is destroyed.
     */
    private HashMap<String, View> cacheSeamlessView;
    /**
     * Sender Activity string to the key of the view it handed off; at most one per sender, since
     * start removes the old entry first.
     */
    private HashMap<String, String> cacheSeamlessKey;

    // 记录对应的接收方Activity的seamlessview
    private HashMap<String, String> cacheReceiverSeamlessKey;

    private static volatile SeamlessViewHelper instance;
    /**
     * Drops further openSeamless calls while one is running, including the wait for the
     * asynchronous mirror callback.
     */
    private boolean isOpening = false;

    /**
     * Sender recorded by onDestroyedBySystem; read and cleared once by
     * removeSystemDestroiedSeamlessView.
     */
    private String destroyedActivityBySystem;
    private Handler handler;
    private static final int SEAMLESS_PLACEHOLDER_ID = R.id.ytx_seamless_player_placeholder;

    private SeamlessViewHelper() {
        cacheSeamlessView = new HashMap<>();
        cacheSeamlessKey = new HashMap<>();
        cacheReceiverSeamlessKey = new HashMap<>();
        handler = new Handler();
    }

    /**
     * Links placeholder and view both ways: the placeholder's plain tag holds a WeakReference to
     * the view, and the view's tag under the placeholder id holds the placeholder.
     * restoreSeamlessView follows the first link and onFinishSeamlessView the second.
     */
    private ImageView createPlaceHolder(Activity context, View seamlessView) {
        ImageView ivPlaceHolder = new ImageView(context);
        ivPlaceHolder.setId(SEAMLESS_PLACEHOLDER_ID);
        ivPlaceHolder.setTag(new WeakReference<View>(seamlessView));
        ivPlaceHolder.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        seamlessView.setTag(SEAMLESS_PLACEHOLDER_ID, ivPlaceHolder);
        return ivPlaceHolder;
    }

    public static SeamlessViewHelper getInstance() {
        // Double-checked creation; the field is volatile.
        if (instance == null) {
            synchronized (SeamlessViewHelper.class) {
                if (instance == null) {
                    instance = new SeamlessViewHelper();
                }
            }
        }
        return instance;
    }

    /**
     * @param bigBitmap   大图
     * @param smallBitmap 小图
     * @return newWith x newHeight 的图，大图铺满，小图按高度缩放后横向居中叠加在大图上方
     */
    public static Bitmap mergeToPin(Bitmap bigBitmap, Bitmap smallBitmap, int newWith, int newHeight) {
        // Example: a 200x100 big bitmap into 400x300 scales by 2 and 3 to fill it; a 100x150 small
        // bitmap scales by 300/150 = 2 to 200x300 and shifts right by (400 - 200) / 2 = 100.
        Bitmap newBitmap = Bitmap.createBitmap(newWith, newHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newBitmap);
        // draw big bitmap
        Matrix matrix = new Matrix();
        float wScale = newWith * 1.0f / bigBitmap.getWidth();
        float hScale = newHeight * 1.0f / bigBitmap.getHeight();
        matrix.postScale(wScale, hScale);  // 长和宽放大缩小的比例
        cv.drawBitmap(bigBitmap, matrix, null);

        // draw small bitmap
        float smallScale = newHeight * 1.0f / smallBitmap.getHeight();
        Matrix smallMatrix = new Matrix();
        smallMatrix.postScale(smallScale, smallScale);
        float wTrasltion = (newWith - (smallBitmap.getWidth() * smallScale)) / 2;
        smallMatrix.postTranslate(wTrasltion, 0);
        cv.drawBitmap(smallBitmap, smallMatrix, null);
        return newBitmap;
    }

    private View removeCacheSeamlessView(Activity context) {
        return removeCacheSeamlessView(context.toString());
    }

    /**
     * Puts originView at targetView's index in targetView's parent, with targetView's layout
     * params, and returns it; returns null and changes nothing if targetView has no parent or is
     * not found in it. originView is detached first because a view with a parent cannot be added
     * to another parent.
     */
    private View replaceView(View originView, View targetView) {
        ViewGroup parent = (ViewGroup) targetView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(targetView);
            if (index == -1) {
                return null;
            }
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            if (originView.getParent() != null) {
                ((ViewGroup) originView.getParent()).removeView(originView);
            }
            originView.setLayoutParams(lp);
            parent.removeView(targetView);
            parent.addView(originView, index);
            return originView;
        }
        return null;
    }

    /**
     * Clears any older entry for this sender first, then stores the new key in both maps and the
     * Intent before starting. Without explicit options the transition animates the placeholder's
     * parent, the original container, under the shared name.
     */
    private void start(Activity context, Intent intent, ActivityOptionsCompat options, View
            seamlessView, View placeHolder) {
        // 移除当前Activity对应的key和缓存view
        removeCacheSeamlessView(context);

        String key = UUID.randomUUID().toString();
        cacheSeamlessView.put(key, seamlessView);
        cacheSeamlessKey.put(context.toString(), key);
        intent.putExtra(KEY_SEAMLESS, key);
        if (options == null) {
            options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, (View) placeHolder
                    .getParent(), SEAMLESS_NAME);
        }
        Bundle transitionBundle = options.toBundle();
        ContextCompat.startActivity(context, intent, transitionBundle);
    }


    /**
     * With a null view the search starts from the window's content view.
     */
    public View findSeamlessPlaceholder(Activity context, View view) {
        if (view == null) {
            view = context.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        return view.findViewById(SEAMLESS_PLACEHOLDER_ID);
    }

    /**
     * Returns the view this receiver took in receiverSeamless, or null if it took none or the
     * sender has since dropped it from the cache.
     */
    public View findSeamlessView(Activity context){
        final String cacheKey = cacheReceiverSeamlessKey.get(context.toString());
        View cacheView = null;
        if (!TextUtils.isEmpty(cacheKey)) {
            cacheView = getSeamlessView(cacheKey);
        }
        return cacheView;
    }

   
    /**
     * The background is drawn first, white if the view has none, then the view on top. The view
     * must already be laid out: a width or height of 0 makes Bitmap.createBitmap throw.
     */
    public Bitmap getBitmapFromView(View view) {
        // 创建对应大小的bitmap
        Bitmap bitmap =
                Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                        Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    public View getSeamlessView(String key) {
        return cacheSeamlessView.get(key);
    }

    /**
     * True only while the key is still cached, that is until the sender restores the view or is
     * destroyed.
     */
    public boolean isOpenSeamless(String key) {
        return getSeamlessView(key) != null;
    }

    /**
     * For a destroyed sender no restore will follow, so its entry is dropped and a player view is
     * released.
     */
    public void onActivityDestroy(Activity context) {
        View view = removeCacheSeamlessView(context);
        if (view == null) {
            return;
        }
        if (view instanceof SuperPlayerView) {
            ((SuperPlayerView) view).release();
        }
    }

    /**
     * Only records the Activity; its cache entry is removed later by
     * removeSystemDestroiedSeamlessView.
     */
    public void onDestroyedBySystem(Activity activity) {
        destroyedActivityBySystem = activity.toString();
    }

    /**
     * The receiver mapping is dropped first, even when no view is found. A player view then paints
     * a mirrored frame into the sender's original container, reached through the placeholder saved
     * on the view. A blurred frame gives way to the sharp cover saved under TAG_COVER during open,
     * if one exists.
     */
    public void onFinishSeamlessView(Activity context) {
        View view = findSeamlessView(context);
        cacheReceiverSeamlessKey.remove(context.toString());
        if (view == null) {
            return;
        }
        if (view instanceof SuperPlayerView) {
            Object object = view.getTag(SEAMLESS_PLACEHOLDER_ID);
            if (object != null && object instanceof View) {
                final View parent = (View) ((View) object).getParent();
                if (parent == null) {
                    return;
                }

                ((SuperPlayerView) view).mirrorToView(new MirrorRunnable() {
                    @Override
                    public void run(Drawable drawable, boolean isBlur) {
                        try {
                            if (isBlur && parent.getTag(TAG_COVER) != null) {
                                parent.setBackground((Drawable) parent.getTag(TAG_COVER));
                            } else {
                                parent.setBackground(drawable);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, parent.getWidth(), parent.getHeight());
            }
        }
    }


    /**
     * 无参转场动画
     */
    public void openSeamless(Activity context, final View seamlessView, final Intent intent) {
        openSeamless(context, seamlessView, intent, null);
    }

    /**
     * 交换View
     *
     * @param receiverView 接收页面的view
     */
    public View receiverSeamless(Activity context, View receiverView) {
        // The receiver mapping is recorded even when the view is no longer cached. The transition
        // name goes on the view's new parent to match the sender's container.
        Intent intent = context.getIntent();
        String seamlessKey = intent.getStringExtra(KEY_SEAMLESS);
        if (!TextUtils.isEmpty(seamlessKey)) {
            View seamlessView = getSeamlessView(seamlessKey);
            cacheReceiverSeamlessKey.put(context.toString(), seamlessKey);
            if (seamlessView != null) {
                View view = replaceView(seamlessView, receiverView);
                ViewCompat.setTransitionName((View) seamlessView.getParent(), SEAMLESS_NAME);
                return view;
            }
        }
        return null;
    }

    /**
     * Returns the view cached for the recorded sender and clears the record, so a second call
     * returns null.
     */
    public View removeSystemDestroiedSeamlessView() {
        if (destroyedActivityBySystem == null) {
            return null;
        }
        String key = destroyedActivityBySystem;
        destroyedActivityBySystem = null;
        return removeCacheSeamlessView(key);
    }

    /**
     * Both map entries for this sender are removed before the placeholder is looked up, so even
     * with no placeholder the view leaves the cache and null is returned. On success the view's
     * placeholder tag is cleared and its container's alpha is set back to 1.
     */
    public View restoreSeamlessView(Activity context) {
        if (cacheSeamlessView.isEmpty()) {
            return null;
        }
        String key = cacheSeamlessKey.remove(context.toString());
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        View placeHolder = findSeamlessPlaceholder(context, null);
        cacheSeamlessView.remove(key);
        if (placeHolder != null) {
            View seamlessView = ((WeakReference<View>) placeHolder.getTag()).get();
            seamlessView.setTag(SEAMLESS_PLACEHOLDER_ID, null);
            replaceView(seamlessView, placeHolder);
            ((View) seamlessView.getParent()).setAlpha(1);
            return seamlessView;
        }
        return null;
    }

    /**
     * Two-step lookup, Activity string to key to view, removing both entries.
     */
    private View removeCacheSeamlessView(String key) {
        key = cacheSeamlessKey.remove(key);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        return cacheSeamlessView.remove(key);
    }


    /**
     * 放大转场动画
     */
    public void openSeamless(Activity context, final View seamlessView, final Intent intent,
            ActivityOptionsCompat options) {
        // A view with no parent leaves no slot to swap, so nothing happens.
        ViewGroup seamlessContainer = (ViewGroup) seamlessView.getParent();
        if (seamlessContainer == null) {
            return;
        }
        // While a previous open is running, this call is dropped without starting anything.
        if (seamlessContainer != null && !isOpening) {
            isOpening = true;
            View finalPlaceHolderView = createPlaceHolder(context, seamlessView);

            if (seamlessView instanceof SuperPlayerView) {
                // For a player the container first shows the video background. The swap and the
                // Activity start wait for the mirror callback, which replaces that background with
                // the mirrored frame.
                final View parent = (View) seamlessView.getParent();
                final SuperPlayerView superPlayerView = (SuperPlayerView) seamlessView;

                // 容器先使用视频背景
                parent.setBackground(superPlayerView.getVideoBackground());
                // mirror图片
                superPlayerView.mirrorToView(new MirrorRunnable() {
                    @Override
                    public void run(Drawable drawable, boolean isBlur) {
                        ((View) seamlessView.getParent()).setBackground(drawable);
                        // Only a sharp frame is saved under TAG_COVER, for onFinishSeamlessView to
                        // reuse in place of a later blurred frame.
                        if(!isBlur) {
                            // 非模糊图的tag复原时要给原来的容器
                            ((ViewGroup) seamlessView.getParent()).setTag(TAG_COVER, drawable);
                        }
                        // 替换placeHolder
                        replaceView(finalPlaceHolderView, seamlessView);

                        // 执行转场
                        start(context, intent, options, seamlessView, finalPlaceHolderView);
                        BaseController controlView = ((SuperPlayerView) seamlessView).getControlView();
                        if (controlView != null) {
                            controlView.hide();
                        }
                        isOpening = false;
                    }
                }, seamlessView.getWidth(), seamlessView.getHeight());

            } else {
                // Other views are snapshotted at once, and the finally block clears isOpening even
                // if the snapshot or start throws.
                try {
                    Drawable mirrorBackgroundDrawable = new BitmapDrawable(context.getResources(),
                            getBitmapFromView(seamlessView));
                    ((View) seamlessView.getParent()).setBackground(mirrorBackgroundDrawable);
                    replaceView(finalPlaceHolderView, seamlessView);
                    // 执行转场
                    start(context, intent, options, seamlessView, finalPlaceHolderView);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    isOpening = false;
                }
            }
        }
    }


    public interface MirrorRunnable {
        void run(Drawable drawable, boolean isBlur);
    }


}
