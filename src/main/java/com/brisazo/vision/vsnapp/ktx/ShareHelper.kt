/*
 * Builds Share objects for videos, albums, typed common content, live rooms, paid live rooms,
 * comments, tags and articles. Most builders start a UrlBuilder from a DomainManager page domain
 * and add uid, sharetime, agentid and, for some, channelId and the placeholder "entersourcevalue".
 * Most also attach a ShareRecord stamped with the same time string. appendEnterSource runs after a
 * builder and swaps the placeholder for the real channel source. The WeChat helpers chain builder,
 * appendEnterSource and ShareManager.shareMedia inside runCatching, so exceptions there are
 * dropped. The video variants then report the record with channel "wechat".
 */
package com.brisazo.vision.vsnapp.ktx

import android.content.Context
import com.brisazo.data.album.AlbumDetailInfo
import com.brisazo.data.live.NLiveAnchor
import com.brisazo.data.live.PaidLiveDetailData
import com.brisazo.data.main.ShareRecord
import com.brisazo.data.share.ShareCommonData
import com.brisazo.data.share.ShareType
import com.brisazo.data.tag.TagDetailInfo
import com.brisazo.data.td.TDNewsData
import com.brisazo.data.user.NewComment
import com.brisazo.data.video.Article
import com.brisazo.data.video.ShortVideo
import com.brisazo.vision.httpprovider.domain.ApiUrls
import com.brisazo.vision.ktx.util.UrlBuilder
import com.brisazo.vision.vsnapp.R
import com.brisazo.vision.vsnapp.VisionApplication
import com.brisazo.vision.vsnapp.me.UserHelper
import com.brisazo.vision.vsnapp.support.webview.data.Share
import com.brisazo.vision.vsnapp.utils.ShareUrlUtils
import com.brisazo.vision.vsnapp.utils.AppUtil
import com.belromex.domain.DomainManager
import com.belromex.logutil.LogUtil
import com.belromex.nativeshare.lib.ShareCallback
import com.belromex.nativeshare.lib.ShareChannel
import com.belromex.nativeshare.lib.ShareErrorType
import com.belromex.nativeshare.lib.ShareManager
import fc.multi.channel.library.ChannelReader
import org.joda.time.DateTime
import java.util.HashMap

/**
 * True for column or fission articles; createArticleShare uses it to choose the templated download
 * URL over the caller's URL.
 */
private fun Article.isColumnOrFission(): Boolean {
    return isColumn() || isFission
}

/**
 * Matching ignores case and replaces every occurrence, e.g. "x?entersource=EnterSourceValue" with
 * "app_sharechat" becomes "x?entersource=app_sharechat".
 */
fun replaceEnterSource(s: String, enterSource: String): String {
    return s.replace("entersourcevalue", enterSource, true)
}

/**
 * Returns "" for a null receiver or a null or empty url, and web-originated shares keep their url
 * as is. Otherwise entersource goes through putParamIf with ShareSourceFilter as the predicate,
 * and any placeholder text left in the built string is then replaced. The Share itself is not
 * changed; callers assign the result back to url.
 */
fun Share?.appendEnterSource(enterSource: String): String {
    val url = this?.url
    if (this != null && !url.isNullOrEmpty()) {
        return if (this.isFromWeb) {
            url
        } else {
            VisionApplication.getInstance().applicationContext
            replaceEnterSource(UrlBuilder(url).apply {
                putParamIf("entersource", enterSource, ShareSourceFilter)
            }.build().orEmpty(), enterSource)
        }
    }

    return ""
}


/**
 * tgId2 is read on every call and only a non-blank value is added; the same builder is returned
 * for chaining.
 */
fun UrlBuilder.addAgentId(): UrlBuilder {
    val tgId = UserHelper.tgId2
    if (!tgId.isNullOrBlank()) {
        this.addParamIfAbsent("agentid", tgId)
    }
    return this
}

/**
 * 生成视频分享链接
 *
 * @param video ShortVideo
 * @param info AlbumDetailInfo?
 * @param context Context
 * @return Share
 */
