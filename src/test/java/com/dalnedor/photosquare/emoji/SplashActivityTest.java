/*
 * Robolectric tests of the launch screen: its buttons and loaded ads, the first-run tutorial,
 * gallery and camera paths into the editor, the storage permission request and what a grant
 * resumes, the share and rate buttons, and the rate popup. State carries between Flow.splash
 * launches within a test through the default shared preferences, which prefs reads and seeds.
 * Media answers the gallery's content URI with a real file path.
 */
package com.dalnedor.photosquare.emoji;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * These are the default preferences the launch screen reads, so tests can seed and check its
     * "firstrun", "appruns" and "showratepopup" values.
     */
    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A media provider that knows one image's file path. */
    public static class Media extends ContentProvider {
        /**
         * The field is static because Robolectric constructs the provider itself. A test sets it
         * before setupContentProvider.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void launchShowsButtonsAndLoadsAds() {
        SplashActivity splash = Flow.splash();
        // isShown also requires every ancestor to be visible, so a hidden container fails this
        // loop, not just a hidden button.
        for (int id : new int[]{R.id.imgCamera, R.id.imgGallery, R.id.imgRate, R.id.imgShare, R.id.ad_view}) {
            assertTrue(splash.findViewById(id).isShown());
        }
        assertEquals("Camera", ((TextView) splash.findViewById(R.id.tv_camera)).getText().toString());
        assertEquals("Gallery", ((TextView) splash.findViewById(R.id.tv_gallery)).getText().toString());
        assertEquals("Rate", ((TextView) splash.findViewById(R.id.tv_rate)).getText().toString());
        assertEquals("Share", ((TextView) splash.findViewById(R.id.tv_share)).getText().toString());
        assertEquals(splash.getString(R.string.app_name), ((TextView) splash.findViewById(R.id.textView)).getText().toString());
        // Both interstitials must already be loaded when setup returns, which means launch has to
        // request them.
        assertTrue(AdManager.fullScreenAd.isLoaded());
        assertTrue(AdManager.saveScreenAd.isLoaded());
    }

    @Test
    public void firstRunTutorialShowsOnceUntilDismissed() {
        SplashActivity splash = Flow.splash();
        View overlay = splash.findViewById(R.id.bg_black);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Flow.prompt gives the tutorial prompt, or null when none is shown, as the second launch
        // below checks.
        View prompt = Flow.prompt(splash);
        // A touch down at (5, 460) on the prompt, followed by a second of idle time, stores
        // "firstrun" as false and hides the overlay.
        Flow.touch(prompt, android.view.MotionEvent.ACTION_DOWN, 5, 460);
        Flow.idle(1000);
        assertFalse(prefs().getBoolean("firstrun", true));
        assertEquals(View.GONE, overlay.getVisibility());

        // This launch reads "firstrun" as false, so it adds no prompt and leaves the overlay gone.
        SplashActivity again = Flow.splash();
        assertNull(Flow.prompt(again));
        assertEquals(View.GONE, again.findViewById(R.id.bg_black).getVisibility());
    }

    @Test
    public void galleryOpensEditorWithTheRealPath() throws Exception {
        // A real JPEG 300 wide is written to the cache, and Media reports its path, so the editor
        // can show that width later.
        Media.path = Flow.jpeg(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg"), 300, 200, 0).getPath();
        // Media is registered under media.test, the authority of the URI returned below.
        Robolectric.setupContentProvider(Media.class, "media.test");
        SplashActivity splash = Flow.splash();
        // Storage is granted first, so the gallery click goes straight to the picker instead of a
        // permission request.
        Flow.grantStorage();
        splash.findViewById(R.id.imgGallery).performClick();
        ShadowActivity.IntentForResult request = shadowOf(splash).getNextStartedActivityForResult();
        // Request code 2 is the gallery pick and 1 is the camera; the permission test also relies
        // on this.
        assertEquals(2, request.requestCode);
        Intent picker = request.intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());

        // Delivering the result makes the screen resolve the URI through Media and open the editor
        // with "realPath" set to true.
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media.test/images/1")));
        MainActivity editor = Flow.open(splash, MainActivity.class);
        assertTrue(editor.getIntent().getBooleanExtra("realPath", false));
        assertEquals(300, MainActivityTest.shown(editor.findViewById(R.id.imgSize)).getWidth());
    }

    @Test
    public void pickedUriWithoutPathIsPassedAsUri() {
        SplashActivity splash = Flow.splash();
        Flow.grantStorage();
        splash.findViewById(R.id.imgGallery).performClick();
        Intent picker = shadowOf(splash).getNextStartedActivityForResult().intent;
        // No provider serves this authority, so no path comes back. The screen must pass the URI
        // itself, and the default of true means the check below needs an explicit false.
        Uri picked = Uri.parse("content://nobody/images/7");
        shadowOf(splash).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertFalse(next.getBooleanExtra("realPath", true));
        assertEquals(picked, next.getParcelableExtra("uri"));
    }

    @Test
    public void cameraCapturesIntoANewFileAndOpensEditorWithIt() throws Exception {
        SplashActivity splash = Flow.splash();
        Intent capture = Flow.camera(splash);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The capture writes to a new .jpg file, and the editor must later receive exactly this
        // URI.
        assertTrue(output.getPath().endsWith(".jpg"));

        // A cancelled capture opens nothing. An OK result may carry an empty intent, because the
        // image lives at the output URI.
        shadowOf(splash).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(splash).receiveResult(capture, Activity.RESULT_OK, new Intent());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(output, next.getParcelableExtra("uri"));

        // A second screen checks that the output URI survives recreation. The new instance must
        // still open the editor with the URI chosen before.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        output = Flow.camera(controller.get()).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        SplashActivity recreated = controller.recreate().get();
        // Request code 1 is the camera capture.
        shadowOf(recreated).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        assertEquals(output, shadowOf(recreated).getNextStartedActivity().getParcelableExtra("uri"));
    }

    @Test
    public void permissionDeniedToastsAndGrantResumesTheActionThatAsked() {
        SplashActivity splash = Flow.splash();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        splash.findViewById(R.id.imgCamera).performClick();
        // Without the permission, the camera click requests storage with code 1111. The platform
        // sends that request as an activity started for result with the same code, so both records
        // show 1111.
        assertEquals(1111, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(1111, shadowOf(splash).getNextStartedActivityForResult().requestCode);
        splash.onRequestPermissionsResult(1111, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Whoops :( You need to grant permission to access Camera or Gallery", ShadowToast.getTextOfLatestToast());

        // Storage is granted in the shadow application before the callback, so the resumed action
        // passes its own permission check.
        Flow.grantStorage();
        splash.onRequestPermissionsResult(1111, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        // The grant resumes the camera, the action that asked, so code 1 follows.
        assertEquals(1, shadowOf(splash).getNextStartedActivityForResult().requestCode);

        // Storage is revoked again, so the gallery click now asks too. The grant must then resume
        // the gallery (code 2), not the camera that asked earlier.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(storage);
        splash.findViewById(R.id.imgGallery).performClick();
        Flow.grantStorage();
        splash.onRequestPermissionsResult(1111, storage, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, shadowOf(splash).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void shareAndRateButtons() {
        SplashActivity splash = Flow.splash();
        splash.findViewById(R.id.imgShare).performClick();
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share is wrapped in a chooser, so the text is read from the inner intent.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://goo.gl/MVjrzX"));

        splash.findViewById(R.id.imgRate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.dalnedor.photosquare.emoji",
                shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratePopupOnEveryFifthResumeUntilOkay() {
        // Seeded at 4, the launch raises "appruns" to 5, a multiple of five, so the popup shows.
        prefs().edit().putInt("appruns", 4).commit();
        SplashActivity splash = Flow.splash();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // Cancel closes the popup without switching it off. "showratepopup" still reads 1, which
        // is also its unset default.
        popup.findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1, prefs().getInt("showratepopup", 1));

        // 9 becomes 10 at launch, the next multiple of five, so a new dialog appears.
        prefs().edit().putInt("appruns", 9).commit();
        Flow.splash();
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(second != popup && second.isShowing());
        // Okay stores "showratepopup" as 0. The value 10 for "appruns" confirms the launch added
        // exactly one.
        second.findViewById(R.id.btn_okay).performClick();
        assertEquals(0, prefs().getInt("showratepopup", 1));
        assertEquals(10, prefs().getInt("appruns", 0));

        // 14 becomes 15, a multiple of five, yet no dialog appears because the flag is 0. The
        // latest dialog staying the same object is the check.
        prefs().edit().putInt("appruns", 14).commit();
        Flow.splash();
        assertTrue(ShadowDialog.getLatestDialog() == second);
        // With the flag back at 1, 1 becomes 2, which is not a multiple of five, so again no
        // dialog appears.
        prefs().edit().putInt("appruns", 1).putInt("showratepopup", 1).commit();
        Flow.splash();
        assertTrue(ShadowDialog.getLatestDialog() == second);
    }
}
