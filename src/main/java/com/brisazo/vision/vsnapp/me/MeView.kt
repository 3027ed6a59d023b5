package com.brisazo.vision.vsnapp.me

import com.brisazo.data.ActivityNavigation
import com.brisazo.data.AuthorNotice
import com.brisazo.data.UserServiceData
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.topic.MyCourseItem
import com.brisazo.data.user.CountInfo
import com.belromex.mvpframework.view.BaseView

interface MeView : BaseView {
    fun showCountInfo(countInfo: CountInfo?)
    fun showAuthorNotices(list: List<AuthorNotice?>?)
    fun showActivityCenter(list: MutableList<ActivityNavigation>?)
    fun clearBanners()
    fun showBanners(banners:List<NLiveBanner>)
    /**
     * Called directly by the presenter when the banner list is empty.
     */
    fun showEmptyBanners()
    fun showKjAdEnabled(enabled: Boolean)
    fun showUserService(data: UserServiceData?)
    fun showLearningCourses(list:List<MyCourseItem>?)
}