fun createVideoShare(
    video: ShortVideo,
    info: AlbumDetailInfo?,
    context: Context
): Share {
    // One timestamp feeds both the sharetime query value and the ShareRecord, so the two match.
    val shareTime = System.currentTimeMillis().toString()
    val shareUrl =
        UrlBuilder("${DomainManager.getPageDomain(ApiUrls.SHARE_ALBUM_DETAIL)}${info?.id}")
    shareUrl.addParamIfAbsent("uid", UserHelper.getUser().userId.orEmpty())
    shareUrl.addParamIfAbsent("traceid", video.traceId.orEmpty())
    shareUrl.addParamIfAbsent("videoid", "${video.id}")
    shareUrl.addParamIfAbsent("sharetime", shareTime)
    // Literal placeholder that appendEnterSource later replaces with the real source such as
    // "app_sharechat".
    shareUrl.addParamIfAbsent("entersource", "entersourcevalue")
    shareUrl.addParamIfAbsent(
        "channelId",
        ChannelReader.getChannel(VisionApplication.getInstance())
    )

    shareUrl.addAgentId()
    // A positive video id makes the video's own fields the fallbacks, otherwise the album's, and a
    // null id counts as 0. Example: id 5 with a blank info.shareIcon gives video.image, while id 0
    // gives info.cover.
    val icon = when {
        (video.id ?: 0L) > 0L -> info?.shareIcon.takeIf { it.isNullOrBlank().not() } ?: video.image.orEmpty()
        else -> info?.shareIcon.takeIf { it.isNullOrBlank().not() } ?: info?.cover.orEmpty()
    }

    val title = when {
        (video.id ?: 0L) > 0L -> info?.shareTitle.takeIf { it.isNullOrBlank().not() } ?: video.title.orEmpty()
        else ->  info?.shareTitle.takeIf { it.isNullOrBlank().not() } ?: "${info?.name}｜${context.getFormatString(R.string.share_album_defalut, R.string.app_name)}"
    }

    // The subtitle branches are crossed: a real video falls back to the album-name line, while an
    // album-only share falls back to the album description.
    val subtitle = when {
        (video.id ?: 0L) > 0L -> info?.shareSubTitle.takeIf { it.isNullOrBlank().not() } ?: "${info?.name}｜${context.getFormatString(R.string.share_album_defalut, R.string.app_name)}"
        else -> info?.shareSubTitle.takeIf { it.isNullOrBlank().not() } ?: info?.description.orEmpty()
    }

    // The built URL passes through ShareUrlUtils.wrapUrl before it is stored.
    return Share(
        title,
        subtitle,
        ShareUrlUtils.wrapUrl(shareUrl.build().orEmpty()),
        icon,
        true,
        videoUrl = video.play?.url,
        videoId = video.id.toString()
    ).apply {
        // Recorded as type "video" under the video id with the same shareTime as the URL.
        this.shareRecord = ShareRecord(
            "video", video.id.toString(), shareTime
        )
    }
}

/**
 * 通用的分享的链接
 * */
fun addCommonShareParams(shareUrl: UrlBuilder, shareTime: String) {
    // Mutates the caller's builder in place, adding uid, the entersource placeholder, channelId,
    // sharetime and agentid; every createCommonShare branch calls it.
    shareUrl.addParamIfAbsent("uid", UserHelper.getUser().userId.orEmpty())
    shareUrl.addParamIfAbsent("entersource", "entersourcevalue")
    shareUrl.addParamIfAbsent(
        "channelId",
        ChannelReader.getChannel(VisionApplication.getInstance())
    )
    shareUrl.addParamIfAbsent("sharetime", shareTime)
    shareUrl.addAgentId()
}

