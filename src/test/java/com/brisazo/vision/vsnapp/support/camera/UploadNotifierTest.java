/*
 * Registers one image listener and one video listener on a bare UploadNotifier and records every
 * callback into a shared list. The list is then compared with the full expected sequence, so both
 * routing and order are asserted. The two AUTH_FAILED entries come in the order the listeners were
 * added.
 */
package com.brisazo.vision.vsnapp.support.camera;

import com.brisazo.elderwand.camera.support.upload.data.ErrorType;
import com.brisazo.elderwand.httpprovider.data.ewd.ImageFile;
import com.brisazo.elderwand.httpprovider.data.ewd.VideoFile;
import com.brisazo.vision.vsnapp.support.camera.upload.listener.ImageUploadListener;
import com.brisazo.vision.vsnapp.support.camera.upload.listener.VideoUploadListener;
import com.brisazo.vision.vsnapp.support.camera.uploader.UploadNotifier;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The uploaders tell each listener only of its own media; an auth failure goes to all. */
public class UploadNotifierTest {
    private final List<String> heard = new ArrayList<>();

    @Test
    public void filesGoToTheListenerOfTheirMedia() {
        // Nothing is overridden, so every notify call below runs UploadNotifier's own routing.
        UploadNotifier notifier = new UploadNotifier() { };
        notifier.addListener(new ImageUploadListener() {
            @Override
            public void onImageFile(String key, String filePath, ImageFile imageFile) {
                heard.add("image " + filePath);
            }

            @Override
            public void onError(String key, ErrorType errorType, String message, Object data) {
                heard.add("image " + errorType);
            }
        });
        notifier.addListener(new VideoUploadListener() {
            @Override
            public void onVideoFile(String key, String filePath, VideoFile videoFile) {
                heard.add("video " + filePath);
            }

            @Override
            public void onProgress(String key, String filePath, long uploaded, long total) {
                heard.add("video " + uploaded + "/" + total);
            }

            @Override
            public void onError(String key, ErrorType errorType, String message, Object data) {
                heard.add("video " + errorType);
            }
        });

        notifier.notifyUploadProgress("k", "/sd/clip.mp4", 5, 10);
        notifier.notifyUploadSuccess("k", "/sd/clip.mp4", new VideoFile());
        // The upper-case .JPG extension still reaches the image listener.
        notifier.notifyUploadSuccess("p", "/sd/cover.JPG", new ImageFile());
        // The failure is routed by the path given as its third argument, here a .png, so only the
        // image listener hears it.
        notifier.notifyUploadFailed("p", ErrorType.UPLOAD_FAILED, "/sd/cover.png");
        // An ImageFile with a .txt path reaches neither listener: the path, not the type of the
        // payload, picks the listener.
        notifier.notifyUploadSuccess("x", "/sd/notes.txt", new ImageFile());
        // The key "k" belongs to the video upload, yet both listeners hear the auth failure.
        notifier.notifyAuthFailed("k");

        List<String> expected = new ArrayList<>();
        expected.add("video 5/10");
        expected.add("video /sd/clip.mp4");
        expected.add("image /sd/cover.JPG");
        expected.add("image UPLOAD_FAILED");
        expected.add("image AUTH_FAILED");
        expected.add("video AUTH_FAILED");
        assertEquals(expected, heard);
    }
}
