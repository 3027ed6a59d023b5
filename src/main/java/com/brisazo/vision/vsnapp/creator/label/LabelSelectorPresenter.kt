/*
 * Loads tag categories for the label selector, trims them, and hands them to the view.
 * onBeforeShow starts loadTagCategories, which shows loading and subscribes to the API.
 * TagCategoryFilter drops rows before the result reaches the main thread. A successful result is
 * posted under liveDataKey, and dispatchEvent forwards any list delivered under that key to the
 * view; a failure shows the error state. The single live subscription is kept in disposable and
 * released in onDestroy.
 */
package com.brisazo.vision.vsnapp.creator.label

import androidx.lifecycle.LifecycleOwner
import com.google.common.base.Optional
import com.brisazo.data.Result
import com.brisazo.data.TagCategory
import com.brisazo.data.TagCategoryResult
import com.brisazo.vision.httpprovider.api.ApiManager
import com.brisazo.vision.vsnapp.ResultSingleObserver
import com.belromex.appframework.LazyFragmentPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

class LabelSelectorPresenter(view: LabelSelectorView) : LazyFragmentPresenter<LabelSelectorView>(view) {

    private val liveDataKey = "tagCategoryLiveData"
    /**
     * Holds the current request so a reload or onDestroy can cancel it; it is null when nothing is
     * pending.
     */
    private var disposable: Disposable? = null

    override fun dispatchEvent(key: String, vararg data: Any?) {
        super.dispatchEvent(key, *data)
        if (key == liveDataKey) {
            // as? yields null when the first argument is missing or is not a List, so the view
            // then receives null; the element types are not checked.
            view.showTagCategories(data.getOrNull(0) as? List<TagCategory>)
        }
    }

    override fun onBeforeShow() {
        super.onBeforeShow()
        loadTagCategories()
    }

    override fun onDestroy(owner: LifecycleOwner?) {
        super.onDestroy(owner)
        disposable?.dispose()
        disposable = null
    }

    private fun loadTagCategories() {
        getView().showLoading()
        // Cancels any earlier request first, so showing the page again does not leave two
        // subscriptions delivering results.
        disposable?.dispose()
        // The filter runs before observeOn, so it works on whatever thread the API emits on; only
        // the observer callbacks below run on the main thread.
        disposable = ApiManager.relationApi
                .getTagCategories()
                .map(TagCategoryFilter.instance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(object : ResultSingleObserver<TagCategoryResult>() {
                    override fun onFailure(code: Int, message: String?) {
                        showError()
                    }

                    override fun onData(value: Optional<TagCategoryResult>) {
                        // An empty Optional yields null, so null is posted rather than an empty
                        // list.
                        val result = value.orNull()
                        val categories = result?.rows
                        postEvent(liveDataKey, categories)
                    }
                })
    }

    private class TagCategoryFilter private constructor() : Function<Result<TagCategoryResult>, Result<TagCategoryResult>> {
        override fun apply(t: Result<TagCategoryResult>): Result<TagCategoryResult> {
            // Trims the rows in place and returns the same Result object, not a copy.
            return t.apply { filterShownCategories(this) }
        }

        // Keeps shown categories that are stock categories or have at least one tag
        private fun filterShownCategories(data: Result<TagCategoryResult>): Result<TagCategoryResult> {
            // Example: from rows [shown stock with no tags, shown common with 2 tags, shown common
            // with none, hidden with tags], only the first two are kept. If data.data is null,
            // nothing changes.
            val categories = data.data?.rows?.filter { category ->
                category.isShow == true && (category.kind == "stock" || !category.tags.isNullOrEmpty())
            }
            data.data?.apply {
                rows = categories
            }
            return data
        }

        companion object {
            /**
             * One shared stateless instance is reused for every request.
             */
            val instance = TagCategoryFilter()
        }
    }
}
