package com.brisazo.vision.vsnapp.support.upload

/**
 * The uploaded video as the upload listeners hand it on: the camera uploader's video file (id,
 * file name, url, local path, duration, size, the VOD video info).
 */
typealias VideoFile2 = com.brisazo.elderwand.httpprovider.data.ewd.VideoFile