/***提供一种动态化设置分享的方式**/
fun createCommonShare(shareCommonData: ShareCommonData, context: Context): Share {
    // Nulls become "", so Share receives non-null title, content and cover.
    val title = shareCommonData.title.orEmpty()
    val content = shareCommonData.content.orEmpty()
    val cover = shareCommonData.imageUrl.orEmpty()
    val id = shareCommonData.id.orEmpty()
    val sendTime = System.currentTimeMillis().toString()
    val type = shareCommonData.shareType ?: ""
    var shareRecord: ShareRecord?
    var subPath = ""
    // This first pass picks only the record kind and path. HOT_THEME records as "theme" like
    // THEMATIC but has its own path. PERSONAL, GROUP_CHAT and unknown types get no record, and
    // unknown types also keep an empty subPath, so their URL is the bare SHARE_COMMON domain.
    when (type) {
        ShareType.TOPIC -> {
            shareRecord = ShareRecord("topic", id, sendTime)
            subPath = "topic/$id"
        }
        ShareType.THEMATIC -> {
            shareRecord = ShareRecord("theme", id, sendTime)
            subPath = "thematic/$id"
        }
        ShareType.AUTHOR -> {
            shareRecord = ShareRecord("author", id, sendTime)
            subPath = "author/$id"
        }
        ShareType.HOT_THEME -> {
            shareRecord = ShareRecord("theme", id, sendTime)
            subPath = "hot-theme/$id"
        }
        ShareType.PERSONAL -> {
            shareRecord = null
            subPath = "personal/$id"
        }
        ShareType.CIRCLE -> {
            shareRecord = ShareRecord("circle", id, sendTime)
            subPath = "ecology/$id"
        }
        ShareType.GROUP_CHAT->{
            shareRecord = null
            subPath = "ecology/$id"
        }
        else -> {
            shareRecord = null
        }
    }

    // This second pass picks the domain. GROUP_CHAT appends only the id and ignores subPath,
    // CIRCLE uses SHARE_CIRCLE plus "ecology/<id>", and every other type uses SHARE_COMMON plus
    // subPath.
    return when (shareCommonData.shareType) {
        ShareType.GROUP_CHAT -> {
            val shareUrlBuilder =
                UrlBuilder("${DomainManager.getPageDomain(ApiUrls.GROUP_CHAT)}$id")
            addCommonShareParams(shareUrlBuilder, sendTime)
            Share(
                title,
                content, ShareUrlUtils.wrapUrl(shareUrlBuilder.build()).orEmpty(), cover
            ).apply {
                this.shareRecord = shareRecord
            }
        }
        ShareType.CIRCLE -> {
            val shareUrlBuilder =
                UrlBuilder("${DomainManager.getPageDomain(ApiUrls.SHARE_CIRCLE)}$subPath")
            addCommonShareParams(shareUrlBuilder, sendTime)
            Share(title, content, ShareUrlUtils.wrapUrl(shareUrlBuilder.build()).orEmpty(), cover).apply {
                this.shareRecord = shareRecord
            }
        }
        else -> {
            val shareUrlBuilder =
                UrlBuilder("${DomainManager.getPageDomain(ApiUrls.SHARE_COMMON)}$subPath")
            addCommonShareParams(shareUrlBuilder, sendTime)
            Share(title, content, ShareUrlUtils.wrapUrl(shareUrlBuilder.build()).orEmpty(), cover).apply {
                this.shareRecord = shareRecord
            }
        }
    }
}


/**
 * 生产直播分享的链接
 *
 * @param anchor NLiveAnchor
 * @param miniId String
 * @param path String
 * @param miniProgramType Int
 * @param dayId Int?
 * @param tapeId String?
 * @return Share
 */
fun createLiveShare(
    anchor: NLiveAnchor,
    miniId: String,
    path: String,
    miniProgramType: Int,
    dayId: Int?,
    tapeId: String?
): Share {
    // The URL is the portrait live domain plus the anchor id; shareRecordId doubles as the
    // sharetime value and the record time.
    val url = DomainManager.getPageDomain(ApiUrls.SHARE_LIVE_PORTRAIT_URL) + anchor.id
    val shareRecordId = System.currentTimeMillis().toString()
    VisionApplication.getInstance().applicationContext
    return UrlBuilder(url).apply {
        addParamIfAbsent(
            "uid",
            UserHelper.getUser().userId.orEmpty()
        )

        addParamIfAbsent(
            "sharetime", shareRecordId
        )
        addAgentId()

        // hbTaskId is added only for a non-null dayId, and tapeId only when it is non-blank.
        dayId?.let {
            addParamIfAbsent("hbTaskId", "$it")
        }

        if (!tapeId.isNullOrBlank()){
            addParamIfAbsent("tapeId", tapeId)
        }
    }.build().let {
        // Arguments are positional. The eighth joins path, uid and a fresh timestamp with "&" and
        // adds no "?", and this second currentTimeMillis call can differ from the sharetime in the
        // URL.
        val share = Share(
            getLiveShareTitle(anchor),
            getLiveShareContent(anchor),
            it,
            getLiveShareCover(anchor),
            true,
            "",
            null,
            "$path&uid=${UserHelper.getUser().userId.orEmpty()}&sharetime=${System.currentTimeMillis()}",
            isLiveRoomShare = true,
            anchorNickName = anchor.user?.nickname)
        // Recorded as type "room" under the anchor id.
        share.shareRecord = ShareRecord(
            "room",
            anchor.id.toString(),
            shareRecordId
        )
        share
    }


}

