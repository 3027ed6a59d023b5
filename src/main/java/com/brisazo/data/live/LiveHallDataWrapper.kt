/*
 * Builds a flat list of live hall rooms: one header, then the recommend, platform and personal
 * sections. Each non-empty section adds one title row plus its items. Personal rooms grow page by
 * page through addPersonalRooms, while recommend and platform are replaced together.
 */
package com.brisazo.data.live

class LiveHallDataWrapper {
	val liveHallTopSize: Int
		get() = 1

	/**
	 * 推荐
	 */
	val recommendSize: Int
		get() = recommend.size
	val recommendTitleSize: Int
		get() = if (recommend.isNullOrEmpty()) 0 else 1
	var recommend: MutableList<NLiveAnchor> = mutableListOf()

	/**
	 * 平台直播
	 */
	val platformSize: Int
		get() = platform.size
	val platformTitleSize: Int
		get() = if (platform.isNullOrEmpty()) 0 else 1
	var platform: MutableList<NLiveAnchor> = mutableListOf()

	/**
	 * 个人直播
	 */
	val personalSize: Int
		get() = personalRooms.list.size
	val personalTitleSize: Int
		get() = if (personalRooms.list.isNullOrEmpty()) 0 else 1
	/**
	 * Starts empty with a default pager, so the size getters work before any load.
	 */
	var personalRooms: PersonalRooms = PersonalRooms(arrayListOf(), Pager(0, 50, 0))

	/**
	 * Appends the incoming rooms rather than replacing them, and keeps only the newest pager.
	 */
	fun addPersonalRooms(personalRooms: PersonalRooms) {
		this.personalRooms.list.addAll(personalRooms.list)
		this.personalRooms.pager = personalRooms.pager
	}

	var bannerData: MutableList<NLiveBanner> = mutableListOf()

	/**
	 * 列表总条数：头部 + 各分区的标题与内容
	 */
	fun getListSize(): Int {
		// For example, 3 recommended, 0 platform and 2 personal rooms give 1+1+3+0+0+1+2 = 8.
		// Banners are not counted.
		return liveHallTopSize + recommendTitleSize + recommendSize + platformTitleSize + platformSize + personalTitleSize + personalSize
	}

	fun setRecommendAndPlatforms(recommendAndPlatformsRooms: RecommendAndPlatformsRooms) {
		recommend = recommendAndPlatformsRooms.recommend
		platform = recommendAndPlatformsRooms.platform
	}

	/**
	 * 判断数据是否为空
	 */
	fun isDataEmpty(): Boolean {
		// Banners count here, so banners alone make the data non-empty.
		return platform.isNullOrEmpty() && personalRooms.list.isNullOrEmpty() && bannerData.isNullOrEmpty() && recommend.isNullOrEmpty()
	}

}
