package com.dalnedor.photosquare.emoji.custom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {

    /**
     * Reads the image's size from the first stream, then decodes the pixels from the second with
     * the largest power-of-two sample size that keeps both sides at least the requested size. Both
     * streams are closed.
     */
    public static Bitmap decodeSampledBitmap(InputStream boundsStream, InputStream pixelStream,
                                             int reqWidth, int reqHeight) throws IOException {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(boundsStream, null, options);

            int sampleSize = 1;
            while (options.outWidth / (sampleSize * 2) >= reqWidth
                    && options.outHeight / (sampleSize * 2) >= reqHeight) {
                sampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            return BitmapFactory.decodeStream(pixelStream, null, options);
        } finally {
            boundsStream.close();
            pixelStream.close();
        }
    }
}
