/*
 * Album id, video id and value carried by CompleteTaskReq.build.
 */
package com.brisazo.data.video

class Extra(
    val albumId: Long,
    val videoId: Long,
    val value: Long,
)
