// Stand-in for the gallery's com.android.camera.CropImage (not published): crops the image the
// intent's data Uri names to the aspect of "aspectX"/"aspectY" (centred), scales it to
// "outputX" x "outputY" and writes it as JPEG to the "output" Uri. Finishes with RESULT_OK, or
// RESULT_CANCELED when the image cannot be read or written.
package com.android.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike the gallery's CropImage, which shows the image and lets the user move and size the crop
 * box, this stub shows no screen and takes the largest centred region of the requested aspect,
 * finishing within onCreate.
 */
public class CropImage extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only the data Uri and the output, aspectX/aspectY and outputX/outputY extras are read,
        // so other extras the gallery honours, such as return-data, are ignored.
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        Uri input = intent.getData();
        Uri output = extras.getParcelable(MediaStore.EXTRA_OUTPUT);
        Bitmap source = input != null ? read(input) : null;
        if (source == null || output == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        int width = source.getWidth();
        int height = source.getHeight();
        int aspectX = extras.getInt("aspectX");
        int aspectY = extras.getInt("aspectY");
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            if ((long) width * aspectY > (long) height * aspectX) {
                cropWidth = Math.max(1, (int) ((long) height * aspectX / aspectY));
            } else {
                cropHeight = Math.max(1, (int) ((long) width * aspectY / aspectX));
            }
        }
        int outputX = extras.getInt("outputX");
        int outputY = extras.getInt("outputY");
        if (outputX <= 0 || outputY <= 0) {
            outputX = cropWidth;
            outputY = cropHeight;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        Bitmap scaled = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);

        boolean written = write(scaled, output);
        if (scaled != cropped) {
            scaled.recycle();
        }
        if (cropped != source) {
            cropped.recycle();
        }
        source.recycle();

        if (written) {
            setResult(RESULT_OK, new Intent().setData(output));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap read(Uri uri) {
        try (InputStream in = open(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private InputStream open(Uri uri) throws IOException {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return new FileInputStream(uri.getPath());
        }
        return getContentResolver().openInputStream(uri);
    }

    private boolean write(Bitmap bitmap, Uri uri) {
        try (OutputStream out = uri.getScheme() == null || "file".equals(uri.getScheme())
                ? new FileOutputStream(uri.getPath())
                : getContentResolver().openOutputStream(uri)) {
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }
}
