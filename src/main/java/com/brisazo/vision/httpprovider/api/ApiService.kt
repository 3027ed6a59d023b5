/*
 * Declares the main Retrofit interface for publishing, content tabs, themes, rankings, tags, today
 * lists, votes, comment permissions and market news. Methods that return Single send the request
 * only on subscription. Suspend methods must run in a coroutine and throw when the HTTP call
 * fails, instead of returning a Result. @Path arguments fill URL segments, @Query arguments become
 * query values, and null query arguments are left out. Several POST methods take a raw HashMap
 * body, so field names are chosen by each caller.
 */
package com.brisazo.vision.httpprovider.api

import com.google.gson.JsonObject
import com.brisazo.data.CommentPermission
import com.brisazo.data.CourseTab
import com.brisazo.data.EventData
import com.brisazo.data.FlowVideoTab
import com.brisazo.data.ListResult
import com.brisazo.data.MarketNews
import com.brisazo.data.PagerListResult
import com.brisazo.data.PaidProductRankList
import com.brisazo.data.Result
import com.brisazo.data.event.EventDimensions
import com.brisazo.data.live.RecommendLive
import com.brisazo.data.main.TopicTheme
import com.brisazo.data.pay.PaySuccessRecommendData
import com.brisazo.data.publish.PublishVideoInfo
import com.brisazo.data.req.LiveVideoChangeParam
import com.brisazo.data.square.TodayHotTopic
import com.brisazo.data.tag.NewTag
import com.brisazo.data.tag.TagLimitData
import com.brisazo.data.today.ContentHasToday
import com.brisazo.data.today.TagEventResult
import com.brisazo.data.today.TodayEventChart
import com.brisazo.data.today.TodayReadMustData
import com.brisazo.data.today.TodayTagInfo
import com.brisazo.data.topic.MyCourseModule
import com.brisazo.data.topic.PaidContentData
import com.brisazo.data.topic.RecommendLiveVideoItem
import com.brisazo.data.topic.TopicRank
import com.brisazo.data.topic.VideoCompilationsItem
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.Article
import com.brisazo.data.video.UserVoteParams
import com.brisazo.data.video.VoteEditInfo
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    /**
     * The converter serializes the map into the request body with whatever keys the caller put in
     * it; nothing checks those field names at compile time.
     */
    @POST("api/video/service/videoPublish")
    fun publishVideo(@Body params: HashMap<String, Any>): Single<Result<Any>>

    @GET("api/content/course/courseTab")
    suspend fun getCourseTabs(): Result<List<CourseTab>>

    @GET("api/content/categories/tab")
    suspend fun getContentFlowTabs(): Result<List<FlowVideoTab>>

    @POST("v1/activity/theme/getLiveVideos")
    fun getThemeLiveVideos(@Body param: LiveVideoChangeParam): Single<Result<RecommendLiveVideoItem>>

    @POST("api/vote")
    fun createVote(@Body voteEditInfo: VoteEditInfo): Single<Result<Int>>

    /**
     * A null jumpUrl drops that query parameter, while navigationId is always sent.
     */
    @PUT("v1/activity/theme/clickNavigationBadge")
    fun clickNavigationBadge(@Query("jumpUrl") jumpUrl: String?, @Query("navigationId") id: Int): Single<Result<Any>>

    /**
     * topicId fills the {id} segment; categoryId and timestamp are both sent as query values on
     * every call.
     */
    @GET("v1/activity/theme/{id}")
    fun getTopicTheme(
        @Path("id") topicId: String,
        @Query("categoryId") categoryId: String,
        @Query("timestamp") timestamp: Long): Single<Result<TopicTheme>>

    @GET("api/content/orderSuccess/getOrderSuccessLists")
    fun getOrderSuccessRecommendations(
        @Query("productId") productId: Int,
        @Query("productType") productType: Int): Single<Result<PaySuccessRecommendData>>

    @GET("api/content/ranking/getContentRankingForApp")
    fun getContentRanking(): Single<Result<List<TopicRank>>>

    /**
     * The categoryId argument is sent under the themeId query name, not categoryId.
     */
    @GET("v1/activity/theme/getPaidContentByPage")
    fun getPaidContentByPage(
        @Query("themeId") categoryId: String,
        @Query("page") page: Int): Single<Result<PaidContentData>>

    /**
     * page defaults to 1 and limit to 20 when Kotlin callers omit them.
     */
    @GET("api/content/universal/getRankingList")
    fun getRankingList(
        @Query("type") type: String,
        @Query("page") page: Int = 1,
        @Query("limit") limit: Int = 20): Single<Result<PaidProductRankList>>

    /**
     * A null contentType omits the filter, so the request carries no query parameter at all.
     */
    @GET("api/tag/service/getNewTagGroup")
    suspend fun getNewTagGroup(@Query("contentType") contentType: Int?): Result<List<NewTag>>

    @GET("api/tag/service/getNewTagGroup/details")
    suspend fun getNewTagGroupDetails(@Query("id") tagId: Int): Result<List<NewTag>>

    /**
     * Unlike its neighbours, this returns the raw body as a Gson JsonObject with no Result
     * wrapper, so callers parse it themselves. lastMillis is sent as dayTime and pageIndex as
     * pageNum; a null tagId or lastMillis is omitted.
     */
    @GET("api/today/service/getListByPage")
    fun getTodayListByPage(
        @Query("tagId") tagId: String?,
        @Query("dayTime") lastMillis: String?,
        @Query("pageNum") pageIndex: Int,
        @Query("pageSize") pageSize: Int): Single<JsonObject>

    /**
     * lastTimestamp is sent as dayTime, and a null argument is left out of the query.
     */
    @GET("api/today/service/getTagInfo")
    fun getTagInfo(
        @Query("tagId") tagId: String?,
        @Query("dayTime") lastTimestamp: String?): Single<Result<TodayTagInfo>>

    @POST("api/authorViewpoint/service/updateViewPoint")
    fun updateViewPoint(@Body params: HashMap<String, Any>): Single<Result<NewComment>>

    @GET("api/content/course/courseList")
    suspend fun getCourseList(@Query("page") page: Int): Result<MyCourseModule>

    /**
     * status defaults to 3 when not passed; a null videoId omits the id parameter.
     */
    @GET("api/video/service/getVideoById")
    fun getVideoDetails(
        @Query("id") videoId: String?,
        @Query("status") status: Int = 3): Single<Result<PublishVideoInfo>>

    /**
     * size=20 is fixed in the URL; roomId and first are appended after it as further query
     * parameters.
     */
    @GET("api/content/recommendation/getLiveList?size=20")
    fun getLiveList(
        @Query("roomId") roomId: String,
        @Query("first") first: Boolean): Single<Result<ListResult<RecommendLive>>>

    @POST("api/content/commentPermission")
    fun updateCommentPermission(@Body params: HashMap<String, Any>): Single<Result<Any>>

    @GET("api/today/service/todayReadMust")
    suspend fun getTodayReadMust(): Result<List<TodayReadMustData>>

    /**
     * contentId is a Long here, while getCommentPermission and getTagEventList take it as a
     * String.
     */
    @GET("api/today/service/hasToday")
    fun hasToday(
        @Query("contentId") contentId: Long,
        @Query("contentType") contentType: String): Single<Result<ContentHasToday>>

    @GET("api/vote/{id}/editInfo")
    fun getVoteEditInfo(@Path("id") voteId: Int): Single<Result<VoteEditInfo>>

    @GET("api/today/service/getEventList")
    fun getEventList(): Single<Result<List<EventData>>>

    @GET("api/today/service/getEventDimensions")
    suspend fun getEventDimensions(): Result<List<EventDimensions>>

    @GET("api/content/commentPermission")
    fun getCommentPermission(
        @Query("contentType") contentType: String,
        @Query("contentId") contentId: String): Single<Result<CommentPermission>>

    @POST("api/ViewPointVideosArticle/service/saveArticleViewPointVideoTag")
    suspend fun saveArticleViewPointVideoTag(@Body params: HashMap<String, Any>): Result<Any>

    /**
     * Sends the same VoteEditInfo body as createVote, but with PUT to the vote's own {id} path.
     */
    @PUT("api/vote/{id}")
    fun updateVote(@Path("id") voteId: Int, @Body voteEditInfo: VoteEditInfo): Single<Result<Int>>

    @POST("api/vote/userVote")
    fun userVote(@Body params: UserVoteParams): Single<Result<Any>>

    @GET("v1/activity/theme/getVideosByPage")
    fun getVideosByPage(@Query("moduleId") moduleId: String, @Query("page") page: Int): Single<Result<VideoCompilationsItem>>

    /**
     * lastMessageAt is sent as startId, and passing null leaves it out; isRecommend is always
     * sent.
     */
    @GET("api/viewpoint/service/getMarketNews")
    fun getMarketNews(
        @Query("startId") lastMessageAt: String?,
        @Query("isRecommend") isRecommend: Boolean)
        : Single<Result<List<MarketNews>>>

    @POST("api/video/service/videoUpdate")
    fun updateVideo(@Body params: HashMap<String, Any>): Single<Result<Any>>

    @GET("api/topic/service/recommendList")
    fun getRecommendTopics(): Single<Result<List<TodayHotTopic>>>

    @POST("api/authorViewpoint/service/viewPointPublish")
    fun publishViewPoint(@Body params: HashMap<String, Any>): Single<Result<NewComment>>

    @GET("api/tag/service/getTagLimit")
    fun getTagLimit(): Single<Result<List<TagLimitData>>>

    /**
     * 今日热点图标列表
     */
    @GET("api/today/service/todayEventChart")
    suspend fun getTodayEventChart(): Result<List<TodayEventChart>>

    /**
     * Both arguments are required strings; no null value is accepted to drop either one.
     */
    @GET("api/today/service/getTagEventList")
    suspend fun getTagEventList(
        @Query("contentId") contentId: String,
        @Query("contentType") contentType: String): Result<TagEventResult>

    /**
     * The brisazoId argument fills the {authorUid} path segment.
     */
    @GET("v1/app/column/articles/{authorUid}")
    fun getColumnArticles(
        @Path("authorUid") brisazoId: String,
        @Query("page") page: Int,
        @Query("limit") limit: Int): Single<Result<PagerListResult<Article>>>

    @GET("api/content/comment/quickList")
    fun getQuickCommentList(): Single<Result<List<String>>>
}