/**
 * 付费直播的分享
 *
 * @param paidLiveDetailData PaidLiveDetailData
 * @return Share
 */
fun createPaidLiveShare(paidLiveDetailData: PaidLiveDetailData): Share {
    // Unlike the free live share, no entersource or channelId is added. The URL uses
    // paidLiveDetailData.id, while the record below uses roomId.
    val url = DomainManager.getPageDomain(ApiUrls.PAID_LIVE_SHARE_URL) + paidLiveDetailData.id
    val shareRecordId = System.currentTimeMillis().toString()
    VisionApplication.getInstance().applicationContext
    return UrlBuilder(url).apply {
        addParamIfAbsent("uid", UserHelper.getUser().userId.orEmpty())

        addParamIfAbsent("sharetime", shareRecordId)
        addAgentId()
    }.build().let {shareUrl->
        Share(
            paidLiveDetailData.title, getPaidLiveContent(paidLiveDetailData),
            shareUrl,
            paidLiveDetailData.cover,
            true,
            "",
            null,
            "uid=${UserHelper.getUser().userId.orEmpty()}&sharetime=${System.currentTimeMillis()}",
            anchorNickName = paidLiveDetailData.author?.nickname).apply {
            // The eighth argument above is a bare "uid=…&sharetime=…" string, and its timestamp is
            // taken separately from shareRecordId.
            this.shareRecord = ShareRecord("room", paidLiveDetailData.roomId, shareRecordId)
        }
    }
}

/**
 * A blank shareContent falls back to a fixed default sentence.
 */
private fun getLiveShareContent(anchor: NLiveAnchor):String{
    return  if (anchor.shareContent.isNullOrBlank()){"有一种陪伴叫股拍，和我一起看热播节目"}else{anchor.shareContent.orEmpty()}
}

/**
 * Uses shareCover when it is non-blank, otherwise the room cover, with null turned into "".
 */
private fun getLiveShareCover(anchor: NLiveAnchor):String{
    return if (anchor.shareCover.isNullOrBlank()){anchor.cover.orEmpty()}else{anchor.shareCover.orEmpty()}
}

/**
 * A blank shareTitle gives "<nickname>：<title>" built from the anchor's user and room title.
 */
private fun getLiveShareTitle(anchor: NLiveAnchor):String{
    return if (anchor.shareTitle.isNullOrBlank()){"${anchor.user?.nickname}：${anchor.title}"}else{
        anchor.shareTitle.orEmpty()
    }
}
/**
 * Without a certification the result is the nickname alone, which is null when author is null.
 * With one it is "<nickname> • <certification>".
 */
private fun getPaidLiveContent(roomData: PaidLiveDetailData): String? {
    val id = roomData.author?.vipCertification ?: ""

    return if (id.isBlank()) {
        roomData.author?.nickname
    } else {
        "${roomData.author?.nickname} • $id"
    }
}

/**
 * For an author-role commenter, {authorid} becomes their userId, then {userid} becomes the current
 * user's id. Example: author 42 and viewer 7 give "…_42-0-7", while a non-author gives "…_0-0-7".
 * An absent current id leaves "".
 */
