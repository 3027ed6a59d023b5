package com.belromex.imagefileselector;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Stand-in for the in-house image file selector library (not in the tree): the members its
 * callers use (camera and circle ImageSelectorFragment). selectImage opens ImageFileActivity (the
 * library's picking screen, stand-in beside this one); takePhoto opens the system camera and keeps
 * the returned picture in the app's cache. Both answer through Callback with the file paths.
 * Multiple selection is kept as a flag; the picking screen answers one image.
 */
public class ImageFileSelector {

    public interface Callback {
        void onSuccess(String[] files);

        void onError();
    }

    private static final int REQUEST_SELECT = 0x1f01;
    private static final int REQUEST_TAKE = 0x1f02;
    private static final String KEY_MULTIPLE = "image_file_selector_multiple";

    private final Context context;
    private boolean multiple;
    private Callback callback;

    public ImageFileSelector(Context context) {
        this(context, false);
    }

    public ImageFileSelector(Context context, boolean multiple) {
        this.context = context != null ? context.getApplicationContext() : null;
        this.multiple = multiple;
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void selectImage(Fragment fragment) {
        try {
            fragment.startActivityForResult(new Intent(fragment.requireContext(), ImageFileActivity.class), REQUEST_SELECT);
        } catch (Exception e) {
            error();
        }
    }

    public void takePhoto(Fragment fragment) {
        try {
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE);
        } catch (Exception e) {
            error();
        }
    }

    /**
     * Hands a result of selectImage or takePhoto to the callback; other request codes are not the
     * selector's and are left alone. stopped tells whether the caller was stopped meanwhile (the
     * result is answered either way).
     */
    public void onActivityResult(Context context, boolean stopped, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_SELECT && requestCode != REQUEST_TAKE) {
            return;
        }
        if (resultCode != android.app.Activity.RESULT_OK || data == null) {
            error();
            return;
        }
        String path = null;
        if (requestCode == REQUEST_SELECT) {
            path = data.getStringExtra(ImageFileActivity.EXTRA_FILE_RESULT);
        } else {
            Bundle extras = data.getExtras();
            Object picture = extras != null ? extras.get("data") : null;
            if (picture instanceof Bitmap) {
                path = save(context != null ? context : this.context, (Bitmap) picture);
            }
        }
        if (path == null) {
            error();
        } else if (callback != null) {
            callback.onSuccess(new String[]{path});
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(KEY_MULTIPLE, multiple);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        multiple = savedInstanceState.getBoolean(KEY_MULTIPLE, multiple);
    }

    private void error() {
        if (callback != null) {
            callback.onError();
        }
    }

    private static String save(Context context, Bitmap bitmap) {
        if (context == null) {
            return null;
        }
        File file = new File(context.getCacheDir(), "image_file_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
