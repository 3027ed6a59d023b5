/*
 * Callback contract through which a circle dynamic item reports user actions such as opening,
 * liking, commenting, sharing, collecting, deleting or reporting a dynamic, plus taps on users,
 * topics, stocks and tabs. The implementer decides what each action does.
 */
package com.brisazo.vision.vsnapp.circle.adapter

import com.brisazo.data.VisionStock
import com.brisazo.data.circle.CircleDynamic

interface CircleDynamicListener {

    fun onDynamicItemClick(dynamic: CircleDynamic, position: Int)

    fun onUserClick(id: String)

    fun onTopicClick(name: String)

    fun onTabSelect(position: Int)

    fun onStockClick(stock: VisionStock)

    fun onDynamicLike(dynamic: CircleDynamic, position: Int)

    fun onDynamicComment(dynamic: CircleDynamic, position: Int)

    /**
     * The image list is nullable, so implementers must handle a dynamic that has no images.
     */
    fun onDynamicImagesClick(dynamic: CircleDynamic, images: List<String>?, position: Int)

    fun onDynamicShare(dynamic: CircleDynamic, position: Int)

    /**
     * Delete and report pass no position, unlike the other dynamic callbacks.
     */
    fun onDynamicDelete(dynamic: CircleDynamic)

    fun onDynamicReport(dynamic: CircleDynamic)

    fun onDynamicCollect(dynamic: CircleDynamic, position: Int)

    fun onDynamicMenuClick(dynamic: CircleDynamic, position: Int)

}