fun createCommentShare(newComment: NewComment): Share {
    var userId = ""
    val sharePlatform = if (newComment.user?.isAuthorRole() == true) {
        userId = newComment.user?.userId.orEmpty()
        "hb_2ab01_i000_{authorid}-0-{userid}".replace(
            "{authorid}",
            userId
        )
    } else {
        "hb_2ab01_i000_0-0-{userid}"
    }.replace("{userid}", UserHelper.getUser().userId ?: "")
    //当前传分享内容，与对应分享的平台数据
    val title = getCommentText(newComment)
    val content = "${newComment.user?.nickname}在股拍发布了一条观点，快来围观"

    val shareTime = System.currentTimeMillis().toString()
    // The SHARE_POINT domain gets no id appended here; the comment id is inserted later as the
    // sole String.format argument to the built URL.
    val shareUrl = UrlBuilder(DomainManager.getPageDomain(ApiUrls.SHARE_POINT))
    shareUrl.addParamIfAbsent("sharetime", shareTime)
    shareUrl.addParamIfAbsent("uid", UserHelper.getUser().userId.orEmpty())
    shareUrl.addParamIfAbsent("channel", sharePlatform)
    shareUrl.addAgentId()
    val url = String.format(
        shareUrl.build().orEmpty(),
        "${newComment.id}"
    )
    // Only the first content image is used, or null when there are none.
    val image = getCommentFirstImage(newComment)
    val id = "${newComment.id}"
    val shareRecord = ShareRecord("point", id, shareTime)

    return Share(
        title, content, url,
        image,
        shareRecord = shareRecord
    )
}


private fun getCommentFirstImage(newComment: NewComment): String? {
    val images = newComment.content?.images.orEmpty()
    if (images.isEmpty()) {
        return null
    }
    return images[0]
}

/**
 * Trims, collapses any blank-line run between paragraphs to one empty line, and strips "$".
 * Example: "a \n\n\nb" becomes "a\n\nb". An empty result falls back to a fixed default text.
 */
private fun getCommentText(newComment: NewComment): String? {
    val content = newComment.content?.text?.trim()?.replace(Regex("\\s*\n\\s*\n"), "\n\n")
        ?.replace("$", "")
    return if (content.isNullOrEmpty()) {
        "甄享好图，尽在股拍"
    } else {
        content
    }
}

fun createTdNewsShare(
    data: TDNewsData,
    url: String
): Share {
    // The headline serves as both title and content, with an empty image and no ShareRecord.
    return Share(data.title, data.title, url, "")
}

/**
 * 话题的分享
 * @param tag TagDetailInfo
 * @param shortVideo ShortVideo
 * @return Share
 */
fun createTagShare(tag: TagDetailInfo, shortVideo: ShortVideo,context: Context): Share {
    // The tag URL takes a fresh timestamp and no ShareRecord is attached, so nothing is reported
    // for tag shares.
    val shareUrl = UrlBuilder("${DomainManager.getPageDomain(ApiUrls.SHARE_TAG_DETAIL)}${tag.tagId}").apply {
        addParamIfAbsent("uid",  UserHelper.getUser().userId.orEmpty())
        addParamIfAbsent("sharetime",  System.currentTimeMillis().toString())
        addParamIfAbsent("entersource",  "entersourcevalue")
        addAgentId()
    }
    return Share("我推荐${tag.name.orEmpty()}的精彩视频",
        context.getFormatString(R.string.share_content,R.string.app_name),
        ShareUrlUtils.wrapUrl(shareUrl.build()).orEmpty(),
        shortVideo.image,
        true)
}

/**
 * 自动调用微信分享到朋友圈
 * @param video ShortVideo
 * @param context Context
 * @param share Share?
 */
fun shareVideoToMoments(video: ShortVideo, context: Context, share: Share? = null) {
    // A supplied share is used as is and its url is overwritten in place with source
    // "app_sharemoments". A NEED_AGREED_PRIVACY error opens the WeChat authorization dialog. The
    // record is reported right after shareMedia returns, not in onComplete, and a null record is
    // passed on as null.
    runCatching {
        val shareTarget = share ?: createDefaultVideoShare(video, context)
        shareTarget.url = shareTarget.appendEnterSource("app_sharemoments")
        ShareManager.shareMedia(context, ShareChannel.WechatMoments, shareTarget.title.orEmpty(),
                shareTarget.content,
                shareTarget.imageUrl, null, shareTarget.url, object : ShareCallback {
            override fun onError(errorType: ShareErrorType, hashMap: HashMap<String, Any>?) {
                if (errorType == ShareErrorType.NEED_AGREED_PRIVACY){
                    AppUtil.showWechatShareAuthDialog()
                }
            }

            override fun onComplete(hashMap: HashMap<String, Any>?) {

            }
        })
        AppUtil.reportShareRecord(shareTarget.shareRecord?.apply {
            shareChannel = "wechat"
        })
    }
}

