/*
 * Robolectric tests that reach the editor the way a user does, through Flow's camera path with a
 * generated two-colour JPEG, and then check it through its views, bitmaps, dialogs, toasts, logs
 * and preferences. The helpers below read a shown bitmap, bind a strip row, search a view tree for
 * text and synthesise a two-finger pinch. Tests call Flow.idle between steps so that posted work
 * and layout run before each assertion. Some tests write static fields, SplashActivity.appRunCount
 * and MainActivity.stickerView, that belong to no single activity instance.
 */
package com.dalnedor.photosquare.emoji;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnedor.photosquare.emoji.custom.StickerBtn;
import com.dalnedor.photosquare.emoji.custom.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Casts the drawable to BitmapDrawable, so a view showing another kind of drawable, or none,
     * fails the test with an exception rather than an assertion.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * Scrolls first and idles the looper so the RecyclerView lays out and binds the row; for an
     * unbound position findViewHolderForAdapterPosition has no holder to return and the itemView
     * access would throw.
     */
    static View holder(RecyclerView strip, int position) {
        strip.scrollToPosition(position);
        Flow.idle(50);
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Depth-first search for a TextView whose whole text equals the string; the first match in
     * child order wins, and null means nothing shows it.
     */
    static TextView textShown(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = textShown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sends one pinch centred on (cx, cy) along the x axis: an ACTION_DOWN for the first finger,
     * then eleven two-pointer events 20 ms apart whose span moves linearly from fromSpan to
     * toSpan. No up events are sent.
     */
    static void pinch(View view, float cx, float cy, float fromSpan, float toSpan) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        for (int step = 0; step <= 10; step++) {
            // Span for this step, halved to place each finger: with fromSpan 200 and toSpan 280,
            // step 5 gives (200 + 80 * 5 / 10) / 2 = 120, so the fingers sit at cx - 120 and cx +
            // 120.
            float half = (fromSpan + (toSpan - fromSpan) * step / 10f) / 2;
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = cx - half; a.y = cy;
            b.x = cx + half; b.y = cy;
            // Step 0 announces the second finger: ACTION_POINTER_DOWN with pointer index 1 packed
            // into the action's index bits; every later step is a move of both fingers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : MotionEvent.ACTION_MOVE;
            // The first finger goes down alone before the second joins, so views that act on
            // ACTION_DOWN see it; StickerBtn picks its sticker there.
            if (step == 0) {
                Flow.touch(view, MotionEvent.ACTION_DOWN, cx, cy);
            }
            // After the coordinates come meta state, button state, x and y precision, device id,
            // edge flags, source and flags; pointer ids 0 and 1 stay fixed across steps so the
            // moves read as the same two fingers.
            view.dispatchTouchEvent(MotionEvent.obtain(0, step * 20, action, 2, props,
                    new MotionEvent.PointerCoords[]{a, b}, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /**
     * The default photo is 400 x 300 with no EXIF rotation; the second half builds the editor
     * straight from an intent naming a file that does not exist.
     */
    @Test
    public void loadsThePhotoInTheSquareFrameOverABlurredCopy() throws Exception {
        MainActivity editor = Flow.editor();
        Bitmap photo = shown(editor.findViewById(R.id.imgSize));
        assertEquals(400, photo.getWidth());
        assertEquals(300, photo.getHeight());
        View frame = editor.findViewById(R.id.frame);
        assertEquals(frame.getWidth(), frame.getHeight());
        Bitmap background = shown(editor.findViewById(R.id.bgImage));
        // Flow.jpeg paints blue from x = 200, so column 199 is the last red-brown column of the
        // photo; a blurred copy mixes blue into it, so its pixel there differs from the sharp one.
        assertNotEquals(photo.getPixel(199, 150), background.getPixel(199, 150));
        // The first dialog the run showed must be closed again once the photo has loaded.
        assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());

        Intent unreadable = new Intent().putExtra("uri", "/missing.jpg").putExtra("realPath", true);
        // An unreadable picture must finish the editor during setup and leave this toast.
        assertTrue(Robolectric.buildActivity(MainActivity.class, unreadable).setup().get().isFinishing());
        assertEquals("Whoops :( Couldn't Open Your Picture", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void photoIsRotatedByExifAndBoundedByTheScreen() throws Exception {
        // ORIENTATION_ROTATE_90 in the EXIF data must swap the sides: the 400 x 300 JPEG is shown
        // as 300 x 400.
        Bitmap rotated = shown(Flow.editor(400, 300, ExifInterface.ORIENTATION_ROTATE_90).findViewById(R.id.imgSize));
        assertEquals(300, rotated.getWidth());
        assertEquals(400, rotated.getHeight());
        // A 2000 x 1600 photo must come out at half its width, 1000, not at full size.
        Bitmap large = shown(Flow.editor(2000, 1600, 0).findViewById(R.id.imgSize));
        assertEquals(1000, large.getWidth());
    }

    @Test
    public void interstitialOnEveryThirdRunCount() throws Exception {
        final int[] shown = {0};
        MainActivity editor = Flow.editor();
        // The listener is set after the first editor's setup so only the two builds below are
        // counted; it counts closes of the full-screen ad.
        AdManager.fullScreenAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClosed() {
                shown[0]++;
            }
        });
        // Run count 4 must bring no ad and run count 6 exactly one; the first editor's intent is
        // reused so each build loads the same photo.
        SplashActivity.appRunCount = 4;
        org.robolectric.Robolectric.buildActivity(MainActivity.class, editor.getIntent()).setup();
        assertEquals(0, shown[0]);
        SplashActivity.appRunCount = 6;
        org.robolectric.Robolectric.buildActivity(MainActivity.class, editor.getIntent()).setup();
        assertEquals(1, shown[0]);
    }

    @Test
    public void pinchZoomsWithinLimitsAndTutorialIsStored() throws Exception {
        MainActivity editor = Flow.editor();
        TouchImageView photo = editor.findViewById(R.id.imgSize);
        View frame = editor.findViewById(R.id.frame);
        // The pinches go to the frame while the photo's scale is read, so the test expects the
        // frame's gesture to reach the TouchImageView.
        pinch(frame, 160, 160, 200, 280);
        assertEquals(280 / 240f, photo.getScaleX(), 0.01f);
        // Spreading from 200 to 800 would pass 1.5, so this checks the upper clamp in
        // TouchImageView.onScale.
        pinch(frame, 100, 100, 200, 800);
        assertEquals(1.5f, photo.getScaleX(), 0.001f);
        // From 1.5 the full ratios alone would give 1.5 × (180/310)³ ≈ 0.29, under 0.5, so three
        // shrinking pinches must end on the lower clamp; scaleY is read because onScale sets both
        // axes.
        for (int i = 0; i < 3; i++) {
            pinch(frame, 160, 160, 310, 180);
        }
        assertEquals(0.5f, photo.getScaleY(), 0.001f);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(editor);
        // The default true stands for a key not yet written; once the first-run prompt is tapped
        // the editor must have stored false.
        assertTrue(prefs.getBoolean("firstrun_main", true));
        // Flow.prompt returns null when no prompt is attached, and the touch below would then
        // throw.
        View prompt = Flow.prompt(editor);
        Flow.touch(prompt, MotionEvent.ACTION_DOWN, 5, 5);
        Flow.idle(1000);
        assertFalse(prefs.getBoolean("firstrun_main", true));
    }

    @Test
    public void eachEffectChangesThePhotoAndBackgroundAndPositionZeroRestoresThePhoto() throws Exception {
        MainActivity editor = Flow.editor();
        ImageView photo = editor.findViewById(R.id.imgSize);
        ImageView background = editor.findViewById(R.id.bgImage);
        Bitmap original = shown(photo);
        Bitmap blurred = shown(background);
        editor.findViewById(R.id.imgEffect).performClick();
        RecyclerView strip = editor.findViewById(R.id.recycler_Effect);
        // Seventeen rows: row 0 restores the unedited photo and rows 1 to 16 are effects.
        assertEquals(17, strip.getAdapter().getItemCount());
        for (int i = 16; i > 0; i--) {
            holder(strip, i).findViewById(R.id.img_effect).performClick();
            // Each effect is compared with the original rather than with the previous effect, so
            // every one must change both the photo and the blurred background.
            assertFalse("effect " + i, shown(photo).sameAs(original));
            assertFalse("effect " + i, shown(background).sameAs(blurred));
        }
        holder(strip, 0).findViewById(R.id.img_effect).performClick();
        // The photo must be the very same Bitmap object again, while the background only needs the
        // same pixels and may be a new bitmap.
        assertTrue(shown(photo) == original);
        assertTrue(shown(background).sameAs(blurred));
    }

    @Test
    public void saveMergesStickersIntoTheJpegAndOpensTheSavedScreen() throws Exception {
        MainActivity editor = Flow.editor();
        Bitmap green = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        green.eraseColor(0xFF00FF00);
        // The sticker layer is reached through MainActivity's static field and made visible before
        // a sticker is added to it directly.
        MainActivity.stickerView.setVisibility(View.VISIBLE);
        // A null matrix centres the 40 x 40 green square on the layer, so it covers the saved
        // image's centre.
        MainActivity.stickerView.addSticker(green, null);
        Flow.idle(50);
        editor.findViewById(R.id.imgSave).performClick();
        SavedActivity saved = Flow.open(editor, SavedActivity.class);
        File file = new File(saved.getIntent().getStringExtra("path"));
        // The file must land in an InstaSquare folder on external storage, be named with eight
        // digits, an underscore and six digits, be handed to the media scanner, and log one
        // trackEvent line.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "InstaSquare"), file.getParentFile());
        assertTrue(file.getName().matches("InstaSquare_\\d{8}_\\d{6}\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
        assertEquals(1, ShadowLog.getLogsForTag("trackEvent").size());
        Bitmap jpeg = BitmapFactory.decodeStream(new FileInputStream(file));
        assertEquals(320, jpeg.getWidth());
        int centre = jpeg.getPixel(160, 160);
        // JPEG loss shifts exact values, hence thresholds: green above 200 with red under 60 where
        // the sticker lies.
        assertTrue(Color.green(centre) > 200 && Color.red(centre) < 60);
        int photo = jpeg.getPixel(60, 160);
        // Left of the sticker the red-brown half shows through: 0xA0 red against 0x5A green is 160
        // against 90, a margin of 70 that clears the 40 required after compression.
        assertTrue(Color.red(photo) > Color.green(photo) + 40);
    }

    @Test
    public void saveFailureShowsTheToast() throws Exception {
        MainActivity editor = Flow.editor();
        File folder = new File(Environment.getExternalStorageDirectory(), "InstaSquare");
        // A plain file takes the folder's name, so the save cannot create its directory and must
        // fail with this toast and start no activity.
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.imgSave).performClick();
        assertEquals("Whoops :( Couln't Save Your Picture", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void stickerFromTheGridIsAddedMovedAndScaled() throws Exception {
        MainActivity editor = Flow.editor();
        editor.findViewById(R.id.imgSticker).performClick();
        RecyclerView categories = editor.findViewById(R.id.recycler_view);
        assertEquals(16, categories.getAdapter().getItemCount());
        // Sixteen categories; the thumbnail at position 2 loads on a background thread, so the
        // test waits for a drawable before clicking it.
        ImageView category = holder(categories, 2).findViewById(R.id.imgSticker);
        Flow.await(() -> category.getDrawable() != null);
        category.performClick();
        GridView grid = editor.findViewById(R.id.gridView);
        // Category 2 must open a grid of 65 stickers; the idle lets the grid lay out its first
        // child before it is read.
        assertEquals(65, grid.getAdapter().getCount());
        Flow.idle(50);
        ImageView first = grid.getChildAt(0).findViewById(R.id.imgSticker);
        Flow.await(() -> first.getDrawable() != null);
        grid.getChildAt(0).performClick();

        StickerBtn stickers = editor.findViewById(R.id.sticker_view);
        // Picking a sticker must add exactly one, show the sticker layer and hide the grid.
        assertEquals(1, stickers.getTotalSize());
        assertEquals(View.VISIBLE, stickers.getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
        Flow.idle(50);
        // Each check merges the layer onto a blank 320 x 320 bitmap, where a pixel of 0 is
        // transparent and so tells only whether a sticker covers that point.
        Bitmap before = stickers.mergeStickers(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        assertNotEquals(0, before.getPixel(160, 160));
        // ACTION_DOWN at the centre hits the centred sticker in stickerAt, and the move translates
        // its matrix by -100 in x, taking it from x = 160 to x = 60.
        Flow.touch(stickers, MotionEvent.ACTION_DOWN, 160, 160);
        Flow.touch(stickers, MotionEvent.ACTION_MOVE, 60, 160);
        Flow.touch(stickers, MotionEvent.ACTION_UP, 60, 160);
        Bitmap moved = stickers.mergeStickers(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        assertEquals(0, moved.getPixel(160, 160));
        assertNotEquals(0, moved.getPixel(60, 160));
        // (100, 160) lies 40 right of the sticker's new centre and must still be clear; the pinch
        // below changes that.
        assertEquals(0, moved.getPixel(100, 160));
        // The pinch's own ACTION_DOWN at (60, 160) reselects the sticker, and StickerBtn
        // multiplies span ratios move by move, 48/40 · 56/48 · … · 120/40 = 3, so the sticker
        // grows threefold about the fingers' midpoint and reaches (100, 160).
        pinch(stickers, 60, 160, 40, 120);
        Bitmap scaled = stickers.mergeStickers(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        assertNotEquals(0, scaled.getPixel(100, 160));
    }

    @Test
    public void textDialogTurnsTextIntoASticker() throws Exception {
        MainActivity editor = Flow.editor();
        editor.findViewById(R.id.imgText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner fonts = dialog.findViewById(R.id.spinner_text_style);
        assertEquals(8, fonts.getAdapter().getCount());
        fonts.setSelection(3);
        Flow.idle(50);

        dialog.findViewById(R.id.ibtn_color_text).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertNotEquals(dialog, picker);
        ViewGroup swatches = picker.findViewById(android.R.id.content);
        // Child 0 of the content view is the dialog's row; ColorPickerDialog puts the current
        // colour at index 0, then black, white and red, so index 3 is red.
        View red = ((ViewGroup) swatches.getChildAt(0)).getChildAt(3);
        red.performClick();
        assertFalse(picker.isShowing());
        // The colour button must now show the picked colour as its background.
        assertEquals(0xFFFF0000, ((ColorDrawable) dialog.findViewById(R.id.ibtn_color_text).getBackground()).getColor());

        ((EditText) dialog.findViewById(R.id.et_view)).setText("Hello");
        dialog.findViewById(R.id.btn_ok).performClick();
        StickerBtn stickers = editor.findViewById(R.id.sticker_view);
        // The sticker is not added at once: it is absent right after OK and present after 1100 ms
        // of idling.
        assertEquals(0, stickers.getTotalSize());
        Flow.idle(1100);
        assertEquals(1, stickers.getTotalSize());
        assertFalse(dialog.isShowing());
        // The text view checked is mainFrame's third child, and its text must carry one space on
        // each side of the typed word.
        TextView text = (TextView) ((FrameLayout) editor.findViewById(R.id.mainFrame)).getChildAt(2);
        assertEquals(" Hello ", text.getText().toString());
        assertEquals(0xFFFF0000, text.getCurrentTextColor());
    }

    @Test
    public void emptyTextShowsSnackbarAndCancelCloses() throws Exception {
        MainActivity editor = Flow.editor();
        editor.findViewById(R.id.imgText).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText("   ");
        dialog.findViewById(R.id.btn_ok).performClick();
        Flow.idle(100);
        assertNotNull(textShown(editor.getWindow().getDecorView(), "Please Enter Text"));
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, ((StickerBtn) editor.findViewById(R.id.sticker_view)).getTotalSize());
    }

    @Test
    public void tagsAreAddedDraggedAndDeleted() throws Exception {
        MainActivity editor = Flow.editor();
        FrameLayout tags = editor.findViewById(R.id.tagframe);
        editor.findViewById(R.id.imgTag).performClick();
        editor.findViewById(R.id.imgTag).performClick();
        Flow.idle(50);
        assertEquals(2, tags.getChildCount());
        // The second tag added is the one dragged, confirmed and deleted below.
        EditText tag = (EditText) tags.getChildAt(1);
        InputMethodManager imm = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);

        // A drag from y 10 to y 110 inside the tag must leave it at y = 100 and focused.
        Flow.touch(tag, MotionEvent.ACTION_DOWN, 10, 10);
        Flow.touch(tag, MotionEvent.ACTION_MOVE, 10, 110);
        Flow.touch(tag, MotionEvent.ACTION_UP, 10, 110);
        assertEquals(100, tag.getY(), 0.5f);
        assertTrue(tag.isFocused());
        // The shadow activity is told which view has focus, for code that asks the activity for
        // its current focus.
        shadowOf(editor).setCurrentFocus(tag);

        // The Done action must hide the soft keyboard and drop the tag's focus.
        tag.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse(tag.isFocused());

        // A tap at (310, 10) on the tag must not delete it at once: it opens an alert, and only
        // the positive button removes the tag, leaving the other one.
        Flow.touch(tag, MotionEvent.ACTION_DOWN, 310, 10);
        Flow.touch(tag, MotionEvent.ACTION_UP, 310, 10);
        assertEquals(2, tags.getChildCount());
        Flow.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, tags.getChildCount());
        assertNotEquals(tag, tags.getChildAt(0));
    }

    @Test
    public void touchOutsideAFocusedFieldHidesTheKeyboard() throws Exception {
        MainActivity editor = Flow.editor();
        editor.findViewById(R.id.imgTag).performClick();
        InputMethodManager imm = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Adding a tag must open the soft keyboard.
        assertTrue(shadowOf(imm).isSoftInputVisible());
        View tag = ((ViewGroup) editor.findViewById(R.id.tagframe)).getChildAt(0);
        shadowOf(editor).setCurrentFocus(tag);
        // A down event at (160, 440), sent to the activity rather than to the tag, must hide the
        // keyboard and clear the tag's focus.
        editor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 440, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse(tag.isFocused());
    }

    @Test
    public void undoAllAfterConfirmClearsStickersAndTagsAndRestoresThePhoto() throws Exception {
        MainActivity editor = Flow.editor();
        ImageView photo = editor.findViewById(R.id.imgSize);
        Bitmap original = shown(photo);
        editor.findViewById(R.id.imgEffect).performClick();
        // Effect 5, a tag and a 10 x 10 sticker give the undo something of each kind to clear.
        holder(editor.findViewById(R.id.recycler_Effect), 5).findViewById(R.id.img_effect).performClick();
        editor.findViewById(R.id.imgTag).performClick();
        StickerBtn stickers = editor.findViewById(R.id.sticker_view);
        stickers.addSticker(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), null);

        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_close));
        // The negative button keeps everything; the second close, confirmed, must clear stickers
        // and tags and put back the original Bitmap object.
        Flow.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, stickers.getTotalSize());
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_close));
        Flow.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, stickers.getTotalSize());
        assertEquals(0, ((ViewGroup) editor.findViewById(R.id.tagframe)).getChildCount());
        assertTrue(shown(photo) == original);
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        MainActivity editor = Flow.editor();
        androidx.appcompat.widget.Toolbar toolbar = editor.findViewById(R.id.toolbar);
        // Every ImageButton in the toolbar is clicked, which covers the navigation button; its
        // alert's negative button must leave the editor open.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Flow.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        // The back key, down then up, must ask again, and the positive button then finishes the
        // activity.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Flow.press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());
    }
}
