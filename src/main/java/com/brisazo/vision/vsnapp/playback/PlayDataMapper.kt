/*
 * Converts a monitored-task response into PlayData with a fresh, unwatched VideoTask for each
 * video id. A missing body or status yields an inactive PlayData, which counts as already
 * finished.
 */
package com.brisazo.vision.vsnapp.playback

import androidx.collection.ArrayMap
import com.brisazo.data.Result
import com.brisazo.data.video.MonitorPlay
import io.reactivex.functions.Function

object PlayDataMapper : Function<Result<MonitorPlay>, PlayData> {

    override fun apply(t: Result<MonitorPlay>): PlayData {
        val tasks = ArrayMap<String, VideoTask>()
        t.data?.videoIds?.forEach {
            val id = it.toLong()
            tasks[id.toString()] = VideoTask(id, 0)
        }
        return PlayData(t.data?.status ?: false, tasks)
    }

}
