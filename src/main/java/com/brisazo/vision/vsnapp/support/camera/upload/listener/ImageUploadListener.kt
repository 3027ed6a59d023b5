package com.brisazo.vision.vsnapp.support.camera.upload.listener

import com.brisazo.elderwand.httpprovider.data.ewd.ImageFile
import com.brisazo.vision.vsnapp.support.camera.uploader.resolveMediaType

/**
 * Hears the image uploads: only image paths pass, and the uploaded file comes as [ImageFile].
 */
abstract class ImageUploadListener : UploadListener() {

    override fun accept(key: String, filePath: String): Boolean =
            resolveMediaType(filePath)?.isImage() == true

    open fun onImageFile(key: String, filePath: String, imageFile: ImageFile) {}

    final override fun onFileDone(key: String, filePath: String, file: Any) {
        if (file is ImageFile) {
            onImageFile(key, filePath, file)
        }
    }
}
