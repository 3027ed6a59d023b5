/*
 * Requests upload vouchers for videos and images, refreshes a video voucher by id and publishes a
 * video. All of these run on the EWD_UPLOAD base that ServiceProvider passes to ApiFactory.
 */
package com.brisazo.elderwand.httpprovider;

import com.brisazo.elderwand.httpprovider.data.Result;
import com.brisazo.elderwand.httpprovider.data.ewd.VideoInfo;
import com.brisazo.elderwand.httpprovider.data.ewd.Voucher;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface VoucherService {

    @FormUrlEncoded
    @POST("videos/vouchers")
    Flowable<Result<Voucher>> createVoucher(@Field("extension") String extension);

    /**
     * Retrofit URL-encodes voucherId into the {id} path segment.
     */
    @PUT("videos/vouchers/{id}/refresh")
    Flowable<Result<Voucher>> refreshVoucher(@Path("id") String voucherId);

    /**
     * The call is form-encoded. Retrofit repeats the tags field once for each element, sends
     * isQuanzi as true or false, and leaves out any field passed as null.
     */
    @FormUrlEncoded
    @POST("v2/authors/videos")
    Flowable<Result<VideoInfo>> postVideo(
            @Field("title") String title,
            @Field("image") String imageUrl,
            @Field("videoId") String videoId,
            @Field("tags") String[] tags,
            @Field("activityId") String activityId,
            @Field("topicId") String topicId,
            @Field("isQuanzi") boolean isQuanzi,
            @Field("qId") String qId,
            @Field("postsType") String type,
            @Field("postsPrice") String price);

    /**
     * Has no body parameter, so Retrofit sends an empty request body.
     */
    @POST("images/vouchers")
    Flowable<Result<Voucher>> createImageVoucher();
}