fun shareVideoToWechat(video: ShortVideo?, context: Context, share: Share? = null) {
    runCatching {
        // With both video and share null, video!! throws inside runCatching, so nothing is shared
        // or reported.
        val shareTarget = share ?: createDefaultVideoShare(video!!, context)
        shareTarget.url = shareTarget.appendEnterSource("app_sharechat")
        ShareManager.shareMedia(context, ShareChannel.Wechat, shareTarget.title.orEmpty(),
                shareTarget.content,
                shareTarget.imageUrl, null, shareTarget.url, object : ShareCallback {
            override fun onError(errorType: ShareErrorType, hashMap: HashMap<String, Any>?) {
                if (errorType == ShareErrorType.NEED_AGREED_PRIVACY){
                    AppUtil.showWechatShareAuthDialog()
                }
            }

            override fun onComplete(hashMap: HashMap<String, Any>?) {
            }
        })
        AppUtil.reportShareRecord(shareTarget.shareRecord?.apply {
            shareChannel = "wechat"
        })
    }
}



/**
 * Each field prefers its share-specific value and falls back to the plain video field or the
 * default content string. Unlike createVideoShare, the URL is not passed through
 * ShareUrlUtils.wrapUrl.
 */
fun createDefaultVideoShare(video: ShortVideo, context: Context): Share {
    val shareTime = System.currentTimeMillis().toString()
    val title = if (video.shareTitle.isNullOrEmpty()) video.title else video.shareTitle
    val shareSubTitle = if (video.shareSubTitle.isNullOrEmpty()) context.getFormatString(R.string.share_content, R.string.app_name) else
        video.shareSubTitle
    val shareIcon = if (video.shareIcon.isNullOrEmpty()) video.image else video.shareIcon
    return Share(title,
            shareSubTitle,
            buildVideoShareUrl(video, context, shareTime).build(),
            shareIcon,
            true,
            videoUrl = video.play?.url,
            videoId = video.id.toString()).apply {
                this.shareRecord =  ShareRecord(
                        "video", video.id.toString(), shareTime
                )
            }
}

/**
 * 生成文章分享的Share
 *
 * @param article Article
 * @param url String
 * @return Share
 */
fun createArticleShare(article: Article, url: String): Share {
    val shareTime = System.currentTimeMillis().toLong()

    val sendTimeStr = "$shareTime"

    LogUtil.log("文章分享链接的时间" + sendTimeStr)

    val shareIcon = getArticleShareIcon(article)
    val shareTitle = if (article.shareTitle.isNullOrBlank()) article.title else article.shareTitle

    // Column and fission articles ignore the caller's url and use the download template. Other
    // articles get authorUid through putParam rather than addParamIfAbsent, plus agentid.
    val realShareUrl =	if (article.isColumnOrFission()) {
        buildArticleDownloadUrl(article)
    } else {
        UrlBuilder(url).apply {
            putParam("authorUid", article.author?.userId.orEmpty())
            addAgentId()
        }.build()
    }

    // Recorded as type "article" under the article id, using the same time string that was logged.
    val shareRecord =
        ShareRecord(
            "article",
            article.id.toString(),
            sendTimeStr
        )

    return Share(
        shareTitle,
        getArticleShareSubTitle(article),
        realShareUrl,
        shareIcon,
        isArticleShare = true,
        shareRecord = shareRecord,
        articleId = article.id,
    )
}

/**
 * The subtitle falls back from shareSubTitle, to a non-empty digest, to the article_share_content
 * string resource.
 */
private fun getArticleShareSubTitle(article: Article): String? {
    return when {
        article.shareSubTitle.isNullOrBlank() -> article.digest.takeIf { it.isNullOrEmpty().not() }
            ?: VisionApplication.getInstance().applicationContext.getString(R.string.article_share_content)
        else -> article.shareSubTitle
    }
}

