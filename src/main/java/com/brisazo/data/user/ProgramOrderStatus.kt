/*
 * Lists order states shared by programs and live streams, each carrying an integer code. Gson
 * reads and writes the constants as the strings "1" to "6" through SerializedName, matching each
 * status.
 */
package com.brisazo.data.user

import com.google.gson.annotations.SerializedName

/**栏目、直播预约状态
 * 栏目：notOrder：未预约 order：已预约 finished：已完结
 * 直播：notOrder：未预约 order：已预约 living：直播中 liveFinished：直播结束 liveFinishedNoPlayBack：直播结束无回放
 **/
enum class ProgramOrderStatus(val status: Int) {
    @SerializedName("1")
    NOT_ORDER(1),
    @SerializedName("2")
    ORDER(2),
    @SerializedName("3")
    PROGRAM_FINISHED(3),
    @SerializedName("4")
    LIVING(4),
    @SerializedName("5")
    LIVE_FINISHED(5),
    @SerializedName("6")
    LIVE_FINISHED_NO_PLAYBACK(6)
}
