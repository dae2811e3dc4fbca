package com.dalnedor.photosquare.emoji;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens joined as a user reaches them: start screen, camera result, editor, save. */
final class Flow {
    private Flow() {
    }

    static SplashActivity splash() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, while background threads (Glide) work. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** A JPEG of w x h: left half red-brown, right half steel blue; EXIF orientation as given (0 for none). */
    static File jpeg(File file, int w, int h, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFA05A3C);
        Paint blue = new Paint();
        blue.setColor(0xFF3C6EA0);
        new Canvas(bitmap).drawRect(w / 2f, 0, w, h, blue);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(file.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return file;
    }

    /** Taps the camera button with storage granted and returns the capture request. */
    static Intent camera(SplashActivity splash) {
        grantStorage();
        splash.findViewById(R.id.imgCamera).performClick();
        assertEquals(1, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** The camera flow: the camera writes a photo into the file it was given. */
    static MainActivity editor(int w, int h, int orientation) throws Exception {
        SplashActivity splash = splash();
        Intent capture = camera(splash);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        jpeg(new File(output.getPath()), w, h, orientation);
        shadowOf(splash).receiveResult(capture, Activity.RESULT_OK, new Intent());
        return open(splash, MainActivity.class);
    }

    static MainActivity editor() throws Exception {
        return editor(400, 300, 0);
    }

    /** Starts the activity that the given one asked for, with its intent. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        idle(1000);
        return controller.get();
    }

    /** Clicks a button of an alert dialog; the dialog hands the click on through the looper. */
    static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle(10);
    }

    /** The first-run prompt over the activity, laid out as the next frame does on a device. */
    static View prompt(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i).getClass().getName().contains("MaterialTapTargetPrompt")) {
                decor.getChildAt(i).requestLayout();
                idle(1000);
                return decor.getChildAt(i);
            }
        }
        return null;
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }
}
