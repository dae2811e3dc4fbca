/*
 * Robolectric tests of the screen that opens after the editor saves an image. Each test starts
 * from the editor Flow.editor builds, clicks its save button and gets the screen through
 * Flow.open, which is what the saved helper does. The image helper rebuilds the saved file's URI
 * from the "path" extra, so share intents can be compared with it.
 */
package com.dalnedor.photosquare.emoji;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SavedActivityTest {

    /** The saved screen as the editor's save opens it. */
    private static SavedActivity saved() throws Exception {
        MainActivity editor = Flow.editor();
        editor.findViewById(R.id.imgSave).performClick();
        return Flow.open(editor, SavedActivity.class);
    }

    /**
     * The URIs are equal only when the screen shares Uri.fromFile of this same path, not some
     * other form such as a content URI.
     */
    private static Uri image(SavedActivity saved) {
        return Uri.fromFile(new File(saved.getIntent().getStringExtra("path")));
    }

    @Test
    public void opensWithToastInterstitialAndNativeAd() throws Exception {
        // A one-element array is used because the anonymous listener can capture only effectively
        // final locals, yet it must count each close.
        final int[] closed = {0};
        MainActivity editor = Flow.editor();
        // The listener is set on the shared interstitial before the save click, so a close
        // reported during the save is counted.
        AdManager.saveScreenAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                closed[0]++;
            }
        });
        editor.findViewById(R.id.imgSave).performClick();
        SavedActivity saved = Flow.open(editor, SavedActivity.class);
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        // Exactly one close shows the save path showed the interstitial once.
        assertEquals(1, closed[0]);
        assertEquals("Ad", ((TextView) saved.findViewById(R.id.my_template)).getText().toString());
    }

    @Test
    public void sharesToEachAppOrToastsWhenItIsMissing() throws Exception {
        SavedActivity saved = saved();
        // With activity checks on, starting an intent that no activity resolves throws. That is
        // what drives each share button into its not-found toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        saved.findViewById(R.id.btnFb).performClick();
        assertEquals("Facebook app not found", ShadowToast.getTextOfLatestToast());
        saved.findViewById(R.id.btnInsta).performClick();
        assertEquals("Instagram app not found", ShadowToast.getTextOfLatestToast());
        saved.findViewById(R.id.btnWatsap).performClick();
        assertEquals("Whatsapp not found", ShadowToast.getTextOfLatestToast());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Share");
        // An activity in the third app's package with an ACTION_SEND filter for image types makes
        // that share resolve, so the button now starts an intent instead of toasting.
        shadowOf(saved.getPackageManager()).addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(saved.getPackageManager()).addIntentFilterForActivity(whatsapp, filter);
        saved.findViewById(R.id.btnWatsap).performClick();
        Intent share = shadowOf(saved).getNextStartedActivity();
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(image(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void moreSharesThroughAChooser() throws Exception {
        SavedActivity saved = saved();
        saved.findViewById(R.id.btnMore).performClick();
        // The stream is checked on the inner EXTRA_INTENT, because the chooser itself does not
        // carry it.
        Intent chooser = shadowOf(saved).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(image(saved), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void backArrowAndDeveloperPage() throws Exception {
        SavedActivity saved = saved();
        ArrayList<View> link = new ArrayList<>();
        // findViewsWithText collects views whose text contains the phrase, ignoring case. An empty
        // list would make get(0) throw.
        saved.getWindow().getDecorView().findViewsWithText(link, "More apps from the developer", View.FIND_VIEWS_WITH_TEXT);
        link.get(0).performClick();
        assertEquals("market://dev?id=5550000000000000001", shadowOf(saved).getNextStartedActivity().getDataString());

        // isFinishing turns true as soon as finish() is called, so the back arrow needs nothing
        // more than that call.
        saved.findViewById(R.id.ic_back).performClick();
        assertTrue(saved.isFinishing());
    }
}
