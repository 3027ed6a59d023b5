/*
 * Declares the backend's HTTP endpoints as a Retrofit interface, and Retrofit builds the working
 * implementation from the annotations at runtime. Each method maps one call to a relative path,
 * which Retrofit resolves against the base URL set on its builder. Most methods return an RxJava
 * Single of Result<T>, and the request is sent when the Single is subscribed to. A few methods
 * return a raw Gson JsonObject, a Completable, an Observable, or are suspend functions that return
 * the body directly. No state is shared between methods, and @JvmSuppressWildcards keeps generic
 * parameter types such as Map<String, Any> without Java wildcards so Retrofit reads them as
 * declared.
 */
package com.brisazo.vision.httpprovider.api

import com.google.gson.JsonObject
import com.brisazo.data.Activity
import com.brisazo.data.ActivityData
import com.brisazo.data.ActivityNavigation
import com.brisazo.data.AnchorColumnSubscription
import com.brisazo.data.Appraise
import com.brisazo.data.AppraiseData
import com.brisazo.data.AuthorNotice
import com.brisazo.data.AuthorPermissions
import com.brisazo.data.BindWechatData
import com.brisazo.data.CollectionResult
import com.brisazo.data.FansClubDetail
import com.brisazo.data.FansClubUser
import com.brisazo.data.IntegralTask
import com.brisazo.data.LockedData
import com.brisazo.data.Notice
import com.brisazo.data.PagerListResult
import com.brisazo.data.PdfCollectStatus
import com.brisazo.data.PicVerifyCodeData
import com.brisazo.data.PointsMallUrl
import com.brisazo.data.Result
import com.brisazo.data.StartAppParam
import com.brisazo.data.StockCategory
import com.brisazo.data.StockSearchTag
import com.brisazo.data.TagCategoryResult
import com.brisazo.data.UnlockUserData
import com.brisazo.data.UserInfoAuditState
import com.brisazo.data.advertise.Advertisement
import com.brisazo.data.album.AlbumData
import com.brisazo.data.album.AlbumDetailAuthorData
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.album.Promotion
import com.brisazo.data.album.VideoAlbumList
import com.brisazo.data.album.VideoViewRecord
import com.brisazo.data.appraise.RatingTag
import com.brisazo.data.article.ArticleData
import com.brisazo.data.chat.ChatRecord
import com.brisazo.data.chat.ChatResult
import com.brisazo.data.chat.SendChatParam
import com.brisazo.data.circle.ApplyMember
import com.brisazo.data.circle.CircleDetailInfo
import com.brisazo.data.circle.CircleDynamic
import com.brisazo.data.circle.CircleDynamicCommentList
import com.brisazo.data.circle.CircleDynamicList
import com.brisazo.data.circle.CircleInfo
import com.brisazo.data.circle.CircleListInfo
import com.brisazo.data.circle.CircleMember
import com.brisazo.data.circle.CircleMemberList
import com.brisazo.data.circle.CircleRedPointData
import com.brisazo.data.circle.UserCircleInfo
import com.brisazo.data.circle.WelfareCircleLive
import com.brisazo.data.circle.WelfareTabData
import com.brisazo.data.community.TopicData
import com.brisazo.data.filter.FilterBoxData
import com.brisazo.data.follow.FollowCategory
import com.brisazo.data.follow.FollowCount
import com.brisazo.data.follow.FollowParam
import com.brisazo.data.follow.FollowPopular
import com.brisazo.data.follow.FollowResponse
import com.brisazo.data.follow.FollowRoom
import com.brisazo.data.follow.HotAuthorRankData
import com.brisazo.data.follow.RecommendFollow
import com.brisazo.data.follow.SubParam
import com.brisazo.data.follow.UnFollowCheck
import com.brisazo.data.groupchat.GroupChatRoomInfo
import com.brisazo.data.groupchat.PushState
import com.brisazo.data.integral.DailyTaskInfo
import com.brisazo.data.live.ChestStatus
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.GiftAndChestData
import com.brisazo.data.live.GiftList
import com.brisazo.data.live.JoinFansClubData
import com.brisazo.data.live.LiveAnchorRank
import com.brisazo.data.live.LiveColumnData
import com.brisazo.data.live.LiveColumnDetail
import com.brisazo.data.live.LiveDeployData
import com.brisazo.data.live.LiveFollowData
import com.brisazo.data.live.LiveHallSetting
import com.brisazo.data.live.LivePlan
import com.brisazo.data.live.LiveProgram
import com.brisazo.data.live.LiveProgramData
import com.brisazo.data.live.LiveRecommendAuthors
import com.brisazo.data.live.LiveRecommendData
import com.brisazo.data.live.LiveRecommendDataV2
import com.brisazo.data.live.LiveRoomBannerData
import com.brisazo.data.live.LiveSpecialDetail
import com.brisazo.data.live.LiveUserRankList
import com.brisazo.data.live.NComment
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.live.NLivePlayback
import com.brisazo.data.live.PaidLiveCategoryData
import com.brisazo.data.live.PaidLiveDetailData
import com.brisazo.data.live.PaidLiveListData
import com.brisazo.data.live.ThemeLive
import com.brisazo.data.live.UserGiftBoxNum
import com.brisazo.data.live.WinningRecords
import com.brisazo.data.main.AnchorCountInfo
import com.brisazo.data.main.AnchorInfo
import com.brisazo.data.main.ExchangeData
import com.brisazo.data.main.FollowAnchorInfo
import com.brisazo.data.main.HomeBottomIconData
import com.brisazo.data.main.HotSearch
import com.brisazo.data.main.MainColumn
import com.brisazo.data.main.MainTheme
import com.brisazo.data.main.NewbieGift
import com.brisazo.data.main.SearchAlbum
import com.brisazo.data.main.SearchAll
import com.brisazo.data.main.SearchLive
import com.brisazo.data.main.SearchPageData
import com.brisazo.data.main.SearchPaidLiveResult
import com.brisazo.data.main.SearchPoint
import com.brisazo.data.main.SearchResultAnchor
import com.brisazo.data.main.SearchResultVideoBaseData
import com.brisazo.data.main.SearchTopicResult
import com.brisazo.data.main.ShareRecord
import com.brisazo.data.main.TopicTheme
import com.brisazo.data.main.VoteParams
import com.brisazo.data.param.AdvertisementIdParam
import com.brisazo.data.param.RoomBlockParam
import com.brisazo.data.pay.ConsumeData
import com.brisazo.data.pay.ConsumeOrder
import com.brisazo.data.pay.ConsumeProduct
import com.brisazo.data.pay.Coupon
import com.brisazo.data.pay.CouponResult
import com.brisazo.data.pay.PwdParam
import com.brisazo.data.pay.QuickPaySetting
import com.brisazo.data.pay.RewardProduct
import com.brisazo.data.pay.VerifyPhone
import com.brisazo.data.push.AppPushConfig
import com.brisazo.data.setting.NotifyAuthor
import com.brisazo.data.smallVideo.VideoConfiguration
import com.brisazo.data.square.AddVoteParam
import com.brisazo.data.square.AllTopicComment
import com.brisazo.data.square.HotStock
import com.brisazo.data.square.NewTopic
import com.brisazo.data.square.NewTopicData
import com.brisazo.data.square.PointComment
import com.brisazo.data.square.SquareComment
import com.brisazo.data.square.TopicRecord
import com.brisazo.data.tag.TagDetailInfo
import com.brisazo.data.td.TDNewsListData
import com.brisazo.data.topic.MyCourseItem
import com.brisazo.data.user.AccountInfoToMerge
import com.brisazo.data.user.AnchorAttentionInfo
import com.brisazo.data.user.Attention
import com.brisazo.data.user.BaseNewComment
import com.brisazo.data.user.BindPhoneData
import com.brisazo.data.user.Comment
import com.brisazo.data.user.CountInfo
import com.brisazo.data.user.Credentials
import com.brisazo.data.user.MessagesList
import com.brisazo.data.user.NewComment
import com.brisazo.data.user.OnlineStatus
import com.brisazo.data.user.RoomAuthor
import com.brisazo.data.user.User
import com.brisazo.data.user.VerifyCode
import com.brisazo.data.user.Voucher
import com.brisazo.data.video.Article
import com.brisazo.data.video.CollectionParam
import com.brisazo.data.video.CompleteTaskReq
import com.brisazo.data.video.CompleteTaskRes
import com.brisazo.data.video.LiveCommentParam
import com.brisazo.data.video.MonitorPlay
import com.brisazo.data.video.PlayHistory
import com.brisazo.data.video.ShortVideo
import com.brisazo.data.video.ShortVideoData

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

import okhttp3.RequestBody

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Retrofit definitions of the backend's HTTP endpoints.
 */
