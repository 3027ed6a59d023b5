// Stand-in for uCrop's UCropActivity (com.github.yalantis:ucrop), not served by any registry here:
// a plain crop screen without gestures: it cuts the largest centred area of the requested aspect
// ratio out of the source image, scales it down to the size cap, writes it to the output uri and
// returns RESULT_OK with that uri (RESULT_CANCELED when the image can't be read or written).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike uCrop's crop screen, where the user moves, scales and rotates the image before
        // confirming, this one shows nothing and finishes at once with a centred crop.
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        boolean done = false;
        if (input != null && output != null) {
            try {
                done = crop(intent, input, output);
            } catch (Exception e) {
                done = false;
            }
        }
        if (done) {
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } else {
            // A failed crop gives RESULT_CANCELED with no data here, where uCrop answers with
            // UCrop.RESULT_ERROR and the error attached.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean crop(Intent intent, Uri input, Uri output) throws Exception {
        Bitmap source;
        try (InputStream in = getContentResolver().openInputStream(input)) {
            source = BitmapFactory.decodeStream(in);
        }
        if (source == null) {
            return false;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0f);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0f);
        int cropWidth = width;
        int cropHeight = height;
        if (ratioX > 0 && ratioY > 0) {
            float ratio = ratioX / ratioY;
            if (width > height * ratio) {
                cropWidth = Math.round(height * ratio);
            } else {
                cropHeight = Math.round(width / ratio);
            }
        }
        Bitmap result = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2,
                Math.max(1, cropWidth), Math.max(1, cropHeight));
        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxX > 0 && maxY > 0 && (result.getWidth() > maxX || result.getHeight() > maxY)) {
            float scale = Math.min((float) maxX / result.getWidth(), (float) maxY / result.getHeight());
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(result.getWidth() * scale)),
                    Math.max(1, Math.round(result.getHeight() * scale)), true);
        }
        String formatName = intent.getStringExtra(UCrop.EXTRA_COMPRESSION_FORMAT);
        Bitmap.CompressFormat format = formatName != null ? Bitmap.CompressFormat.valueOf(formatName) : Bitmap.CompressFormat.JPEG;
        int quality = intent.getIntExtra(UCrop.EXTRA_COMPRESSION_QUALITY, 90);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            return out != null && result.compress(format, quality, out);
        }
    }
}
