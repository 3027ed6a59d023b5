/*
 * Tracks the soft keyboard's visibility and height from WindowInsets and notifies registered
 * IMEObserver instances. addIMEObserve attaches a 1dp transparent marker view to the activity's
 * content and stores the observer list in its tag. Layout changes of the marker, and for a
 * FragmentActivity a resume that follows a pause, recompute the keyboard state. Observers are told
 * only when visibility or height changed. Height is the IME bottom inset minus the system-bar
 * inset, floored at zero. The Fragment helpers forward to the host activity, and removal edits the
 * same tagged list.
 */
package com.brisazo.vision.ktx

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment

/**
 * 输入法Kotlin扩展函数，基于WindowInsets实现
 */
/**
 * 添加键盘状态监听
 * @receiver Activity
 * @param imeObserver IMEObserver
 */
fun Activity.addIMEObserve(imeObserver: IMEObserver) {
    // The marker is found by a fixed id inside content, so each activity gets at most one marker;
    // later calls take the else branch and only extend its list.
    val content = window.decorView.findViewById<ViewGroup>(android.R.id.content)
    var v = content.findViewById<View>(R.id.view_window_insets_listener)
    if (v == null) {
        //首次创建监听条
        v = View(this)
        v.id = R.id.view_window_insets_listener
        val dimen = DensityUtils.dpToPx(this, 1f)
        v.layoutParams = ViewGroup.LayoutParams(dimen, dimen)
        v.setBackgroundColor(Color.parseColor("#00000000"))
        //添加监听
        val listener = arrayListOf<IMEObserver>()
        listener.add(imeObserver)
        // This tag holds the only reference to the observer list; both listeners below and
        // removeIMEObserve read it from here.
        v.setTag(R.id.tag_on_ime_listener, listener)
        content.addView(v)

        // Both closures capture these two locals, so the resume path and the layout path share the
        // last reported state and do not report the same change twice.
        var visible = false
        var bottom = 0 //键盘高度

        //监听 Activity Lifecycle Event
        if (this is androidx.fragment.app.FragmentActivity) {
            // Registered only when the marker is first created, so it serves every observer added
            // later.
            this.lifecycle.addObserver(object : androidx.lifecycle.LifecycleEventObserver {
                private var paused = false
                override fun onStateChanged(
                    source: androidx.lifecycle.LifecycleOwner,
                    event: androidx.lifecycle.Lifecycle.Event
                ) {
                    when (event) {
                        androidx.lifecycle.Lifecycle.Event.ON_RESUME -> {
                            // The first ON_RESUME after registration does nothing, because paused
                            // starts false; only a resume that follows ON_PAUSE rechecks.
                            if (paused) {//从onPause中来，键盘状态可能发生改变
                                paused = false
                                // Reads the insets 10 ms later through the view's message queue
                                // rather than inside the lifecycle callback.
                                v.postDelayed({
                                    ViewCompat.getRootWindowInsets(v)?.also {
                                        val nVisible = it.isVisible(WindowInsetsCompat.Type.ime())
                                        var h = 0
                                        if (nVisible) { //当前键盘可见
                                            // Example: an IME bottom inset of 900 with a
                                            // system-bar bottom of 126 gives 774; Insets.max with
                                            // NONE turns any negative side into 0.
                                            h = it.getInsets(WindowInsetsCompat.Type.ime())
                                                .let { insets ->
                                                    Insets.subtract(
                                                        insets,
                                                        it.getInsets(
                                                            WindowInsetsCompat.Type.systemBars()
                                                        )
                                                    )
                                                }.run {
                                                    Insets.max(this, Insets.NONE)
                                                }.bottom
                                        }
                                        // A keyboard that stays open at the same 774 triggers no
                                        // call; a closed keyboard is reported as false with height
                                        // 0.
                                        if (visible != nVisible || bottom != h) { //与上次键盘状态不一致
                                            visible = nVisible
                                            bottom = h
                                            (v.getTag(R.id.tag_on_ime_listener) as? MutableList<IMEObserver>)?.onEach {
                                                it.onImeChanged(nVisible, h)
                                            }
                                        }
                                    }
                                }, 10)
                            }
                        }
                        androidx.lifecycle.Lifecycle.Event.ON_PAUSE -> {
                            paused = true
                        }
                        else -> {
                        }
                    }
                }
            })
        }

        //监听键盘的状态变化
        v.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
            ViewCompat.getRootWindowInsets(v)?.also {
                val nVisible = it.isVisible(WindowInsetsCompat.Type.ime())
                var h = 0
                if (nVisible) { //当前键盘可见
                    h = it.getInsets(WindowInsetsCompat.Type.ime())
                        .let { insets ->
                            Insets.subtract(
                                insets,
                                it.getInsets(
                                    WindowInsetsCompat.Type.systemBars()
                                )
                            )
                        }.run {
                            Insets.max(this, Insets.NONE)
                        }.bottom
                }
                if (visible != nVisible || bottom != h) { //与上次键盘状态不一致
                    visible = nVisible
                    bottom = h

                    (v.getTag(R.id.tag_on_ime_listener) as? MutableList<IMEObserver>)?.onEach {
                        it.onImeChanged(nVisible, h)
                    }
                }
            }
        }
    } else { //已有监听条，直接添加监听
        (v.getTag(R.id.tag_on_ime_listener) as MutableList<IMEObserver>).add(imeObserver)
    }
}

fun Fragment.addFragmentIMEObserve(imeObserver: IMEObserver) {
    // If the fragment is not attached, activity is null and nothing is registered.
    activity?.addIMEObserve(imeObserver)
}

/**
 * 获取Activity键盘高度
 */
fun Activity.getActivityIMEHeight(): Int {
    // Reads the current insets directly and works whether or not any observer or marker exists.
    return window.decorView.findViewById<View>(android.R.id.content).getIMEHeight()
}

/**
 * Returns 0 when the view has no root insets, for example before it is attached, or when the
 * keyboard is hidden.
 */
fun View.getIMEHeight(): Int = ViewCompat.getRootWindowInsets(this)
    ?.let {   //解析WindowInsets，获取键盘信息
        when (it.isVisible(WindowInsetsCompat.Type.ime())) {
            true -> {
                it.getInsets(WindowInsetsCompat.Type.ime())  //将WindowInsetsCompat转化为Insets
                    .let { insets ->
                        Insets.subtract(
                            insets,
                            it.getInsets(
                                WindowInsetsCompat.Type.systemBars()
                            )
                        )
                    }.run {
                        Insets.max(this, Insets.NONE)
                    }.bottom  //获取ime高度
            }
            else -> 0
        }
    } ?: 0

/**
 * 获取Fragment键盘高度
 */
fun Fragment.getFragmentIMEHeight(): Int {
    // requireActivity throws for a detached fragment, unlike the add and remove helpers, which do
    // nothing in that case.
    return requireActivity().getActivityIMEHeight()
}

/**
 * 移除Ime监听
 */
fun Activity.removeIMEObserve(imeObserver: IMEObserver) {
    // If no marker was ever added, nothing happens. Removal takes out one equal entry, and the
    // marker and its listeners stay in place even when the list becomes empty.
    val content = window.decorView.findViewById<View?>(R.id.view_window_insets_listener)
    content?.let {
        (it.getTag(R.id.tag_on_ime_listener) as? MutableList<IMEObserver>)?.also { l ->
            l.remove(imeObserver)
        }
    }
}

fun Fragment.removeFragmentIMEObserve(imeObserver: IMEObserver) {
    activity?.removeIMEObserve(imeObserver)
}
