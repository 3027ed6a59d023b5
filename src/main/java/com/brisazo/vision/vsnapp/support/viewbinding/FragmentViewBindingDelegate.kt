/*
 * Builds a fragment's view binding the first time it is read and clears it when that view's
 * lifecycle is destroyed, so each new view gets a fresh binding.
 */
package com.brisazo.vision.vsnapp.support.viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewbinding.ViewBinding
import com.belromex.logutil.LogUtil
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(
    val fragment: Fragment,
    private val viewBindingFactory: (View) -> T
) {

    /**
     * Cached binding, which is null before the first read and after each view teardown.
     */
    private var binding: T? = null

    init {
        // The fragment's view lifecycle owners are only watched from the fragment's onCreate
        // onward.
        fragment.lifecycle.addObserver(
            object : DefaultLifecycleObserver {
                override fun onCreate(owner: LifecycleOwner) {
                    // Each new view lifecycle owner gets its own destroy observer, so the cache is
                    // cleared once for every view that is created.
                    fragment.viewLifecycleOwnerLiveData.observe(fragment,
                        object : Observer<LifecycleOwner?> {
                            override fun onChanged(viewLifecycleOwner: LifecycleOwner?) {
                                viewLifecycleOwner?.lifecycle?.addObserver(object :
                                    DefaultLifecycleObserver {
                                    override fun onDestroy(owner: LifecycleOwner) {
                                        // 第三步: onDestroyView()时释放binding
                                        binding = null
                                    }
                                })
                            }
                        })
                }
            },
        )
    }

    // 第二步: 返回binding属性
    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T? {
        binding?.let {
            return it
        }

        // viewLifecycleOwner throws when there is no view, so a read outside the view's lifetime
        // logs a warning and returns null instead of crashing.
        val viewLifecycle = try {
            fragment.viewLifecycleOwner.lifecycle
        } catch (e: Exception) {
            LogUtil.warn("不能在onCreateView()之前，或在onDestroyView()之后访问viewBinding。fragment: $thisRef, property: ${property.name}")
            return null
        }
        if (!viewLifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            return binding
        }
        // The binding is built from the current root view and stays cached until that view is
        // destroyed.
        fragment.requireView().let {
            binding = viewBindingFactory(it)
            return binding
        }
    }
}
