/*
 * Fetches a page of collection entries from the relation API and flattens each entry into its
 * target item. Results are delivered on the Android main thread. The mapper copies the server's
 * code and message, keeps only entries that have a target, and stamps each target with the entry's
 * targetType and id.
 */
package com.brisazo.vision.vsnapp.me.subMine.collection

import com.brisazo.data.Collection
import com.brisazo.data.CollectionResult
import com.brisazo.data.Result
import com.brisazo.vision.httpprovider.api.ApiManager.HttpApiFactory
import io.reactivex.functions.Function
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.ArrayList

class CollectionRepository {

    fun fetchCollections(targetType: String?, page: Int, pageSize: Int):
            Single<Result<List<Collection>?>> {
        return HttpApiFactory.getRelationApi()
                .getCollections(targetType, page, pageSize)
                .map(CollectionMapper)
                .observeOn(AndroidSchedulers.mainThread())
    }

    private object CollectionMapper : Function<Result<CollectionResult>, Result<List<Collection>?>> {

        override fun apply(it: Result<CollectionResult>): Result<List<Collection>?> {
            // The result's data is set to the list before it is filled, so it is never null. If
            // the server sent no list, it is simply empty.
            val result = Result<List<Collection>?>()
            result.code = it.code
            result.message = it.message
            val collectList = ArrayList<Collection>().also {
                result.data = it
            }
            it.data?.list?.also {
                val size = it.size
                for (i in 0..size - 1) {
                    val collection = it[i]
                    val target = collection.target
                    // Entries without a target are dropped. For example, 3 entries with one null
                    // target give a list of 2 items.
                    if (target != null) {
                        target.targetType = collection.targetType
                        // Stores the entry's id on the target, so deleteCollection can send the
                        // entry's id.
                        target.itemId = collection.id
                        collectList.add(target)
                    }
                }
            }
            return result
        }
    }

}