@JvmSuppressWildcards
interface ApiService2 {
    /**
     * Sends an untyped map as the request body, and the Retrofit converter serialises each entry,
     * so the keys must be the field names the server reads. An overload further down posts to the
     * same report path with a prebuilt RequestBody instead.
     */
    @POST("report")
    fun postReport(@Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * The stock code is URL-encoded into the path segment. A Kotlin caller that leaves out limit
     * sends limit=10, but a Java caller has to pass every argument.
     */
    @GET("stock/{stockCode}/videos")
    fun getStockVideoList(
            @Path("stockCode") stockCode: String,
            @Query("type") type: String,
            @Query("page") page: Int,
            @Query("limit") limit: Int = 10): Single<Result<ShortVideoData>>

    /**
     * Sends no limit, so the page size here is whatever the server uses by default.
     */
    @GET("tags/{id}/videos")
    fun getTagVideos(
            @Path("id") id: String,
            @Query("page") page: Int): Single<Result<ShortVideoData>>

    /**
     * Returns the raw JSON tree instead of a Result, so the caller must pick fields out itself.
     * Retrofit leaves a null name or timestamp out of the query string instead of sending the text
     * "null".
     */
    @GET("stock/infoFlow")
    fun getStockInfoFlow(
            @Query("code") code: String,
            @Query("market") market: String,
            @Query("name") name: String?,
            @Query("page") page: Int, @Query("limit") limit: Int,
            @Query("timestamp") timestamp: Long?): Single<JsonObject>

    /**
     * The list id goes into the path, and page and limit are sent as plain query values.
     */
    @GET("albumList/{id}/albums")
    fun getAlbumListAlbums(
            @Path("id") id: String,
            @Query("page") page: Int,
            @Query("limit") limit: Int): Single<Result<AlbumData>>

    /**
     * Takes the video id as a Long, while several other video endpoints here take it as a String
     * or an Int.
     */
    @GET("video/{videoId}/album")
    fun getVideoAlbums(@Path("videoId") videoId: Long): Single<Result<com.brisazo.data.album.VideoAlbumList>>

    /**
     * Serialises the LiveCommentParam as the body and returns the stored comment as an NComment.
     */
    @POST("v2/room/{id}/comments")
    fun postLiveComment(
                        @Path("id") id: String,
                        @Body body: LiveCommentParam
    ): Single<Result<NComment>>

    /**
     * The server's reply comes back as a plain string-to-string map and is not bound to a model
     * class.
     */
    @POST("v2/user/certificationBySms")
    fun certifyBySms(@Body params: VerifyPhone): Single<Result<HashMap<String, String>>>

    /**
     * Looks the user up by distinctId given as a query value, not as a path segment.
     */
    @GET("v3/user/info")
    fun getUserInfo(@Query("distinctId") distinctId: String): Single<Result<User>>

    /**
     * Form-encoded PUT whose four fields are all non-null, so every call overwrites avatar,
     * nickname, gender and brief together. Gender is sent as decimal text.
     */
    @FormUrlEncoded
    @PUT("v2/user/update")
    fun updateUserInfo(@Field("avatar") avatar: String, @Field("nickname") nickname: String, @Field("gender") gender: Int, @Field("brief") brief: String): Single<Result<User>>

    /**
     * Sends the map as the request body, and the result is bound to VerifyCode.
     */
    @POST("public/v2/sms/verifyCode")
    fun verifySmsCode(@Body params: HashMap<String, String>): Single<Result<VerifyCode>>

    /**
     * The merge code travels as a query value, so it shows up in the request URL.
     */
    @GET("user/accountInfoToMerge")
    fun getAccountInfoToMerge(@Query("mergeVerifyCode") mergeVerifyCode: String): Single<Result<AccountInfoToMerge>>

    /**
     * The list elements are typed as Any, so callers get whatever the converter makes of untyped
     * JSON rather than model objects.
     */
    @GET("v3/messages/checkUpdate")
    fun checkMessageUpdate(): Single<Result<MutableList<Any>>>

    /**
     * All requested message types go in the single messageTypes string, and the caller must join
     * them in the form the server accepts.
     */
    @GET("messages/index")
    fun getMessageIndex(@Query("messageTypes") messageTypes: String): Single<Result<MutableList<Notice>>>

    /**
     * startTime and eventTypes are both required strings, and the result uses the same
     * MessagesList model as getNovelty and getNoticeMessages.
     */
    @GET("v4/messages")
    fun getMessages(@Query("startTime") startTime: String, @Query("eventTypes") eventTypes: String): Single<Result<MessagesList>>


    /**
     * Shares the sourceId and type keys with helpFission and getFissionLockStatus, so the same
     * pair must be passed to all three calls to refer to one item.
     */
    @GET("fission/helpList")
    fun getFissionHelpList(@Query("sourceId") sourceId: String, @Query("type") type: String): Single<Result<UnlockUserData>>

    /**
     * Form-encoded POST that adds targetId to the sourceId/type pair used by the two fission GET
     * calls.
     */
    @FormUrlEncoded
    @POST("fission/help")
    fun helpFission(@Field("sourceId") sourceId: String, @Field("type") type: String, @Field("targetId") targetId: String): Single<Result<Any>>

    /**
     * Reads the lock state as LockedData for the same sourceId/type pair.
     */
    @GET("fission/lockStatus")
    fun getFissionLockStatus(@Query("sourceId") sourceId: String, @Query("type") type: String): Single<Result<LockedData>>

    /**
     * Read side of the quick-pay setting, and updateQuickPaySetting writes the same model.
     */
    @GET("userPayment/quickPay")
    fun getQuickPaySetting(): Single<Result<QuickPaySetting>>

    /**
     * Sends onOff as the text true or false together with the password in the form body, and
     * returns the updated QuickPaySetting.
     */
    @FormUrlEncoded
    @PUT("userPayment/quickPay")
    fun updateQuickPaySetting(@Field("onOff") onOff: Boolean, @Field("password") password: String): Single<Result<QuickPaySetting>>

    /**
     * Returns an untyped map, so the caller reads the existence flag by key.
     */
    @GET("userPayment/checkPwdExist")
    fun checkPwdExist(): Single<Result<HashMap<String, Any>>>

    /**
     * Shares PwdParam with verifyPayPassword and setLoginPassword, and only the path decides which
     * password the body applies to.
     */
    @POST("userPayment/pwd")
    fun setPayPassword(@Body params: PwdParam): Single<Result<Any>>

    /**
     * The verdict comes back as a string-to-Boolean map, not a dedicated model.
     */
    @POST("userPayment/verifyPwd")
    fun verifyPayPassword(@Body params: PwdParam): Single<Result<HashMap<String, Boolean>>>

    /**
     * Keyword search over view points, paged by page and limit.
     */
    @GET("point/search")
    fun searchPoints(
                     @Query("keyword") keyword: String,
                     @Query("page") page: Int,
                     @Query("limit") limit: Int
    ): Single<Result<SearchPoint>>

    /**
     * Looked up by authorUid as a query value. The same FansClubDetail model is returned by
     * joinFansClub.
     */
    @GET("user/fansClub/levelDetail")
    fun getFansClubLevelDetail(@Query("authorUid") authorUid: String): Single<Result<FansClubDetail>>

    /**
     * Posts an untyped map to the v3 consume path, and the result's data is left as Any.
     */
    @POST("v3/consume")
    fun postConsume(@Body params: HashMap<String, Any>): Single<Result<Any>>


    /**
     * The caller builds the RequestBody, including its media type, so Retrofit's converter is not
     * used for this body.
     */
    @POST("comments")
    fun postComment(@Body body: RequestBody): Single<Result<NewComment>>

    /**
     * Paged by both page and index, as are the follow and fans lists below.
     */
    @GET("v2/comments")
    fun getCommentList(@Query("page") page: Int, @Query("index") index: Int): Single<Result<MutableList<Comment>>>

    /**
     * Returns a list of plain strings.
     */
    @GET("comments/quickInit")
    fun getQuickCommentInit(): Single<Result<ArrayList<String>>>

    /**
     * isQuanzi defaults to null, which Retrofit leaves out of the URL, so the flag is only sent
     * when a caller sets it.
     */
    @GET("v2/comments/page/building")
    fun getNewComment(
                      @Query("targetType") targetType: String,
                      @Query("targetId") targetId: Long,
                      @Query("limit") limit: Int,
                      @Query("page") page: Int,
                      @Query("isQuanzi") isQuanzi: Boolean? = null
    ): Single<Result<com.brisazo.data.user.BaseNewComment>>


    /**
     * The comment id is an Int here, while deleteComment takes a Long.
     */
    @GET("comments/{id}/tree")
    fun getCommentTree(
                       @Path("id") id: Int
    ): Single<Result<NewComment>>

    /**
     * The point id is placed in the path, and the same NewComment model is used for comments.
     */
    @GET("viewPoint/{pointId}")
    fun getPointDetail(@Path("pointId") pointId: String): Single<Result<NewComment>>

    /**
     * limit=10 is fixed in the path string, and Retrofit appends id and page after it, so the
     * query always begins with limit=10.
     */
    @GET("viewPoint/commentList?limit=10")
    fun getPointCommentList(@Query("id") id: String,
                            @Query("page") page: Int): Single<Result<PointComment>>

    /**
     * The chosen comments come back as a plain list with no paging parameters.
     */
    @GET("viewPoint/{pointId}/chosenCommentList")
    fun getChosenCommentList(@Path("pointId") pointId: String): Single<Result<List<NewComment>>>

    /**
     * Same path shape as getPointDetail under the myViewPoint prefix, and both return NewComment.
     */
    @GET("myViewPoint/{pointId}")
    fun getMyViewPoint(@Path("pointId") pointId: String): Single<Result<NewComment>>

    /**
     * PUT with a caller-built RequestBody. The same like pattern is used for circle posts, view
     * points, articles and tapes.
     */
    @PUT("comments/{id}/like")
    fun likeComment(
                    @Path("id") id: Int,
                    @Body body: RequestBody
    ): Single<Result<Any>>

    /**
     * Uses a Long id, unlike the Int id taken by getCommentTree and likeComment.
     */
    @DELETE("comments/{id}")
    fun deleteComment(@Path("id") id: Long): Single<Result<Any>>


    /**
     * Serialises AddVoteParam as the body, and the reply data is left untyped.
     */
    @POST("v2/topic/vote")
    fun voteTopic(@Body params: AddVoteParam): Single<Result<Any>>


    /**
     * type is an Int filter and the result reuses the CircleDynamicList model of the circle post
     * list.
     */
    @GET("quanzi/{qId}/welfare/list")
    fun getWelfareList(
                       @Path("qId") qId: String,
                       @Query("type") type: Int,
                       @Query("page") page: Int,
                       @Query("limit") limit: Int
    ): Single<Result<CircleDynamicList>>

    /**
     * Tabs for the circle given by qId in the path.
     */
    @GET("quanzi/{qId}/welfare/tab")
    fun getWelfareTabs(@Path("qId") qId: String): Single<Result<List<WelfareTabData>>>

    /**
     * Paged with page and limit, like getWelfareList.
     */
    @GET("quanzi/{qId}/welfare/live")
    fun getWelfareCircleLive(
                             @Path("qId") qId: String,
                             @Query("page") page: Int,
                             @Query("limit") limit: Int
    ): Single<Result<WelfareCircleLive>>


    /**
     * Member info for one circle, with the circle id in the path.
     */
    @GET("quanzi/{id}/memberInfo")
    fun getCircleMemberInfo(@Path("id") id: String): Single<Result<CircleMember>>

    /**
     * limit=20 is fixed in the path string, so callers only choose type and page.
     */
    @GET("quanzi/more?limit=20")
    fun getMoreCircles(@Query("type") type: String, @Query("page") page: Int): Single<Result<PagerListResult<CircleInfo>>>

    /**
     * The path placeholder is qId while the Kotlin parameter is named id, and Retrofit binds by
     * the annotation name, so renaming the parameter has no effect on the URL.
     */
    @POST("quanzi/{qId}/payForJoin")
    fun payForCircleJoin(
                         @Path("qId") id: Int,
                         @Body params: HashMap<String, Any>
    ): Single<Result<Any>>

    /**
     * Takes no arguments and returns UserCircleInfo.
     */
    @GET("v2/quanzi/mine")
    fun getMyCircleInfo(): Single<Result<UserCircleInfo>>

    @HTTP(method = "DELETE", path = "quanzi/kickMembers", hasBody = true)
    fun kickCircleMembers(@Body params: HashMap<String, String>): Single<Result<Any>>

    @PUT("quanzi/{id}/leave")
    fun leaveCircle(@Path("id") id: String): Single<Result<Any>>

    /**
     * Sends exactly the same request as getCircleDetail below, and both bind the reply to
     * CircleInfo.
     */
    @GET("quanzi/{id}")
    fun getCircleInfo(@Path("id") id: String): Single<Result<CircleInfo>>

    @GET("quanzi/{id}")
    fun getCircleDetail(@Path("id") id: String): Single<Result<CircleInfo>>

    /**
     * Returns the fuller CircleDetailInfo model instead of CircleInfo.
     */
    @GET("quanzi/{id}/homepage")
    fun getCircleHomepage(@Path("id") id: String): Single<Result<CircleDetailInfo>>

    /**
     * A null type is left out of the query string.
     */
    @GET("quanzi/author/{id}/homepage")
    fun getAuthorCircles(@Path("id") id: String, @Query("type") type: Int?): Single<Result<List<CircleInfo>>>

    @POST("quanzi/{id}/join")
    fun joinCircle(@Path("id") id: String): Single<Result<Any>>

    /**
     * PUT and patchCircle's PATCH go to the same path with the same kind of map, so only the HTTP
     * method tells the two apart.
     */
    @PUT("quanzi/{id}")
    fun updateCircle(@Path("id") id: String, @Body params: HashMap<String, Any>): Single<Result<Any>>

    @PATCH("quanzi/{id}")
    fun patchCircle(@Path("id") id: String, @Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * Paged members of one circle.
     */
    @GET("quanzi/{id}/members/list")
    fun getCircleMembers(@Path("id") id: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<CircleMemberList>>

    /**
     * @param id circleId
     */
    @POST("quanzi/{id}/join")
    fun joinCircleByBody(@Path("id") id: String, @Body body: RequestBody): Single<Result<Any>>

    /**
     * Sends only limit and no page.
     */
    @GET("quanzi/list")
    fun getCircleList(@Query("limit") limit: Int): Single<Result<CircleListInfo>>

    /**
     * limit=20 is fixed in the path, and a null shouldPay drops that filter from the URL.
     */
    @GET("quanzi/discover/list?limit=20")
    fun getCircleDiscoverList(
                              @Query("shouldPay") shouldPay: Boolean?,
                              @Query("page") page: Int
    ): Single<Result<CircleListInfo>>

    /**
     * Pending join applications for the circle, returned as an unpaged list.
     */
    @GET("quanzi/{id}/applyList")
    fun getCircleApplyList(@Path("id") id: String): Single<Result<MutableList<com.brisazo.data.circle.ApplyMember>>>

    /**
     * Returns CircleRedPointData for the circle, with the circle id in the path.
     */
    @GET("quanzi/{id}/checkUnhandledApply")
    fun getCircleRedPoint(@Path("id") id: String): Single<Result<com.brisazo.data.circle.CircleRedPointData>>

    /**
     * PUT with an untyped map body, and the reply data is left as Any.
     */
    @PUT("quanzi/auditApply")
    fun submitCircleAudit(
                          @Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * Same caller-built like body pattern as likeComment.
     */
    @PUT("quanzi/posts/{id}/like")
    fun likeCirclePost(
                       @Path("id") id: String,
                       @Body body: RequestBody
    ): Single<Result<Any>>

    /**
     * Fetches one post by id as a CircleDynamic.
     */
    @GET("quanzi/posts/{id}/detail")
    fun getCircleDynamicDetail(
                               @Path("id") id: String
    ): Single<Result<com.brisazo.data.circle.CircleDynamic>>

    /**
     * @param qId circleId
     */
    @GET("v2/quanzi/posts/list/{qId}")
    fun getCircleDynamicList(
                             @Path("qId") qId: String,
                             @Query("type") type: String,
                             @Query("topRoomUserId") topRoomUserId: String?,
                             @Query("page") page: Int,
                             @Query("limit") limit: Int
    ): Single<Result<com.brisazo.data.circle.CircleDynamicList>>

    /**
     * Paged comments for one post under the v2 path.
     */
    @GET("v2/quanzi/posts/{id}/comments")
    fun getCircleDynamicComments(
                                 @Path("id") id: String,
                                 @Query("page") page: Int,
                                 @Query("limit") limit: Int
    ): Single<Result<com.brisazo.data.circle.CircleDynamicCommentList>>

    /**
     * Takes a read-only Map rather than the HashMap used elsewhere, and returns the created post.
     */
    @POST("quanzi/posts")
    fun postCircleDynamic(
                          @Body params: Map<String, Any>
    ): Single<Result<com.brisazo.data.circle.CircleDynamic>>

    /**
     * The room id goes in the query string, and the result reuses LiveRecommendData.
     */
    @GET("close/room/recommend")
    fun getCloseRoomRecommend(@Query("roomId") roomId: String): Single<Result<LiveRecommendData>>

    /**
     * Takes no arguments and returns LiveHallSetting.
     */
    @GET("v4/live/hall")
    fun getLiveHallSetting(): Single<Result<LiveHallSetting>>

    /**
     * limit=20 is fixed in the path string, and only page is appended.
     */
    @GET("v6/room/recommend?limit=20")
    fun getRecommendRooms(@Query("page") page: Int): Single<Result<LiveRecommendDataV2>>

    /**
     * One banner path serves every banner kind: the type comes from the caller here, while the
     * wrappers below fix type in the path string and may add authorUid or qId.
     */
    @GET("appmanage/banner")
    fun getBanners(@Query("type") type: String): Single<Result<MutableList<NLiveBanner>>>

    /**
     * Fixed type=suspension, with no other query values.
     */
    @GET("appmanage/banner?type=suspension")
    fun getSuspensionBanners(): Single<Result<MutableList<NLiveBanner>>>

    /**
     * Fixed type=yours, with no other query values.
     */
    @GET("appmanage/banner?type=yours")
    fun getYoursBanners(): Single<Result<MutableList<NLiveBanner>>>

    /**
     * A null authorUid is omitted, leaving only type=point in the query.
     */
    @GET("appmanage/banner?type=point")
    fun getPointBanners(@Query("authorUid") authorUid: String?): Single<Result<MutableList<NLiveBanner>>>

    /**
     * Unlike getPointBanners, authorUid is non-null here and is always sent.
     */
    @GET("appmanage/banner?type=verticalVideo")
    fun getVerticalVideoBanners(@Query("authorUid") authorUid: String): Single<Result<MutableList<NLiveBanner>>>

    /**
     * Both type and authorUid come from the caller, so this can ask for any banner type for a
     * given author.
     */
    @GET("appmanage/banner")
    fun getBannersByAuthor(@Query("type") type: String, @Query("authorUid") authorUid: String): Single<Result<MutableList<NLiveBanner>>>

    /**
     * Fixed type=videoChannel, with no other query values.
     */
    @GET("appmanage/banner?type=videoChannel")
    fun getVideoChannelBanners(): Single<Result<MutableList<NLiveBanner>>>

    /**
     * filterStartAt=true is always sent with the request.
     */
    @GET("appmanage/bootscreen/ad?filterStartAt=true")
    fun getBootScreenAds(): Single<Result<MutableList<Advertisement>>>

    /**
     * Suspend function: Retrofit returns the parsed body directly and throws on a non-2xx response
     * instead of emitting an error. The Advertisement inside Result may be null. Retrofit rejects
     * null keys or values in the query map.
     */
    @GET("v3/appmanage/start/ad")
    suspend fun getStartAd(@QueryMap params: HashMap<String, Any>): Result<Advertisement?>

    /**
     * navigationId is a query value here, but a path segment in getNavigationCollectionVideos.
     */
    @GET("appmanage/navigation/videos")
    fun getNavigationVideos(@Query("navigationId") navigationId: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<ShortVideoData>>

    /**
     * Returns a bare list of ShortVideo instead of the ShortVideoData wrapper used by most video
     * lists.
     */
    @GET("v2/appmanage/video/commerce/collection/{navigationId}")
    fun getNavigationCollectionVideos(@Path("navigationId") navigationId: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<MutableList<ShortVideo>>>

    /**
     * Takes no arguments and returns the list of HomeBottomIconData.
     */
    @GET("v2/operation/bottomConfig")
    fun getBottomIcons(): Single<Result<MutableList<HomeBottomIconData>>>

    /**
     * Category id in the path, paged with page and limit.
     */
    @GET("v3/live/{categoryId}/rooms")
    fun getLiveRoomsByCategory(@Path("categoryId") categoryId: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<LiveDeployData>>

    /**
     * Takes no arguments and returns a list of MainColumn.
     */
    @GET("v2/category/list")
    fun getTopicCategories(): Single<Result<MutableList<MainColumn>>>

    /**
     * Same parameters as getTopicTheme at v6, but bound to the older MainTheme model.
     */
    @GET("v5/theme/{id}")
    fun getMainTheme(
                     @Path("id") id: String,
                     @Query("categoryId") categoryId: String,
                     @Query("timestamp") timestamp: Long
    ): Single<Result<MainTheme>>

    /**
     * The v6 counterpart of getMainTheme, bound to TopicTheme.
     */
    @GET("v6/theme/{id}")
    fun getTopicTheme(
                      @Path("id") id: String,
                      @Query("categoryId") categoryId: String,
                      @Query("timestamp") timestamp: Long
    ): Single<Result<TopicTheme>>

    /**
     * limit=6 and channel=gpapp are fixed in the path string, and page and timestamp are appended
     * after them.
     */
    @GET("theme/{themeId}/recommendation/{uid}?limit=6&channel=gpapp")
    fun getThemeRecommendation(@Path("themeId") themeId: String, @Path("uid") uid: String, @Query("page") page: Int, @Query("timestamp") timestamp: Long): Single<Result<ExchangeData>>

    /**
     * channel=gpapp is fixed in the path string.
     */
    @GET("theme/{themeId}/albumList/{uid}?channel=gpapp")
    fun getThemeAlbumList(@Path("themeId") themeId: String, @Path("uid") uid: String): Single<Result<ArrayList<AlbumDetailInfo>>>


    /**
     * Returns the raw JSON tree. Omitted trailing arguments send limit=10, hasAd=false and
     * channel=gpapp.
     */
    @GET("v3/categories/{id}/videos/supportAds")
    fun getVideosWithAd(@Path("id") id: Int, @Query("page") page: Int, @Query("timestamp") timestamp: Long, @Query("limit") limit: Int = 10, @Query("hasAd") hasAd: Boolean = false, @Query("channel") channel: String = "gpapp"): Single<JsonObject>

    /**
     * The typed v2 counterpart of getVideosWithAd. It has no hasAd flag and parses into
     * ShortVideoData.
     */
    @GET("v2/categories/{id}/videos")
    fun getCategoryVideos(
                          @Path("id") id: Int,
                          @Query("page") page: Int,
                          @Query("timestamp") timestamp: Long,
                          @Query("limit") limit: Int = 10,
                          @Query("channel") channel: String = "gpapp"
    ): Single<Result<ShortVideoData>>

    /**
     * Uses the seriesLive path but binds to the same PaidLiveDetailData as getPaidLiveRoomDetail.
     */
    @GET("seriesLive/{id}/detail")
    fun getPaidLiveDetail(@Path("id") id: String): Single<Result<PaidLiveDetailData>>

    @GET("paidLive/{roomId}/detail")
    fun getPaidLiveRoomDetail(@Path("roomId") roomId: String): Single<Result<com.brisazo.data.live.PaidLiveDetailData>>

    /**
     * Takes no arguments and returns a list of PaidLiveCategoryData.
     */
    @GET("paidLive/categories")
    fun getPaidLiveCategories(): Single<Result<MutableList<PaidLiveCategoryData>>>

    /**
     * limit=20 is fixed in the path string, and authorId and page are appended.
     */
    @GET("paidLive/list?limit=20")
    fun getPaidLiveList(@Query("authorId") authorId: String, @Query("page") page: Int): Single<Result<PaidLiveListData>>

    /**
     * Untyped map body, and the reply data is left as Any.
     */
    @POST("paidLive/purchase")
    fun purchasePaidLive(@Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * The room id is an Int here, while most room calls take a String.
     */
    @GET("room/{roomId}/recommendAuthor")
    fun getRoomRecommendAuthors(@Path("roomId") roomId: Int): Single<Result<LiveRecommendAuthors>>

    /**
     * Fetches one live column's details by id.
     */
    @GET("room/column/{id}")
    fun getLiveColumnDetail(@Path("id") id: String): Single<Result<com.brisazo.data.live.LiveColumnDetail>>

    /**
     * Supplies the option groups that filterAlbums takes as input.
     */
    @GET("optiongroup/list")
    fun getFilterOptions(): Single<Result<FilterBoxData>>

    /**
     * The filter criteria travel in a caller-built RequestBody.
     */
    @POST("album/filterByOption")
    fun filterAlbums(@Body body: RequestBody): Single<Result<AlbumData>>

    /**
     * Fetches one album's details by id.
     */
    @GET("album/{id}")
    fun getAlbumDetail(@Path("id") id: String): Single<Result<AlbumDetailInfo>>

    /**
     * Paged by offset and limit rather than page.
     */
    @GET("album/{id}/authors")
    fun getAlbumAuthors(
                        @Path("id") id: String,
                        @Query("offset") offset: Int,
                        @Query("limit") limit: Int
    ): Single<com.brisazo.data.Result<AlbumDetailAuthorData>>

    /**
     * Returns a bare list of ShortVideo for the album.
     */
    @GET("album/{id}/preViewVideos")
    fun getAlbumPreViewVideos(@Path("id") id: String): Single<com.brisazo.data.Result<MutableList<ShortVideo>>>

    /**
     * Takes no arguments and returns a list of AlbumDetailInfo.
     */
    @GET("album/latest")
    fun getLatestAlbums(): Single<com.brisazo.data.Result<MutableList<AlbumDetailInfo>>>

    /**
     * Takes the album id and returns AlbumData.
     */
    @GET("album/{id}/relatedAlbums")
    fun getRelatedAlbums(@Path("id") id: String): Single<com.brisazo.data.Result<AlbumData>>

    /**
     * The user's own albums, paged with page and limit.
     */
    @GET("album/myAlbum")
    fun getMyAlbums(@Query("page") page: Int, @Query("limit") limit: Int): Single<com.brisazo.data.Result<AlbumData>>

    /**
     * The Kotlin parameter videoId fills the {id} placeholder. abc and navigationId default to
     * null and are then left out of the query.
     */
    @GET("v2/videos/{id}/detail")
    fun getVideoInfo(
                     @Path("id") videoId: Long
                     , @Query("abc") abc: String? = null
                     , @Query("navigationId") navigationId: String? = null
    ):
            Single<com.brisazo.data.Result<ShortVideo>>

    /**
     * Overload that omits category. When both overloads accept the same call, Kotlin prefers this
     * one because it leaves fewer defaults unfilled.
     */
    @GET("videos/dynamic")
    fun getDynamicVideos(
                         @Query("videoId") videoId: String,
                         @Query("channel") channel: String = "gpapp",
                         @Query("limit") limit: Int = 1,
                         @Query("isVertical") isVertical: Boolean? = null): Single<com.brisazo.data.Result<ShortVideoData>>

    /**
     * Adds a nullable category filter, which is omitted when null. Otherwise it matches the
     * overload above.
     */
    @GET("videos/dynamic")
    fun getDynamicVideos(
                         @Query("videoId") videoId: String,
                         @Query("channel") channel: String = "gpapp",
                         @Query("limit") limit: Int = 1,
                         @Query("category") category: Int? = null,
                         @Query("isVertical") isVertical: Boolean? = null): Single<Result<ShortVideoData>>

    /**
     * limit defaults to 10 for Kotlin callers.
     */
    @GET("follow-authros/videos")
    fun getFollowVideoList(
                           @Query("page") page: Int,
                           @Query("limit") limit: Int = 10): Single<Result<ShortVideoData>>

    /**
     * type chooses the ranking, and limit defaults to 10.
     */
    @GET("videos/rankList")
    fun getVideoRankList(
                         @Query("type") type: String, @Query("page") page: Int, @Query("limit") limit: Int = 10): Single<com.brisazo.data.Result<ShortVideoData>>

    /**
     * Paged, with limit defaulting to 10.
     */
    @GET("kuaidian/videos")
    fun getKuaiDianVideos(@Query("page") page: Int, @Query("limit") limit: Int = 10): Single<com.brisazo.data.Result<ShortVideoData>>

    /**
     * Paged by offset and limit, not page.
     */
    @GET("playHistory/list")
    fun getPlayHistory(@Query("offset") offset: Int, @Query("limit") limit: Int): Single<com.brisazo.data.Result<PlayHistory>>

    @POST("playHistory/removeAll")
    fun clearPlayHistory(): Single<com.brisazo.data.Result<Any>>

    /**
     * Removes one play history entry, with its Int id in the path.
     */
    @DELETE("playHistory/{id}")
    fun deletePlayHistory(@Path("id") id: Int): Single<com.brisazo.data.Result<Any>>

    /**
     * Keyword album search, with limit defaulting to 10.
     */
    @GET("album/search")
    fun getSerachAlbumList(
                           @Query("page") page: Int,
                           @Query("keyword") keyword: String,
                           @Query("limit") limit: Int = 10): Single<Result<SearchAlbum>>

    /**
     * Serialises CollectionParam as the body.
     */
    @POST("collections")
    fun addCollection(@Body params: CollectionParam): Single<com.brisazo.data.Result<Any>>

    /**
     * A null targetType is left out of the query string.
     */
    @GET("v2/collections")
    fun getCollections(
                       @Query("targetType") targetType: String?,
                       @Query("page") page: Int,
                       @Query("limit") limit: Int
    ): Single<com.brisazo.data.Result<CollectionResult>>

    @HTTP(method = "DELETE", path = "collections", hasBody = true)
    fun deleteCollections(@Body body: RequestBody): Single<com.brisazo.data.Result<Any>>

    /**
     * Untyped map body, and the result is bound to PdfCollectStatus.
     */
    @POST("collections/check")
    fun checkPdfCollectStatus(@Body params: HashMap<String, Any>): Single<com.brisazo.data.Result<PdfCollectStatus>>

    /**
     * Untyped map body posted to the PDF collection path.
     */
    @POST("collections/pdf")
    fun postPdfCollection(@Body params: HashMap<String, Any>): Single<com.brisazo.data.Result<Any>>

    /**
     * Same path as the map-based postReport, but the caller supplies the encoded body and its
     * media type.
     */
    @POST("report")
    fun postReport(@Body body: RequestBody): Single<com.brisazo.data.Result<Any>>

    /**
     * A null entrySecret is left out of the form, so the server receives an empty form body.
     */
    @FormUrlEncoded
    @POST("groupChat/{id}/join")
    fun joinGroupChat(@Path("id") id: String, @Field("entrySecret") entrySecret: String?): Single<com.brisazo.data.Result<Any>>

    /**
     * POST with no body to the group's leave path.
     */
    @POST("groupChat/{id}/leave")
    fun leaveGroupChat(@Path("id") id: String): Single<com.brisazo.data.Result<Any>>

    /**
     * @param id roomId
     */
    @GET("room/program/{roomId}/detail")
    fun getLiveProgramDetail(@Path("roomId") id: Int, @Query("tapeId") tapeId: Int?): Single<com.brisazo.data.Result<com.brisazo.data.live.LiveProgram>>

    /**
     * RxJava form of the same POST that the suspend orderRoomPrograms sends.
     */
    @POST("room/programList/order")
    fun submitRoomProgramOrder(@Body params: HashMap<String, Any>): Single<com.brisazo.data.Result<com.brisazo.data.live.LiveProgram>>

    /**
     * Suspend function that throws on a non-2xx response instead of wrapping the failure in an
     * error emission.
     */
    @GET("room/program/{programId}")
    suspend fun getLiveProgram(@Path("programId") programId: String): Result<LiveProgram>

    /**
     * Coroutine variant of [submitRoomProgramOrder].
     */
    @POST("room/programList/order")
    suspend fun orderRoomPrograms(@Body params: HashMap<String, Any>): Result<LiveProgram>

    /**
     * Note the parameter order: limit comes before page, unlike most paged calls here.
     */
    @GET("operation/liveTheme/list")
    fun getLiveThemeList(
                         @Query("limit") limit: Int, @Query("page") page: Int): Single<com.brisazo.data.Result<PagerListResult<com.brisazo.data.live.ThemeLive>>>


    /**
     * The theme id is sent as the liveThemeId query value.
     */
    @GET("livetheme/detail")
    fun getLiveSpecialDetail(@Query("liveThemeId") liveThemeId: String): Single<com.brisazo.data.Result<com.brisazo.data.live.LiveSpecialDetail>>

    /**
     * limit defaults to 10, and the reply shares the MessagesList model with getMessages.
     */
    @GET("messages/appNotice")
    fun getNovelty(@Query("page") page: Int, @Query("type") type: String, @Query("limit") limit: Int = 10): Single<Result<MessagesList>>


    /**
     * Takes no arguments and returns a list of AuthorNotice.
     */
    @GET("messages/authorNotice/scrollList")
    fun getAuthorNotices(): Single<Result<MutableList<AuthorNotice>>>

    /**
     * Permissions are looked up by authorUid as a query value.
     */
    @GET("author/operation/permissions")
    fun getAuthorPermissions(@Query("authorUid") authorUid: String): Single<Result<AuthorPermissions>>

    /**
     * Takes the topic id as an Int and returns TopicRecord.
     */
    @GET("topic/{id}/recording")
    fun getTopicRecording(@Path("id") id: Int): Single<Result<TopicRecord>>

    /**
     * Returns raw JSON, and a null tabType is omitted from the query.
     */
    @GET("topic/content/flow")
    fun getTopicContentFlow(@Query("topicId") topicId: String, @Query("tabType") tabType: Int?, @Query("page") page: Int, @Query("limit") limit: Int): Single<JsonObject>

    /**
     * Keyword topic search, paged with page and limit.
     */
    @GET("topic/search")
    fun searchTopics(@Query("keyword") keyword: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<SearchTopicResult>>

    /**
     * The data is bound to the Activity model.
     */
    @GET("tag/{tagId}/recording")
    fun getTagRecording(@Path("tagId") tagId: String): Single<com.brisazo.data.Result<com.brisazo.data.Activity>>

    /**
     * Takes no arguments and returns MonitorPlay.
     */
    @GET("activity/task/monitored")
    fun getMonitoredTask(): Single<com.brisazo.data.Result<com.brisazo.data.video.MonitorPlay>>

    /**
     * Serialises CompleteTaskReq as the body and returns CompleteTaskRes.
     */
    @POST("activity/completeTask")
    fun completeActivityTask(@Body body: CompleteTaskReq): Single<Result<CompleteTaskRes>>

    /**
     * A null extension is left out, which leaves the form body empty.
     */
    @FormUrlEncoded
    @POST("videos/vouchers")
    fun createVoucher(@Field("extension") extension: String?): Single<Result<Voucher>>

    @PUT("videos/vouchers/{id}/refresh")
    fun refreshVoucher(@Path("id") id: String?): Single<Result<Voucher>>

    /**
     * Used with getMyGoodsRating, getGoodsRatingList, postGoodsRating and updateGoodsRating, all
     * keyed by the same Int targetType/targetId pair.
     */
    @GET("goodsRating/ratingInfo")
    fun getGoodsRatingInfo(
                           @Query("targetType") targetType: Int,
                           @Query("targetId") targetId: Int
    ): Single<Result<Appraise>>


    /**
     * Returns the caller's own rating as AppraiseData, the same model that create and update
     * return.
     */
    @GET("goodsRating/myRating")
    fun getMyGoodsRating(
                         @Query("targetType") targetType: Int,
                         @Query("targetId") targetId: Int
    ): Single<Result<AppraiseData>>

    /**
     * Fetches one article by its Int id.
     */
    @GET("article/{id}")
    fun getArticleDetail(
                         @Path("id") id: Int
    ): Single<Result<Article>>

    /**
     * Creates a rating from an untyped map, and updateGoodsRating edits one by id.
     */
    @POST("goodsRating")
    fun postGoodsRating(
                        @Body params: HashMap<String, Any>): Single<Result<AppraiseData>>

    /**
     * limit defaults to 20 for Kotlin callers.
     */
    @GET("goodsRating/list")
    fun getGoodsRatingList(
                           @Query("targetType") targetType: Int,
                           @Query("targetId") targetId: Int,
                           @Query("page") page: Int,
                           @Query("limit") limit: Int = 20
    ): Single<Result<Appraise>>

    /**
     * The rating id goes in the path and the changed fields in the map body.
     */
    @PUT("goodsRating/{id}")
    fun updateGoodsRating(@Path("id") id: Int, @Body params: HashMap<String, Any>): Single<Result<AppraiseData>>

    /**
     * The video id is a String here, unlike the Long taken by getVideoAlbums.
     */
    @GET("video/{videoId}/album/recommendation")
    fun getVideoAlbumRecommendation(
                                    @Path("videoId") videoId: String
    ):
            Single<com.brisazo.data.Result<AlbumDetailInfo>>

    /**
     * type is sent as a query value, and the result is a list of HotStock.
     */
    @GET("v2/tag/recommend/stock")
    fun getRecommendStocks(@Query("type") type: String): Single<com.brisazo.data.Result<MutableList<HotStock>>>

    /**
     * Takes no arguments and returns a list of StockCategory.
     */
    @GET("recommend/stock/category")
    fun getRecommendStockCategories(): Single<com.brisazo.data.Result<MutableList<StockCategory>>>

    /**
     * Searches both stocks and sectors with one keyword.
     */
    @GET("tag/search/stockAndSector")
    fun searchStockAndSector(@Query("keyword") keyword: String): Single<com.brisazo.data.Result<StockSearchTag>>

    /**
     * Takes a keyword and returns SearchAll.
     */
    @GET("composite/search")
    fun searchComposite(@Query("keyword") keyword: String): Single<com.brisazo.data.Result<SearchAll>>

    /**
     * Fetches one promotion by its Int id.
     */
    @GET("promotion/{id}/detail")
    fun getPromotionDetail(@Path("id") id: Int): Single<com.brisazo.data.Result<com.brisazo.data.album.Promotion>>

    /**
     * Serialises StartAppParam as the body.
     */
    @POST("user/startApp")
    fun reportAppStart(@Body body: StartAppParam): Single<com.brisazo.data.Result<Any>>

    /**
     * The return type is Completable, not Single, so no response body is parsed into a Result here.
     */
    @POST("api/idfa/upload")
    fun uploadIdfa(@Body body: AdvertisementIdParam): Completable

    /**
     * Takes no arguments and returns SearchPageData.
     */
    @GET("v2/search/index")
    fun getSearchIndex(): Single<com.brisazo.data.Result<SearchPageData>>

    /**
     * Kotlin callers that omit arguments send type=1, page=50 and index=0.
     */
    @GET("public/tag/groups")
    fun getTagCategories(
                         @Query("type") type: Int = 1,
                         @Query("page") page: Int = 50,
                         @Query("index") index: Int = 0): Single<com.brisazo.data.Result<TagCategoryResult>>

    /**
     * Fetches one tag's details by id.
     */
    @GET("tags/{tagId}")
    fun getTagDetail(
                     @Path("tagId") tagId: String
    ): Single<com.brisazo.data.Result<com.brisazo.data.tag.TagDetailInfo>>

    /**
     * Keyword search over paid live, paged with page and limit.
     */
    @GET("paidLive/search")
    fun searchPaidLive(@Query("keyword") keyword: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<SearchPaidLiveResult>>

    /**
     * Keyword article search, paged with page and limit.
     */
    @GET("article/search")
    fun searchArticles(@Query("keyword") keyword: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<ArticleData>>

    /**
     * A user's playbacks, paged with page and limit.
     */
    @GET("v3/live/author/tape/{userId}")
    fun getAuthorPlaybacks(
                           @Path("userId") userId: String,
                           @Query("page") page: Int,
                           @Query("limit") limit: Int
    ): Single<com.brisazo.data.Result<com.brisazo.data.live.NLivePlayback>>

    /**
     * The Kotlin parameter videoId is sent as the tapeId query value, and a null value drops it
     * from the URL.
     */
    @GET("v2/room/{id}")
    fun getLiveRoomDetail(
                          @Path("id") id: String,
                          @Query("tapeId") videoId: String?
    ): Single<com.brisazo.data.Result<NLiveAnchor>>

    /**
     * Paged list bound to a list of NLiveAnchor.
     */
    @GET("room/personal")
    fun getPersonalRooms(
                         @Query("page") page: Int, @Query("limit") limit: Int): Single<com.brisazo.data.Result<MutableList<NLiveAnchor>>>

    /**
     * shouldComment is required, and limit defaults to 20.
     */
    @GET("consume/listV5")
    fun getConsumeList(
                       @Query("shouldComment") shouldComment: Boolean,
                       @Query("page") page: Int,
                       @Query("limit") limit: Int = 20
    ): Single<com.brisazo.data.Result<ConsumeData>>

    /**
     * Fetches one order by id.
     */
    @GET("consume/{id}/simple")
    fun getConsumeOrder(@Path("id") id: String): Single<Result<ConsumeOrder>>

    /**
     * Both userId in the path and roomId in the query are required.
     */
    @GET("room/userInfo/{userId}")
    fun getRoomAnchorInfo(
                          @Path("userId") userId: String,
                          @Query("roomId") roomId: String
    ): Single<Result<com.brisazo.data.main.AnchorInfo>>

    /**
     * Returns the same AnchorInfo model as getRoomAnchorInfo, without a room context.
     */
    @GET("author/user/{userId}")
    fun getAuthorInfo(@Path("userId") userId: String): Single<com.brisazo.data.Result<com.brisazo.data.main.AnchorInfo>>

    /** Tells the server the user was sent to rate the app in the store. */
    @POST("user/appScore")
    fun reportAppScore(): Single<Result<Any?>>

    /** The signed auth string (authStr) the Alipay SDK's AuthTask takes. */
    @GET("user/alipayAuthInfo")
    fun getAlipayAuthInfo(): Observable<Result<Map<String, String>>>

    /**
     * Form-encoded: code and force are both always sent, with force as the text true or false.
     */
    @FormUrlEncoded
    @POST("user/bindWechatV2")
    fun bindWechat(@Field("code") code: String, @Field("force") force: Boolean): Single<com.brisazo.data.Result<BindWechatData>>

    /**
     * POST with no body.
     */
    @POST("user/unbindWechat")
    fun unbindWechat(): Single<com.brisazo.data.Result<Any>>

    /**
     * @param cid getui client id
     */
    @FormUrlEncoded
    @POST("getui/bind")
    fun bindGetuiCid(@Field("cid") cid: String, @Field("userId") userId: String): Single<com.brisazo.data.Result<Any>>

    /**
     * Paged by page and limit, with no keyword parameter.
     */
    @GET("article/etf/search")
    fun searchEtfArticles(
                          @Query("page") page: Int,
                          @Query("limit") limit: Int): Single<Result<ArticleData>>

    /**
     * Takes no arguments and returns a list of DailyTaskInfo.
     */
    @GET("v2/points/dailyTask/info")
    fun getDailyTaskInfo(): Single<Result<List<DailyTaskInfo>>>

    /**
     * Serialises IntegralTask as the body, and the reply data is an untyped map.
     */
    @POST("points/completeDailyTask")
    fun completeDailyTask(@Body params: IntegralTask): Single<Result<HashMap<String, Any>>>

    /**
     * @param uid userId
     */
    @GET("v2/follows/{uid}/myFollows/all")
    fun getAllFollowsV2(@Path("uid") uid: String): Single<Result<MutableList<Attention>>>

    /**
     * @param uid userId
     */
    @GET("follows/{uid}/myFollows/all")
    fun getAllFollows(@Path("uid") uid: String): Single<Result<MutableList<Attention>>>

    /**
     * @param uid userId
     */
    @GET("v2/author/{userId}/indexList")
    fun getAnchorAllData(@Path("userId") uid: String, @Query("timestamp") timestamp: Long?, @Query("limit") limit: Int = 10): Single<JsonObject>

    /**
     * Untyped map body, and the reply data is left as Any.
     */
    @POST("author/index/top")
    fun setAuthorIndexTop(@Body params: HashMap<String, Any>): Single<Result<Any>>


    /**
     * Takes no arguments and returns UserInfoAuditState.
     */
    @GET("user/infoAudit/latest/status")
    fun getUserInfoAuditStatus(): Single<Result<UserInfoAuditState>>

    /**
     * Takes no arguments and returns a list of RatingTag.
     */
    @GET("goodsRating/quickTags")
    fun getRatingQuickTags(): Single<Result<List<RatingTag>>>

    /**
     * Every field defaults to null and null fields are left out of the form, so callers send only
     * the channel values they pass. A call with no arguments posts an empty form.
     */
    @FormUrlEncoded
    @PUT("v2/user/channel")
    fun updateUserChannel2(@Field("openInstallCode") openInstallCode: String? = null,
                           @Field("pasteCode") pasteCode: String? = null,
                           @Field("pasteUrl") pasteUrl: String? = null,
                           @Field("marketCode") marketCode: String? = null,
                           @Field("searchKeywordChannelCode") searchKeywordChannelCode: String? = null
    ): Single<Result<Any>>

    /**
     * Looks up status by distinctId as a query value.
     */
    @GET("v2/user/onlineStatus")
    fun getOnlineStatus(@Query("distinctId") distinctId: String): Single<Result<OnlineStatus>>

    /**
     * Removes the session given in the path.
     */
    @POST("session/{sessionId}/remove")
    fun removeSession(@Path("sessionId") sessionId: String?): Single<Result<Any>>

    /**
     * createdAt may be null here and is then omitted, while the v2 getChatList requires it.
     */
    @GET("session/chat/list/new")
    fun getChatListNew(
                       @Query("withUser") withUser: String,
                       @Query("createdAt") createdAt: String?,
                       @Query("limit") limit: Int
    ):
            Single<Result<ChatResult>>

    /**
     * v2 counterpart of getChatListNew, in which createdAt is always sent.
     */
    @GET("v2/session/chat/list")
    fun getChatList(
                    @Query("withUser") withUser: String,
                    @Query("createdAt") createdAt: String,
                    @Query("limit") limit: Int
    ):
            Single<Result<ChatResult>>

    /**
     * Serialises SendChatParam as the body and returns the stored ChatRecord.
     */
    @POST("chat")
    fun sendChat(@Body body: SendChatParam): Single<Result<com.brisazo.data.chat.ChatRecord>>

    /**
     * Deletes one chat message by its Int id.
     */
    @DELETE("chat/{chatId}")
    fun deleteChat(@Path("chatId") chatId: Int): Single<Result<Any>>

    /**
     * POST with no body, so Retrofit sends an empty body.
     */
    @POST("session/{sessionId}/read")
    fun markSessionRead(
                        @Path("sessionId") sessionId: String
    ):
            Single<Result<Any>>

    /**
     * Takes no arguments and returns a list of MyCourseItem.
     */
    @GET("album/learn/record")
    fun getLearnRecords(): Single<Result<MutableList<MyCourseItem>>>

    /**
     * limit defaults to 20 for Kotlin callers.
     */
    @GET("videos/search")
    fun getSearchVideo(
                       @Query("page") page: Int,
                       @Query("keyword") keyword: String,
                       @Query("limit") limit: Int = 20): Single<Result<SearchResultVideoBaseData>>


    /**
     * This returns Completable, so the response body is not read into a Result.
     */
    @POST("v2/share")
    fun shareRecord(@Body body: ShareRecord): Completable

    /**
     * isTourist is an Int, not a Boolean, and is sent as decimal text.
     */
    @FormUrlEncoded
    @POST("user/download/channel")
    fun reportDownloadChannel(@Field("isTourist") isTourist: Int, @Field("channel") channel: String): Single<Result<Any>>

    /**
     * Takes no arguments and returns CountInfo.
     */
    @GET("v2/user/countInfo")
    fun getUserCountInfo(): Single<Result<CountInfo>>

    /**
     * Supplies the category ids that getRecommendFollow takes in its path.
     */
    @GET("authors/categories/index")
    fun getFollowCategories(): Single<Result<MutableList<FollowCategory>>>

    /**
     * This endpoint names its page size pageSize rather than limit, and it defaults to 20.
     */
    @GET("v2/authors/categories/{id}/authors")
    fun getRecommendFollow(
                           @Path("id") id: Int,
                           @Query("page") page: Int,
                           @Query("pageSize") pageSize: Int = 20): Single<Result<RecommendFollow>>

    /**
     * limit defaults to 10 for Kotlin callers.
     */
    @GET("authors/popularAuthors")
    fun getPopularAuthors(
                          @Query("page") page: Int,
                          @Query("limit") limit: Int = 10): Single<Result<FollowPopular>>

    /**
     * PUT with no body. leaveRoom uses the same shape for the matching exit.
     */
    @PUT("room/{id}/join")
    fun joinRoom(@Path("id") id: String): Single<Result<Any>>

    /**
     * PUT with no body, the counterpart of joinRoom.
     */
    @PUT("room/{id}/leave")
    fun leaveRoom(@Path("id") id: String): Single<Result<Any>>

    /**
     * limit defaults to 20 for Kotlin callers.
     */
    @GET("user/author/search")
    fun getSearchUser(@Query("keyword") keyword: String, @Query("page") page: Int, @Query("limit") limit: Int = 20): Single<Result<SearchResultAnchor>>

    /**
     * Returns related authors as an ArrayList of RoomAuthor.
     */
    @GET("author/{authorUid}/relateRecommend")
    fun getRelateRecommendAuthors(@Path("authorUid") authorUid: String): Single<Result<ArrayList<RoomAuthor>>>

    /**
     * The caller's path value is URL-encoded into the segment between td/ and /list, and limit
     * defaults to 20.
     */
    @GET("td/{path}/list")
    fun getTDNewsReportList(@Path("path") path: String, @Query("page") page: Int, @Query("limit") limit: Int = 20): Single<Result<TDNewsListData>>

    /**
     * Paged by index and page, like getAnchorFollows.
     */
    @GET("v2/follows/{uid}/myFans")
    fun getAnchorFans(
                      @Path("uid") uid: String,
                      @Query("index") index: Int,
                      @Query("page") page: Int): Single<Result<List<AnchorAttentionInfo>>>


    /**
     * Caller-built RequestBody.
     */
    @POST("follows/tag")
    fun followTag(@Body body: RequestBody): Single<Result<Any>>

    /**
     * Sends a whole count of likes in one form POST.
     */
    @FormUrlEncoded
    @POST("room/{id}/like/batch")
    fun likeRoomBatch(@Path("id") id: String, @Field("count") count: Int): Single<Result<Any>>

    /**
     * Takes no arguments and returns VideoConfiguration.
     */
    @GET("v2/miniVideo/page")
    fun getMiniVideoConfiguration(): Single<Result<VideoConfiguration>>

    /**
     * lastStartAt is required, a null latestId is omitted, and limit defaults to 20.
     */
    @GET("room/comments/list")
    fun getCommentListOfLive2(
            @Query("roomId") roomId: Int,
            @Query("lastStartAt") lastStartAt: String,
            @Query("latestId") latestId: Int?,
            @Query("limit") limit: Int = 20): Single<Result<List<NComment>>>

    /**
     * Fetches one comment by its Int id under the v2 path.
     */
    @GET("v2/comments/{id}")
    fun getCommentDetail(@Path("id") id: Int): Single<Result<NewComment>>

    /**
     * Paged comments for one topic, with limit passed before page.
     */
    @GET("v3/topic/{tid}/comments")
    fun getTopicComments(@Path("tid") tid: Int, @Query("limit") limit: Int, @Query("page") page: Int): Single<Result<SquareComment>>

    /**
     * An author's articles, returned in the generic PagerListResult wrapper.
     */
    @GET("author/{userId}/articles")
    fun getAuthorArticles(@Path("userId") userId: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<PagerListResult<Article>>>

    /**
     * Fetches one group chat's room info by id.
     */
    @GET("groupChat/{id}")
    fun getGroupChatRoomInfo(@Path("id") id: String): Single<Result<GroupChatRoomInfo>>

    /**
     * Latitude and longitude are strings, so the caller chooses their text format.
     */
    @FormUrlEncoded
    @PUT("user/location")
    fun updateUserLocation(@Field("latitude") latitude: String, @Field("longitude") longitude: String): Single<Result<User>>

    /**
     * Both Boolean flags are always sent, as true or false.
     */
    @FormUrlEncoded
    @POST("points/clickNewbieTask")
    fun clickNewbieTask(@Field("isZhanfa") isZhanfa: Boolean, @Field("isFinishCoupon") isFinishCoupon: Boolean): Single<Result<NewbieGift>>

    /**
     * A null id is left out of the form body.
     */
    @FormUrlEncoded
    @POST("album/cs/visit")
    fun recordAlbumVisit(@Field("id") id: String?): Single<Result<Any>>

    /**
     * Takes no arguments and returns FollowAnchorInfo.
     */
    @GET("author/followRecommend")
    fun getFollowRecommendAnchors(): Single<Result<FollowAnchorInfo>>

    /**
     * Looked up by authorUid in the path.
     */
    @GET("authorColumn/{authorUid}")
    fun getAuthorColumnSubscription(@Path("authorUid") authorUid: String): Single<Result<AnchorColumnSubscription>>

    /**
     * Follows a topic with a form POST. Unfollowing goes through unfollowTopic as a DELETE with a
     * map body.
     */
    @FormUrlEncoded
    @POST("follow/topic")
    fun followTopic(@Field("topicId") topicId: Int): Single<Result<Any>>

    /**
     * Each map entry becomes a query value, and Retrofit rejects null keys or values.
     */
    @GET("live/gifts/list")
    fun getGiftList(@QueryMap params: HashMap<String, Any>): Single<Result<GiftList>>

    /**
     * RxJava form of the PUT that followRoomSuspend also sends.
     */
    @PUT("room/{id}/follow")
    fun followRoom(@Path("id") id: String, @Body body: FollowRoom): Single<Result<FollowResponse>>

    /**
     * Coroutine variant of [followRoom].
     */
    @PUT("room/{id}/follow")
    suspend fun followRoomSuspend(@Path("id") id: String, @Body body: FollowRoom): Result<FollowResponse>

    /**
     * RxJava form of getHotSearchKeywordsSuspend, with the same path and result type.
     */
    @GET("search/recommendation/kwd")
    fun getHotSearchKeywords(): Single<Result<List<HotSearch>>>

    /**
     * Coroutine variant of [getHotSearchKeywords].
     */
    @GET("search/recommendation/kwd")
    suspend fun getHotSearchKeywordsSuspend(): Result<List<HotSearch>>

    /**
     * Takes a required startTime and returns MessagesList.
     */
    @GET("v5/messages/notice")
    fun getNoticeMessages(@Query("startTime") startTime: String): Single<Result<MessagesList>>

    /**
     * Returns a string map from a different path than getAlipayAuthInfo, and as a Single rather
     * than an Observable.
     */
    @GET("ali/authInfo")
    fun getAliAuthInfo(): Single<Result<Map<String, String>>>

    /**
     * The jump data is an untyped string-to-Int map.
     */
    @GET("videos/{id}/jump")
    fun getVideoJump(@Path("id") id: Long): Single<Result<Map<String, Int>>>

    /**
     * type=DAY_HOT is fixed in the path string.
     */
    @GET("hotAuthorRank/ranks?type=DAY_HOT")
    fun getDayHotAuthorRank(): Single<Result<List<HotAuthorRankData>>>

    /**
     * isCombo and comboNo tie several sends into one combo that finishGiftCombo later closes with
     * the same roomId, giftId and comboNo. A null password or hbTaskId is left out of the form.
     */
    @FormUrlEncoded
    @POST("live/gifts/give")
    fun giveGift(
            @Field("authorId") authorId: String,
            @Field("roomId") roomId: String,
            @Field("giftId") giftId: String,
            @Field("isCombo") isCombo: Boolean,
            @Field("comboNo") comboNo: String,
            @Field("nums") nums: Int,
            @Field("password") password: String?,
            @Field("hbTaskId") hbTaskId: Int?): Single<Result<Any>>

    /**
     * Checked by followId as a query value, and the result is bound to UnFollowCheck.
     */
    @GET("follows/unFollowCheck")
    fun checkUnFollow(@Query("followId") followId: String): Single<Result<UnFollowCheck>>

    /**
     * Paged with page and limit, and the result is bound to ActivityData.
     */
    @GET("recording/list/v2")
    fun getActivityRecordings(@Query("page") page: Int, @Query("limit") limit: Int): Single<Result<ActivityData>>

    /**
     * credits=10 is fixed in the path string.
     */
    @GET("points/db/direct?credits=10")
    fun getPointsMallUrl(): Single<Result<PointsMallUrl>>

    /**
     * Read side of the group push state that updateGroupChatPushState writes with the same
     * PushState model.
     */
    @GET("app/push/groupChat/{groupId}/config")
    fun getGroupChatPushState(@Path("groupId") groupId: Int): Single<Result<PushState>>

    /**
     * Counts are looked up by userId as a query value.
     */
    @GET("user/followcount")
    fun getFollowCount(@Query("userId") userId: String): Single<Result<FollowCount>>

    /**
     * limit=20 is fixed in the path, and only page is appended.
     */
    @GET("winning/records?limit=20")
    fun getWinningRecords(@Query("page") page: Int): Single<Result<WinningRecords>>

    /**
     * Writes the follow push config with a caller-built body and returns NotifyAuthor, the model
     * getFollowPushConfig reads.
     */
    @PUT("app/push/follow/config")
    fun updateFollowPushConfig(@Body body: RequestBody): Single<Result<NotifyAuthor>>

    @HTTP(method = "DELETE", path = "follow/topic", hasBody = true)
    fun unfollowTopic(@Body params: HashMap<String, Int>): Single<Result<Any>>

    /**
     * limit defaults to 20 for Kotlin callers.
     */
    @GET("v2/room/list/follow")
    fun getFollowVideo(@Query("page") page: Int, @Query("limit") limit: Int = 20): Single<Result<LiveFollowData>>

    /**
     * Serialises VideoViewRecord as the body.
     */
    @POST("videos/play/record")
    fun recordVideoPlay(@Body record: VideoViewRecord): Single<Result<Any>>

    /**
     * Paged by page and index.
     */
    @GET("room/{id}/columns")
    fun getLiveColumns(@Path("id") id: String, @Query("page") page: Int, @Query("index") index: Int): Single<Result<LiveColumnData>>

    /**
     * The follow id goes in the path.
     */
    @GET("app/push/follow/{followId}/config")
    fun getFollowPushConfig(@Path("followId") followId: String): Single<Result<NotifyAuthor>>

    /**
     * Likes a tape with a POST, where the comment and post like calls use PUT.
     */
    @POST("tapes/{id}/like")
    fun likeTape(@Path("id") id: Long, @Body body: RequestBody): Single<Result<Any>>

    /**
     * The timestamp is a Long sent as decimal text in the form.
     */
    @FormUrlEncoded
    @PUT("groupChat/{groupId}/updateNoticeCheckTime")
    fun updateGroupNoticeCheckTime(@Path("groupId") groupId: Int, @Field("lastNoticeTimestamp") lastNoticeTimestamp: Long): Single<Result<Any>>

    /**
     * Untyped map body, and the reply data is left as Any.
     */
    @POST("order/purchase")
    fun purchaseOrder(@Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * limit defaults to 10, and null videoId or direction are left out of the query.
     */
    @GET("v2/album/{id}/videos")
    fun getAlbumDetailVideoV2List(
            @Path("id") id: String,
            @Query("limit") limit: Int = 10,
            @Query("videoId") videoId: Int? = null,
            @Query("direction") direction: String? = null): Single<Result<ShortVideoData>>

    /**
     * Chosen comments come back as a plain list, with limit before page.
     */
    @GET("v3/topic/{topicId}/comments/chosen")
    fun getTopicChosenComments(@Path("topicId") topicId: Int, @Query("limit") limit: Int, @Query("page") page: Int): Single<Result<List<NewComment>>>

    /**
     * A null verifyCode is left out, and distinctId is always sent.
     */
    @FormUrlEncoded
    @POST("v2/user/closeAccount")
    fun closeAccount(@Field("distinctId") distinctId: String, @Field("verifyCode") verifyCode: String?): Single<Result<Any>>

    /**
     * POST with no body, so Retrofit sends an empty body.
     */
    @POST("public/captcha")
    fun getPicVerifyCode(): Single<Result<PicVerifyCodeData>>

    /**
     * Paged square comments, with limit before page.
     */
    @GET("v2/comments/square/list")
    fun getSquareComments(@Query("limit") limit: Int, @Query("page") page: Int): Single<Result<AllTopicComment>>

    /**
     * type is passed as a query value.
     */
    @GET("room/{authorId}/authorLeaderboard")
    fun getAuthorLeaderboard(@Path("authorId") authorId: String, @Query("type") type: String): Single<Result<LiveAnchorRank>>

    /**
     * The single map value holds a list, which the converter serialises as an array.
     */
    @POST("batch/follows")
    fun batchFollow(@Body params: HashMap<String, List<String>>): Single<Result<Any>>

    /**
     * Paged by index and page, like getAnchorFans.
     */
    @GET("v2/follows/{uid}/myFollows")
    fun getAnchorFollows(@Path("uid") uid: String, @Query("index") index: Int, @Query("page") page: Int): Single<Result<List<AnchorAttentionInfo>>>

    /**
     * Closes the combo that giveGift opened, using the same three identifiers.
     */
    @FormUrlEncoded
    @POST("live/gifts/comboOver")
    fun finishGiftCombo(@Field("roomId") roomId: String, @Field("giftId") giftId: String, @Field("comboNo") comboNo: String): Single<Result<Any>>

    /**
     * Takes no arguments and returns Credentials.
     */
    @GET("util/sts/credentials")
    fun getStsCredentials(): Single<Result<Credentials>>

    /**
     * Fixed type=quanziSuspension, and the circle id goes in qId.
     */
    @GET("appmanage/banner?type=quanziSuspension")
    fun getCircleSuspensionBanners(@Query("qId") qId: String): Single<Result<List<NLiveBanner>>>

    /**
     * The user id goes in the path, and the result is bound to AnchorCountInfo.
     */
    @GET("v2/author/userCounts/{userId}")
    fun getAnchorCountInfo(@Path("userId") userId: String): Single<Result<AnchorCountInfo>>

    /**
     * Takes no arguments and returns a list of RewardProduct.
     */
    @GET("rewardProduct/list")
    fun getRewardProducts(): Single<Result<List<RewardProduct>>>

    /**
     * Looked up by authorUid as a query value, and the result is bound to FansClub.
     */
    @GET("v2/author/fansClubInfo")
    fun getFansClubInfo(@Query("authorUid") authorUid: String): Single<Result<FansClub>>

    /**
     * Takes no arguments and returns NewbieGift, the same model as clickNewbieTask.
     */
    @GET("points/getNewbieGift")
    fun getNewbieGift(): Single<Result<NewbieGift>>

    /**
     * Sends a map of Int values and gets back a list of ChestStatus.
     */
    @PUT("live/chestStatus")
    fun updateChestStatus(@Body params: HashMap<String, Int>): Single<Result<List<ChestStatus>>>

    /**
     * A null password is left out of the form body.
     */
    @FormUrlEncoded
    @POST("dynamicProduct/consume")
    fun consumeDynamicProduct(@Field("dynamicId") dynamicId: String, @Field("password") password: String?): Single<Result<Any>>

    /**
     * The product id is an Int query value.
     */
    @GET("v2/coupon/productRelateCoupons")
    fun getProductRelateCoupons(@Query("consumeProductId") consumeProductId: Int): Single<Result<CouponResult>>

    /**
     * Returns raw JSON, a null timestamp is omitted, and limit defaults to 10.
     */
    @GET("v2/userDynamics/list")
    fun getAnchorDynamiclData(@Query("userId") userId: String, @Query("timestamp") timestamp: Long?, @Query("limit") limit: Int = 10): Single<JsonObject>

    /**
     * Serialises SubParam as the body for the album given in the path.
     */
    @POST("album/{id}/follow")
    fun followAlbum(@Path("id") id: String, @Body params: SubParam): Single<Result<Any>>

    /**
     * Same PwdParam body as the payment password calls, but sent to the login password path.
     */
    @POST("user/loginPwd")
    fun setLoginPassword(@Body params: PwdParam): Single<Result<Any>>

    /**
     * lastCheckedAt is a required string, and the reply is an untyped map.
     */
    @GET("theme/{id}/checkUpdate")
    fun checkThemeUpdate(@Path("id") id: String, @Query("lastCheckedAt") lastCheckedAt: String): Single<Result<Map<String, Any>>>

    /**
     * Caller-built RequestBody.
     */
    @PUT("app/push/config")
    fun updatePushConfig(@Body body: RequestBody): Single<Result<Any>>

    /**
     * A live column's videos, paged with page and limit.
     */
    @GET("room/column/{id}/videos")
    fun getLiveColumnVideos(@Path("id") id: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<ShortVideoData>>

    /**
     * The Kotlin parameter videoId fills the {vid} placeholder.
     */
    @POST("like/video/{vid}")
    fun likeVideo(@Path("vid") videoId: Long, @Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * Serialises VoteParams for the vote given in the path.
     */
    @POST("user/votes/{voteId}")
    fun vote(@Path("voteId") voteId: Int, @Body params: VoteParams): Single<Result<Any>>

    /**
     * Takes the topic id as an Int.
     */
    @GET("v3/topic/info/{tid}")
    fun getTopicInfo(@Path("tid") tid: Int): Single<Result<NewTopic>>

    /**
     * Unversioned counterpart of getAnchorFollows, passing page before index and returning
     * Attention.
     */
    @GET("follows/{uid}/myFollows")
    fun getFollows(@Path("uid") uid: String, @Query("page") page: Int, @Query("index") index: Int): Single<Result<List<Attention>>>

    /**
     * Returns raw JSON. dataType has no default even though it follows a defaulted limit, so a
     * Kotlin caller that skips limit must name dataType. Null exceptAdIds and categoryId are
     * omitted.
     */
    @GET("v2/theme/{themeId}/infoFlow")
    fun getInfoFlowOfTheme(
            @Path("themeId") themeId: Int,
            @Query("page") page: Int,
            @Query("timestamp") timestamp: Long,
            @Query("limit") limit: Int = 10,
            @Query("dataType") dataType: String?,
            @Query("channel") channel: String = "gpapp",
            @Query("showRecommendAuthors") showRecommendAuthors: Int = 0,
            @Query("exceptAdIds") exceptAdIds: String? = null,
            @Query("categoryId") categoryId: String? = null): Single<JsonObject>

    /**
     * Each map entry becomes a query value, and Retrofit rejects null keys or values.
     */
    @GET("consume/product/detail")
    fun getConsumeProductDetail(@QueryMap params: HashMap<String, Any>): Single<Result<ConsumeProduct>>

    /**
     * Takes no arguments and returns a list of LivePlan.
     */
    @GET("live/programlist/recommend")
    fun getRecommendLivePlans(): Single<Result<List<LivePlan>>>

    /**
     * limit comes first and has a default while timestamp does not, so a caller that relies on the
     * default must pass timestamp by name.
     */
    @GET("attention/infoFlow")
    fun getInfoFlowOfFollowPage(
            @Query("limit") limit: Int = 10,
            @Query("timestamp") timestamp: Long?,
            @Query("channel") channel: String = "gpapp",
            @Query("exceptAdIds") exceptAdIds: String? = null): Single<JsonObject>

    /**
     * An author's albums, paged with page and limit.
     */
    @GET("v2/author/{authorUid}/albums")
    fun getAuthorAlbums(@Path("authorUid") authorUid: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<AlbumData>>

    /**
     * A null password is left out of the form, and the three ids are always sent.
     */
    @FormUrlEncoded
    @POST("rewardProduct/consume")
    fun consumeRewardProduct(
            @Field("dynamicId") dynamicId: String,
            @Field("authorUid") authorUid: String,
            @Field("rewardId") rewardId: String,
            @Field("password") password: String?): Single<Result<Any>>

    /**
     * The room id goes in the path and the Int map in the body, and the reply is bound to
     * UserGiftBoxNum.
     */
    @POST("live/{id}/openChest")
    fun openChest(@Path("id") id: String, @Body params: HashMap<String, Int>): Single<Result<UserGiftBoxNum>>

    /**
     * PUT with no body.
     */
    @PUT("ad/{id}/dislike")
    fun dislikeAd(@Path("id") id: String): Single<Result<Any>>

    /**
     * isVertical is an Int here but a Boolean in the video feed calls, and null leaves it out.
     */
    @GET("v2/authors/{id}/videos")
    fun getAnchorVideoList(@Path("id") id: String, @Query("page") page: Int, @Query("isVertical") isVertical: Int? = null): Single<Result<ShortVideoData>>

    /**
     * Returns a list of LiveUserRankList for the room.
     */
    @GET("room/{id}/activeFansLeaderboard")
    fun getActiveFansLeaderboard(@Path("id") id: String): Single<Result<List<LiveUserRankList>>>

    /**
     * Untyped map body, and the reply is bound to BindPhoneData.
     */
    @PUT("v2/user/phone/bind")
    fun bindPhone(@Body params: HashMap<String, Any>): Single<Result<BindPhoneData>>

    /**
     * The room id is an Int.
     */
    @GET("room/{roomId}/banner")
    fun getLiveRoomBanner(@Path("roomId") roomId: Int): Single<Result<LiveRoomBannerData>>

    /**
     * The room id is a query value.
     */
    @GET("live/giftsAndChest")
    fun getGiftsAndChest(@Query("roomId") roomId: String): Single<Result<GiftAndChestData>>

    /**
     * Paged topic list under the v4 path.
     */
    @GET("v4/topic/list")
    fun getTopicList(@Query("page") page: Int, @Query("limit") limit: Int): Single<Result<NewTopicData>>

    /**
     * Members come back in the generic PagerListResult wrapper.
     */
    @GET("fansClub/memberList")
    fun getFansClubMembers(@Query("authorUid") authorUid: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<PagerListResult<FansClubUser>>>

    /**
     * Untyped map body, and the reply data is left as Any.
     */
    @POST("authorColumn/purchase")
    fun purchaseAuthorColumn(@Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * The user id goes in the path, and the result shares LiveAnchorRank with
     * getAuthorLeaderboard.
     */
    @GET("room/{userId}/authorGiftLeaderboard")
    fun getAuthorGiftLeaderboard(@Path("userId") userId: String): Single<Result<LiveAnchorRank>>

    /**
     * Serialises FollowParam and returns FollowResponse, the same model as followRoom.
     */
    @POST("follows")
    fun follow(@Body params: FollowParam): Single<Result<FollowResponse>>

    /**
     * Takes no arguments and returns AppPushConfig.
     */
    @GET("v2/app/push/config")
    fun getAppPushConfig(): Single<Result<AppPushConfig>>

    /**
     * Same parameters and defaults as the first getDynamicVideos overload, but under the v2 path.
     */
    @GET("v2/videos/dynamic")
    fun getDynamicV2Videos(
            @Query("videoId") videoId: String,
            @Query("channel") channel: String = "gpapp",
            @Query("limit") limit: Int = 1,
            @Query("isVertical") isVertical: Boolean? = null): Single<Result<ShortVideoData>>

    /**
     * Serialises JoinFansClubData and returns the resulting FansClubDetail.
     */
    @POST("author/fansClub")
    fun joinFansClub(@Body params: JoinFansClubData): Single<Result<FansClubDetail>>

    /**
     * PushState is serialised as the body.
     */
    @PUT("app/push/groupChat/config")
    fun updateGroupChatPushState(@Body state: PushState): Single<Result<Any>>

    /**
     * Untyped map body, and the reply data is left as Any.
     */
    @PUT("quanzi/posts/top")
    fun setCirclePostTop(@Body params: HashMap<String, Any>): Single<Result<Any>>

    /**
     * A null title is left out of the query.
     */
    @GET("v2/square/topic/list")
    fun getSquareTopicList(@Query("page") page: Int, @Query("limit") limit: Int, @Query("title") title: String?): Single<Result<NewTopicData>>

    /**
     * Returns a plain list of NewComment, with limit before page.
     */
    @GET("v2/comments/square/top")
    fun getSquareTopComments(@Query("limit") limit: Int, @Query("page") page: Int): Single<Result<List<NewComment>>>

    /**
     * Takes no arguments and returns LiveProgramData.
     */
    @GET("v2/live/programlist")
    fun getLiveProgramList(): Single<Result<LiveProgramData>>

    /**
     * The topic id is an Int path value.
     */
    @GET("community/topic/{id}/detail/videoFlow")
    fun getCommunityTopicVideos(@Path("id") id: Int, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<ShortVideoData>>

    /**
     * Keyword live search, paged with page and limit.
     */
    @GET("live/search")
    fun searchLive(@Query("keyword") keyword: String, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<SearchLive>>

    /**
     * PUT with a caller-built body, and the view point id is an Int.
     */
    @PUT("viewPoint/{id}/like")
    fun likeViewPoint(@Path("id") id: Int, @Body body: RequestBody): Single<Result<Any>>

    /**
     * Serialises RoomBlockParam as the body.
     */
    @POST("room/user/block")
    fun blockRoomUser(@Body params: RoomBlockParam): Single<Result<Any>>

    /**
     * Kotlin callers that omit arguments send page=30, index=0, isChosen=true and isQuanzi=false.
     * isQuanzi is only omitted when null is passed explicitly.
     */
    @GET("v2/comments/detail")
    fun getGoodComment(
            @Query("targetType") targetType: String,
            @Query("targetId") targetId: Long,
            @Query("page") page: Int = 30,
            @Query("index") index: Int = 0,
            @Query("isChosen") isChosen: Boolean = true,
            @Query("isQuanzi") isQuanzi: Boolean? = false): Single<Result<List<NewComment>>>

    /**
     * Sub-topics of one topic, paged with page and limit.
     */
    @GET("v2/topic/{id}/sub/list")
    fun getSubTopicList(@Path("id") id: Int, @Query("page") page: Int, @Query("limit") limit: Int): Single<Result<NewTopicData>>

    /**
     * POST with a caller-built body for the article given in the path.
     */
    @POST("article/{id}/like")
    fun likeArticle(@Path("id") id: Int, @Body body: RequestBody): Single<Result<Any>>

    /**
     * status is an Int filter.
     */
    @GET("coupon/myCoupons")
    fun getMyCoupons(@Query("status") status: Int): Single<Result<List<Coupon>>>

    /**
     * Uses GET with no parameters to report the task as done.
     */
    @GET("points/completeCommentAppTask")
    fun completeCommentAppTask(): Single<Result<Any>>

    /**
     * Same paging pair as getFollows, under the index suffix.
     */
    @GET("follows/{uid}/myFollows/index")
    fun getFollowsIndex(@Path("uid") uid: String, @Query("page") page: Int, @Query("index") index: Int): Single<Result<List<Attention>>>

    /**
     * Takes no arguments and returns a list of ActivityNavigation.
     */
    @GET("appmanage/activityCenter/navi")
    fun getActivityNavigations(): Single<Result<List<ActivityNavigation>>>

    @GET("community/topic/{id}/detail ")
    fun getCommunityTopicDetail(@Path("id") id: Int): Single<Result<TopicData>>
}
