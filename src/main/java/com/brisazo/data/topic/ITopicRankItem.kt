/*
 * Common read-only view of ranked topic entries; realProductId defaults to null.
 */
package com.brisazo.data.topic

import android.os.Parcelable

interface ITopicRankItem : Parcelable {

    val realCover: String?

    val realProductId: Long? get() = null
    val realTitle: String?
}
