package com.brisazo.elderwand.quote

import com.belromex.appframework.BaseFragment
import com.belromex.appframework.LazyFragmentPresenter
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.belromex.skin.SkinManager
import com.belromex.skin.SkinResourceProvider
import com.belromex.skin.SkinConfig
import com.belromex.skin.listener.SkinChangeListener

/** Lazily shown fragment of the quote module; its pages name their title for the event trackers. */
open class QLazyFragment<T : LazyFragmentPresenter<*>> : BaseFragment<T>(), SkinResourceProvider, SkinChangeListener {
    open fun getSensorsTitle(): String = getDefaultSensorsTitle()

    open fun getDefaultSensorsTitle(): String = ""

    /** Pages that redraw their lists when the skin changes while they live. */
    protected open val isLazySkinEnabled: Boolean = true

    /** Colours and drawables of the current skin (the app's own when no skin is loaded). */
    override fun getSkinColor(resId: Int): Int = skinColor(resId)

    override fun getSkinDrawable(resId: Int): Drawable = SkinManager.getInstance().getDrawable2(resId)

    override fun getDefaultDrawable(resId: Int): Drawable = ContextCompat.getDrawable(requireContext(), resId)!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SkinManager.getInstance().addListener(this)
    }

    override fun onDestroy() {
        SkinManager.getInstance().removeListener(this)
        super.onDestroy()
    }

    /** Called when the app's skin changes; pages that draw with skin colours redraw here. */
    override fun onSkinChanged(skinConfig: SkinConfig?) {
    }
}
