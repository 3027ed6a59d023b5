/*
 * Live hall settings holding banners and category lists, both starting empty.
 */
package com.brisazo.data.live

class LiveHallSetting {
	var bannerList: MutableList<NLiveBanner>? = arrayListOf()
	var liveCategoryList: MutableList<LiveCategory>? = arrayListOf()
}
