/*
 * Function that creates the fragment's PlaceOrderViewModel lazily, using the store from the
 * producer's owner and the given factory, then forces creation at once.
 */
package com.belromex.simulated.trading.order

import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class PlaceOrderViewModelLazy(
    private val fragment: Fragment,
    private val storeOwnerProducer:()->ViewModelStoreOwner,
    private val factoryProducer:()->ViewModelProvider.Factory
): () -> Lazy<PlaceOrderViewModel>{
    override fun invoke(): Lazy<PlaceOrderViewModel> {
        // Invoke this only once the fragment's view exists, because viewLifecycleOwner is
        // unavailable otherwise.
        val viewModelLazy = fragment.createViewModelLazy(
            viewModelClass = PlaceOrderViewModel::class,
            storeProducer = ViewModelStoreProvider(storeOwnerProducer),
            factoryProducer = factoryProducer
        )
        // 创建后立即把 ViewModel 绑定到 fragment 的视图生命周期
        viewModelLazy.value.observeLifecycle(fragment.viewLifecycleOwner)

        return viewModelLazy
    }
}
