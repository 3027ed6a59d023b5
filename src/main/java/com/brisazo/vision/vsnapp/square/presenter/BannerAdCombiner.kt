/*
 * An RxJava BiFunction that pairs a banner-list result with an ad result into one Combine2,
 * passing both payloads along with a single success flag.
 */
package com.brisazo.vision.vsnapp.square.presenter

import com.brisazo.data.KaiJiaAdData
import com.brisazo.data.Result
import com.brisazo.data.live.NLiveBanner
import com.brisazo.vision.vsnapp.support.combine.Combine2
import io.reactivex.functions.BiFunction

object BannerAdCombiner :
        BiFunction<Result<List<NLiveBanner>>, Result<KaiJiaAdData>, Combine2<List<NLiveBanner>?,
                KaiJiaAdData?>> {
    override fun apply(
            t1: Result<List<NLiveBanner>>,
            t2: Result<KaiJiaAdData>
    ): Combine2<List<NLiveBanner>?, KaiJiaAdData?> {
        // Both payloads are passed through even when one call failed; only this flag, true just
        // when both succeeded, records the failure.
        val success =
                t1.isSuccess && t2.isSuccess
        return Combine2(t1.data, t2.data, success)
    }
}
