/*
 * Merges the six API results of the anchor page into one Combine6 for Single.zip, where only the
 * first three results decide success.
 */
package com.brisazo.vision.vsnapp.anchor

import com.brisazo.data.AnchorColumnSubscription
import com.brisazo.data.Result
import com.brisazo.data.live.FansClub
import com.brisazo.data.live.NLiveBanner
import com.brisazo.data.main.AnchorCountInfo
import com.brisazo.data.main.AnchorInfo
import com.brisazo.vision.vsnapp.support.combine.Combine6
import io.reactivex.functions.Function6

object ResultCombiner : Function6<Result<AnchorInfo>, Result<AnchorCountInfo>, Result<MutableList<NLiveBanner>>, Result<FansClub>, Result<MutableList<NLiveBanner>>, Result<AnchorColumnSubscription>, Combine6<AnchorInfo, AnchorCountInfo, List<NLiveBanner>, FansClub, List<NLiveBanner>, AnchorColumnSubscription>> {
    override fun apply(t1: Result<AnchorInfo>, t2: Result<AnchorCountInfo>, t3: Result<MutableList<NLiveBanner>>, t4: Result<FansClub>, t5: Result<MutableList<NLiveBanner>>, t6: Result<AnchorColumnSubscription>): Combine6<AnchorInfo, AnchorCountInfo, List<NLiveBanner>, FansClub, List<NLiveBanner>, AnchorColumnSubscription> {
        val t1Success = t1.isSuccess
        val t2Success = t2.isSuccess
        val t3Success = t3.isSuccess
        // Anchor info, count info and author banners are all-or-nothing. If any of the three
        // fails, all three slots are null and the final flag is false, while the last three pass
        // their data through. For example, if t2 fails, the result is (null, null, null, t4.data,
        // t5.data, t6.data, false).
        return Combine6(
                if (t1Success && t2Success && t3Success) t1.data else null,
                if (t1Success && t2Success && t3Success) t2.data else null,
                if (t1Success && t2Success && t3Success) t3.data else null,
                t4.data,
                t5.data,
                t6.data,
                t1Success && t2Success && t3Success
        )
    }
}