/**
 * 生成视频分享的链接
 *
 * @param shortVideo ShortVideo
 * @param shareTime String
 * @param applicationContext Context
 * @return UrlBuilder
 */
private fun buildVideoShareUrl(
    shortVideo: ShortVideo,
    applicationContext: Context,
    shareTime: String
): UrlBuilder {
    // Videos whose needUnlock() is true use the fission video page, and all others use the regular
    // video page; the id is appended to the path.
    val path = if (shortVideo.needUnlock()) ApiUrls.SHARE_FISSION_VIDEO else ApiUrls.SHARE_VIDEO
     return UrlBuilder(DomainManager.getPageDomain(path) + shortVideo.id).apply {
                 addParamIfAbsent("uid", UserHelper.getUser().userId.orEmpty())
                 addParamIfAbsent("traceid", shortVideo.traceId.orEmpty())
                 addParamIfAbsent("sharetime", shareTime)
                 addParamIfAbsent("entersource", "entersourcevalue")
                 addParamIfAbsent(
                         "channelId",
                         ChannelReader.getChannel(VisionApplication.getInstance())
                 )

                 addAgentId()
    }
}

/**
 * Falls back from a non-blank shareIcon, to the first of getAllImages(), to "" when there are no
 * images.
 */
private fun getArticleShareIcon(article: Article): String? {
    return when {
        article.shareIcon.isNullOrBlank() -> article.getAllImages().takeIf { !it.isNullOrEmpty() }
            ?.first() ?: ""
        else -> article.shareIcon
    }
}

/**
 * Album variant of the Moments share: the Share is always rebuilt from video and info, and no
 * ShareRecord is reported.
 */
fun shareToWechatMoments(video: ShortVideo, info: AlbumDetailInfo?, context: Context) {
    runCatching {
        val share = createVideoShare(video, info, context)
        share.url = share.appendEnterSource("app_sharemoments")
        ShareManager.shareMedia(context, ShareChannel.WechatMoments, share.title.orEmpty(),
                share.content,
                share.imageUrl, null, share.url, object : ShareCallback {
            override fun onError(errorType: ShareErrorType, hashMap: HashMap<String, Any>?) {
                if (errorType == ShareErrorType.NEED_AGREED_PRIVACY){
                    AppUtil.showWechatShareAuthDialog()
                }
            }
        })
    }
}

/**
 * Fills the {params} and {articleId} slots of the download URL template, with values inserted
 * unencoded. Example: invitee 7, author 42 and a blank tgId2 give
 * "?inviteId=7&authorUid=42&share=<millis>" with no agentid.
 */
fun buildArticleDownloadUrl(article: Article): String {
	val authorId = article.author?.userId.orEmpty()
	val shareTime = DateTime.now()
	val realUrl = DomainManager.getPageDomain(ApiUrls.FISSION_ARTICLE_DOWNLOAD)
	val articleId = "${article.id}"
	val inviteId = UserHelper.getUser().userId.orEmpty()
	var params = "?inviteId=$inviteId&authorUid=$authorId&share=${shareTime.millis}"
	val agentId = UserHelper.tgId2
	 if (!agentId.isNullOrBlank()){
		params += "&agentid=$agentId"
	}
	return realUrl
			.replace("{params}", params)
			.replace("{articleId}", articleId)
}

/**
 * Chat counterpart of shareToWechatMoments with source "app_sharechat", likewise reporting no
 * ShareRecord.
 */
fun shareToWechat(video: ShortVideo, info: AlbumDetailInfo?, context: Context){
    runCatching {
        val share = createVideoShare(video, info, context)
        share.url = share.appendEnterSource("app_sharechat")
        ShareManager.shareMedia(context, ShareChannel.Wechat, share.title.orEmpty(),
                share.content,
                share.imageUrl, null, share.url, object : ShareCallback {
            override fun onError(errorType: ShareErrorType, hashMap: HashMap<String, Any>?) {
                if (errorType == ShareErrorType.NEED_AGREED_PRIVACY){
                    AppUtil.showWechatShareAuthDialog()
                }
            }
        })
    }
}
