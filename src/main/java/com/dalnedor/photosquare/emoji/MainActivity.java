/*
 * Lets the user edit one photo, passed in through the launch intent, and save the composed result
 * as a JPEG. loadImage decodes and rotates the photo, shows it in a zoomable view, and keeps the
 * unfiltered copy in scaledBitmap so that every filter in applyFilter starts from it. A blurred
 * copy of the photo fills the background behind the photo. The bottom buttons share the
 * stickerVisible and effectVisible flags, so the effect strip and the sticker category strip are
 * never open together. Emoji and text become stickers in the static stickerView, and tag fields
 * live in tagFrame. On save, the stickers are merged over the drawing cache of ratioLayout.
 */
package com.dalnedor.photosquare.emoji;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.dalnedor.photosquare.emoji.app.PhotoEditorApplication;
import com.dalnedor.photosquare.emoji.custom.BitmapLoader;
import com.dalnedor.photosquare.emoji.custom.RatioRelativeLayout;
import com.dalnedor.photosquare.emoji.custom.ScreenUtil;
import com.dalnedor.photosquare.emoji.custom.StickerBtn;
import com.dalnedor.photosquare.emoji.custom.TouchImageView;
import com.dalnedor.photosquare.emoji.dialog.ColorPickerDialog;
import com.dalnedor.photosquare.emoji.model.StickerItem;
import com.zomato.photofilters.SampleFilters;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

/**
 * The editing screen; onCreate wires every button, and all state below is per-instance except
 * stickerView.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * Static, so the adapters and listeners can reach the sticker overlay; it stays GONE until the
	 * first sticker or text is added to it.
	 */
	public static StickerBtn stickerView;
	private GridView stickerGrid;
	Spinner fontSpinner;
	ImageButton colorButton;
	PhotoEditorApplication app;
	private FrameLayout mainFrame;
	private FrameLayout tagFrame;
	private LinearLayout rootLayout;
	private TextView textView;
	private EditText textInput;
	private Toolbar toolbar;

	/**
	 * The larger of the screen width and ScreenUtil's dimension, used as both bounds when the
	 * photo is decoded.
	 */
	int maxSize = 0;

	/**
	 * Drag state for a touched tag field: its Y at ACTION_DOWN, and the distance between the
	 * finger and the view's top edge.
	 */
	float downY, dragOffset;
	long downTime;
	boolean moved;

	static {
		// Loaded once when the class initializes, so the native image processing used by
		// Filter.processFilter is present before any effect is applied.
		System.loadLibrary("NativeImageProcessor");
	}

	/**
	 * Toggle flags for the sticker category strip and the effect strip; each button that opens one
	 * strip clears the other flag.
	 */
	private boolean stickerVisible = false;
	private boolean effectVisible = false;

	private RecyclerView stickerRecycler;
	private StickerCategoryAdapter categoryAdapter;
	private StickerGridAdapter stickerGridAdapter;

	private RecyclerView effectRecycler;
	EffectAdapter effectAdapter;

	private int screenWidth;
	private RatioRelativeLayout ratioLayout;

	private ImageView backgroundView;
	/**
	 * The photo as currently filtered; applyFilter replaces it with each new filtered result.
	 */
	private Bitmap decodedBitmap;
	/**
	 * The decoded, rotated photo with no filter applied; every filter and Undo All start from it.
	 */
	private Bitmap scaledBitmap;
	/**
	 * Blurred copy of the photo made in loadImage; filters are applied to it to build the
	 * background.
	 */
	private Bitmap previewBitmap;
	private TouchImageView photoView;
	private EditText tagEditText;
	/**
	 * Fixed sample image from resources, filtered only when applyFilter is called with showPreview
	 * false.
	 */
	private Bitmap originalBitmap;

	private ImageView tagButton;
	private ImageView stickerButton;
	private ImageView textButton;
	private ImageView effectButton;
	private ImageView saveButton;

	/**
	 * Copies every pixel through an int array into a new ARGB_8888 bitmap, so the result has that
	 * config whatever the source uses; a 1080x1080 source needs 1,166,400 ints, about 4.7 MB, on
	 * top of both bitmaps.
	 */
	private Bitmap copyPixels(Bitmap bitmap) {
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		Bitmap pixel = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Config.ARGB_8888);
		pixel.setPixels(pixels, 0, pixel.getWidth(), 0, 0, pixel.getWidth(), pixel.getHeight());
		return pixel;
	}

	/**
	 * Blurs on the GPU or CPU through RenderScript; the ARGB_8888 copy matches the U8_4 element
	 * the blur script is created with, and if the copy throws, the original bitmap is used as it
	 * is.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private Bitmap blurBitmap(Bitmap bmp, int progress) {
		try {
			bmp = copyPixels(bmp);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Config.ARGB_8888);
		// A new RenderScript context is made for each call and destroyed before returning, so no
		// state carries over between blurs.
		RenderScript rs = RenderScript.create(this);
		final Allocation input = Allocation.createFromBitmap(rs, bmp);
		final Allocation output = Allocation.createFromBitmap(rs, out);
		final ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
		script.setInput(input);
		// ScriptIntrinsicBlur accepts radii above 0 and up to 25; the only caller here passes 1.
		script.setRadius(progress);
		script.forEach(output);
		output.copyTo(out);
		rs.destroy();
		return out;
	}

	// With showPreview the filtered photo goes into image and a blurred filtered preview into the background;
	// otherwise the filtered sample image goes into image.
	private void applyFilter(int position, ImageView image, boolean showPreview) {
		// A fresh Filter for each call, so sub-filters from an earlier choice never pile onto this
		// one.
		Filter chain = new Filter();

		Bitmap processed = null;

		switch (position) {
			case 0:

				// Position 0 means no filter: the unfiltered photo is shown again and the
				// background is rebuilt with stackBlur, while processed stays null so the final
				// blur step is skipped.
				decodedBitmap = scaledBitmap;

				if (showPreview) {
					image.setImageBitmap(scaledBitmap);
					backgroundView.setImageBitmap(stackBlur(scaledBitmap, 1f, 100));
				} else {
					image.setImageBitmap(originalBitmap);
				}

				break;
			case 1:

				chain.addSubFilter(new ColorOverlaySubFilter(100, 0.3f, 0.1f, 0.6f));

				if (showPreview) {
					// Each filter works on a mutable ARGB_8888 copy, so scaledBitmap stays
					// unfiltered and picking a second effect replaces the first instead of
					// stacking on it.
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					// The background uses the same filter on the already blurred previewBitmap,
					// then gets a further radius 1 blur at the end of the method.
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					// Without preview, only the target view changes, using the fixed sample image;
					// decodedBitmap and the background are untouched.
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 2:

				chain.addSubFilter(new ContrastSubFilter(2.0f));

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 3:

				// Preset filter chains from the filter library are used for positions 3, 11, 14,
				// 15 and 16 instead of a hand-built chain.
				Filter limeStutterFilter = SampleFilters.getLimeStutterFilter();

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = limeStutterFilter.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = limeStutterFilter.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(limeStutterFilter.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 4:

				// The vignette sub-filter takes this activity as its context, as it loads its
				// overlay through it.
				chain.addSubFilter(new VignetteSubFilter(this, 200));

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 5:

				chain.addSubFilter(new ColorOverlaySubFilter(100, 0.7f, 0.3f, 0.1f));

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 6:

				chain.addSubFilter(new ColorOverlaySubFilter(150, 0.5f, 0.7f, 0.3f));

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 7:

				chain.addSubFilter(new ColorOverlaySubFilter(110, 0.3f, 0.8f, 0.5f));

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 8:

				chain.addSubFilter(new ColorOverlaySubFilter(120, 0.3f, 0.3f, 0.15f));

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 9:

				chain.addSubFilter(new ColorOverlaySubFilter(130, 0.3f, 0.1f, 0.6f));

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 10:

				// The tone curve keeps black at 0 and white at 255 but maps input 175 to 139,
				// darkening the mid and upper tones; the per-channel curves are left null.
				Point[] controlPoints = new Point[]{
						new Point(0, 0), new Point(175, 139), new Point(255, 255)
				};

				chain.addSubFilter(new ToneCurveSubFilter(controlPoints, null, null, null));

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 11:

				Filter aweStruckVibeFilter = SampleFilters.getAweStruckVibeFilter();

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = aweStruckVibeFilter.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = aweStruckVibeFilter.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(aweStruckVibeFilter.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 12:

				chain.addSubFilter(new ContrastSubFilter(1.8f));

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 13:

				chain.addSubFilter(new ColorOverlaySubFilter(100, 0.6f, 0.6f, 0.6f));

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = chain.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = chain.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(chain.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 14:

				Filter blueMessFilter = SampleFilters.getBlueMessFilter();

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = blueMessFilter.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = blueMessFilter.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(blueMessFilter.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 15:

				Filter nightWhisperFilter = SampleFilters.getNightWhisperFilter();

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = nightWhisperFilter.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = nightWhisperFilter.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(nightWhisperFilter.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
			case 16:

				Filter starLitFilter = SampleFilters.getStarLitFilter();

				if (showPreview) {
					image.setImageBitmap(decodedBitmap = starLitFilter.processFilter(scaledBitmap.copy(Config.ARGB_8888, true)));
					processed = starLitFilter.processFilter(previewBitmap.copy(Config.ARGB_8888, true));
				} else {
					image.setImageBitmap(starLitFilter.processFilter(originalBitmap.copy(Config.ARGB_8888, true)));
				}

				break;
		}

		// A position outside 0 to 16 matches no case, so both views stay as they were.
		if (processed != null)
			backgroundView.setImageBitmap(blurBitmap(processed, 1));
	}

	/**
	 * Decodes a bitmap from the assets folder by relative path, for example "3/5.png"; an
	 * IOException gives null, and decodeStream can also return null for data it cannot decode.
	 */
	public static Bitmap loadAssetBitmap(Context context, String strName) {
		AssetManager assetManager = context.getAssets();
		Bitmap bitmap = null;
		try {
			InputStream istr = assetManager.open(strName);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (IOException e) {
			return null;
		}
		return bitmap;
	}

	@SuppressWarnings("deprecation")
	private class StickerGridAdapter extends BaseAdapter {
		Context context;
		LayoutInflater inflater;
		/**
		 * lastPosition is written on each bind, for logging, and on each click; its value does not
		 * change what is shown.
		 */
		int count, folder, lastPosition;

		StickerGridAdapter(Context context, int count, int folder) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			this.count = count;
			this.folder = folder;
		}

		@Override
		public int getCount() {
			// With count 65, the grid has 65 cells, for files 0.png to 64.png.
			return count;
		}

		@Override
		public Object getItem(int position) {
			return count;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			StickerHolder holder;

			// Recycled rows keep their holder in the view tag, so findViewById runs only when a
			// row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.sticker_category_item_view, parent, false);
				holder = new StickerHolder();
				holder.image = convertView.findViewById(R.id.imgSticker);
				convertView.setTag(holder);
			} else {
				holder = (StickerHolder) convertView.getTag();
			}

			Glide.with(MainActivity.this)
					.load("file:///android_asset/" + folder + "/" + position + ".png")
					.into(holder.image);

			Log.e("path", "file:///android_asset/" + folder + "/" + ++lastPosition + ".png");

			// The listener is set again on every bind, because a recycled row must add the sticker
			// for its new position, not the old one.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Picking a sticker closes the grid and shows the overlay before adding the
					// bitmap, which may be null if the asset could not be read.
					stickerGrid.setVisibility(View.GONE);
					lastPosition = position;
					stickerView.setVisibility(View.VISIBLE);
					stickerView.addSticker(loadAssetBitmap(MainActivity.this, folder + "/" + position + ".png"), null);
				}
			});

			return convertView;
		}

		private class StickerHolder {
			ImageView image;
		}

	}


	/**
	 * Asset font file names; the spinner position and app.getFontIndex() both index this array, so
	 * it must have an entry for each spinner row.
	 */
	String[] fontFiles = new String[]{"font1.ttf", "font2.ttf", "font3.ttf", "font4.ttf", "font5.ttf", "font6.ttf", "font7.ttf", "font8.ttf"};

	/**
	 * Spinner adapter whose rows, closed and dropped down, each show the same sample text in the
	 * font at that position.
	 */
	public class FontSpinnerAdapter extends ArrayAdapter<String> {
		public FontSpinnerAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
		}

		/**
		 * convertView is not reused, so each call inflates a new row and loads the typeface from
		 * assets again.
		 */
		public View getFontView(int position, View convertView, ViewGroup parent) {
			View row = getLayoutInflater().inflate(R.layout.spinner_row, parent, false);
			TextView textView = row.findViewById(R.id.textView1);
			textView.setText("Square Emoji");
			textView.setTypeface(Typeface.createFromAsset(getAssets(), fontFiles[position]));
			return row;
		}

		@Override
		public View getDropDownView(int position, View convertView, ViewGroup parent) {
			return getFontView(position, convertView, parent);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getFontView(position, convertView, parent);
		}
	}

	/**
	 * StateListDrawable uses the first matching state in the order added, so the pressed and
	 * focused images are checked first, and the empty state set, which matches anything, must come
	 * last as the default.
	 */
	private Drawable createIconSelector(int normalResId, int pressedResId) {
		StateListDrawable stateListDrawable = new StateListDrawable();
		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, getResources().getDrawable(pressedResId));
		stateListDrawable.addState(new int[]{android.R.attr.state_focused}, getResources().getDrawable(pressedResId));
		stateListDrawable.addState(new int[]{}, getResources().getDrawable(normalResId));
		return stateListDrawable;
	}

	/**
	 * Takes the window token from the focused view, so some view in the activity must hold focus
	 * when this is called.
	 */
	private void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * The "realPath" extra picks how the "uri" extra is read: as a String file path turned into a
	 * file Uri when true, or as a Parcelable Uri otherwise.
	 */
	private void loadImage(int index) {
		boolean realPath = getIntent().getBooleanExtra("realPath", false);
		Log.e("is_real_path", realPath + "");
		String uri = getIntent().getStringExtra("uri");
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// maxSize takes the larger value; with a screen width of 1080 and ScreenUtil returning
		// 1920, the photo is decoded within 1920 by 1920.
		if (ScreenUtil.getScreenDimension() > screenWidth) {
			maxSize = ScreenUtil.getScreenDimension();
		} else {
			maxSize = screenWidth;
		}

		if (realPath) {
			File newFile = new File(uri);
			imageUri = Uri.fromFile(newFile);
		} else
			imageUri = getIntent().getParcelableExtra("uri");

		Log.e("is_real_path", imageUri.getPath() + "");
		Log.e("is_real_path", maxSize + "");

		try {
			// Two separate streams on the same Uri go to the sampled decoder, with maxSize as both
			// the width and the height bound.
			decodedBitmap = BitmapLoader.decodeSampledBitmap(
					getContentResolver().openInputStream(imageUri),
					getContentResolver().openInputStream(imageUri),
					maxSize,
					maxSize
			);
			Log.e("is_real_path", decodedBitmap + "");

			try {
				// EXIF orientation is read from the Uri's path; 90, 180 and 270 become matrix
				// rotations, while every other value, including flips, leaves the identity matrix
				// and only copies the bitmap.
				ExifInterface exif = new ExifInterface(imageUri.getPath());
				int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				Log.d("EXIF", "Exif: " + exifOrientation);
				Matrix matrix = new Matrix();
				if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
					matrix.postRotate(90);
				} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
					matrix.postRotate(180);
				} else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
					matrix.postRotate(270);
				}
				Log.e("this", "inside this");
				decodedBitmap = Bitmap.createBitmap(decodedBitmap, 0, 0, decodedBitmap.getWidth(), decodedBitmap.getHeight(), matrix, true);

			} catch (Exception ex) {
				ex.printStackTrace();
				Log.e("this no no", "inside this");
			}


			photoView.setImageBitmap(decodedBitmap);
			// scaledBitmap refers to the same bitmap object, and it becomes the unfiltered base
			// for every later filter and for Undo All.
			scaledBitmap = decodedBitmap;

			// The background is first given the photo so its drawable can be read back, then
			// replaced by the heavy radius 100 blur, which is also kept as previewBitmap.
			backgroundView.setImageBitmap(decodedBitmap);
			previewBitmap = stackBlur(((BitmapDrawable) backgroundView.getDrawable()).getBitmap(), 1.0f, 100);
			backgroundView.setImageBitmap(previewBitmap);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("this no no no", "inside this");
			Toast.makeText(this, "Whoops :( Couldn't Open Your Picture", Toast.LENGTH_SHORT).show();
			finish();

		}
	}

	/**
	 * Sets an empty title and a back arrow; if the arrow resource cannot be set, a pressed-state
	 * selector built from two bitmaps is used instead.
	 */
	private void setupToolbar() {
		toolbar = findViewById(R.id.toolbar);
		if (toolbar != null) {
			toolbar.setTitle("");
			setSupportActionBar(toolbar);

			try{
				toolbar.setNavigationIcon(R.drawable.ic_back_arrow);
			}catch(Exception e){
				Drawable backIcon = createIconSelector(R.drawable.back_w, R.drawable.back_b);
				toolbar.setNavigationIcon(backIcon);
			}

			// The arrow goes through onBackPressed, so it asks for the same confirmation as the
			// system back key.
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
	}

	/*============================================================
	 * Show Back Dialog
	 *============================================================ */
	private Uri imageUri;

	/**
	 * Back never leaves at once; only "Go Back" in the dialog finishes the activity.
	 */
	@Override
	public void onBackPressed() {
		showBackDialog();
	}

	private void showBackDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setTitle("Back");
		builder.setMessage("Are you sure you want to go back ?");
		builder.setPositiveButton("Go Back", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});

		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Cancel has an empty listener; the dialog closes itself and nothing else changes.
		builder.show();
	}

	/*============================================================
	 * Show Ad
	 *============================================================ */

	private void showAd() {
		// The full-screen ad is shown only when the run count is a multiple of 3 (0, 3, 6 and so
		// on) and an ad has already finished loading; otherwise nothing happens.
		if (SplashActivity.appRunCount% 3== 0) {
			Log.e("err", "load ad");
			if(AdManager.fullScreenAd != null && AdManager.fullScreenAd.isLoaded()) {
				AdManager.fullScreenAd.show();
			}
		}
	}

	/**
	 * Shows the pinch-to-zoom prompt once, using the "firstrun_main" preference as the gate.
	 */
	private void showTutorial() {
		try {
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());

			// Defaults to true, so the tutorial shows until its listener stores false on dismissal.
			boolean firstRun = prefs.getBoolean("firstrun_main", true);

			if (firstRun == false){
				return;
			}

			MaterialTapTargetPrompt.Builder prompt = new MaterialTapTargetPrompt.Builder(this);
			prompt.setTarget(findViewById(R.id.iv_for_targetview));
			prompt.setPrimaryText("");
			prompt.setIcon(R.drawable.pinch_to_zoom);
			prompt.setFocalRadius(300f);
			prompt.setPrimaryText("Use 2 fingers and pinch on the image to Zoom In or Zoom Out\n\n");
			prompt.setAnimationInterpolator(new FastOutSlowInInterpolator());
			prompt.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {

				@Override
				public void onPromptStateChanged(MaterialTapTargetPrompt shown, int state) {
					// Both dismissing and finishing the prompt count as seen, so the tutorial is
					// not shown on later launches.
					if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("firstrun_main", false);
						editor.commit();
						editor.apply();
					}
				}
			});
			prompt.show();
		} catch (Exception e) {
			// If building or showing the prompt throws, the flag is stored as true, so the
			// tutorial is tried again next time.
			Log.e("err", e.toString());
			SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(getApplicationContext());
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firstrun_main", true);
			editor.commit();
			editor.apply();
		}
	}

	/*============================================================
	 * Hide Keyboard if touched outside edittext
	 *============================================================ */

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// Two checks hide the keyboard when a touch falls outside the focused EditText; the event
		// is still passed on in every case.
		View view = getCurrentFocus();

		if (view != null && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && view instanceof EditText) {
			int scrcoords[] = new int[2];
			view.getLocationOnScreen(scrcoords);

			// Converts the raw screen point into the coordinates of the view's parent: a view with
			// left 20 drawn at screen x 120, touched at raw x 150, gives x = 150 + 20 - 120 = 50,
			// which lies inside a view spanning 20 to its right edge.
			float x = ev.getRawX() + view.getLeft() - scrcoords[0];
			float y = ev.getRawY() + view.getTop() - scrcoords[1];

			if (x < view.getLeft() || x > view.getRight() || y < view.getTop() || y > view.getBottom())
				hideKeyboard(this);

		}

		// On ACTION_DOWN the check uses the field's visible rectangle on screen; a touch outside
		// it clears focus as well as hiding the keyboard.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (v instanceof EditText) {
				Rect outRect = new Rect();
				v.getGlobalVisibleRect(outRect);
				if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					v.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
		// Always forwards to the default dispatch, so the touch still reaches the views under it.
		return super.dispatchTouchEvent(ev);
	}

	// Scales the bitmap and applies a stack blur of the given radius; returns null for a radius below 1.
	public Bitmap stackBlur(Bitmap sentBitmap, float scale, int radius) {
		// scale resizes the image before blurring; 0.5 turns 800x600 into 400x300, and the callers
		// here pass 1, which keeps the size.
		int width = Math.round(sentBitmap.getWidth() * scale);
		int height = Math.round(sentBitmap.getHeight() * scale);
		sentBitmap = Bitmap.createScaledBitmap(sentBitmap, width, height, false);

		// A mutable copy is needed because setPixels writes the result back into it at the end.
		Bitmap bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);

		if (radius < 1) {
			return (null);
		}

		int[] pixels = new int[width * height];
		Log.e("pix", width + " " + height + " " + pixels.length);
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		int wm = width - 1;
		int hm = height - 1;
		int wh = width * height;
		// div is the window size; radius 100 gives a 201-pixel window.
		int div = radius + radius + 1;

		int r[] = new int[wh];
		int g[] = new int[wh];
		int b[] = new int[wh];
		int rsum, gsum, bsum, x, y, i, p, yp, yi, yw;
		int vmin[] = new int[Math.max(width, height)];

		// divsum becomes (radius+1)^2, the sum of the triangle weights, which is 10201 for radius
		// 100; dv divides by it through a table lookup, and since the largest weighted sum is
		// 255*divsum the 256*divsum entries always cover it.
		int divsum = (div + 1) >> 1;
		divsum *= divsum;
		int temp = 256 * divsum;
		int dv[] = new int[temp];
		for (i = 0; i < temp; i++) {
			dv[i] = (i / divsum);
		}

		int stackSize = div;
		int stackpointer;
		int stackstart;
		int[] sirsum;
		int rbs;
		int r1 = radius + 1;
		int routsum, goutsum, boutsum;
		int rinsum, ginsum, binsum;

		// Circular buffer of the div RGB triples now in the window, in order from the left edge to
		// the right edge.
		int stack[][] = new int[stackSize][3];
		yw = yi = 0;

		// Horizontal pass: each row's window is first filled around x = 0, and indexes before the
		// row start are clamped to its first pixel.
		for (y = 0; y < height; y++) {
			rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
			for (i = -radius; i <= radius; i++) {
				p = pixels[yi + Math.min(wm, Math.max(i, 0))];
				sirsum = stack[i + radius];
				sirsum[0] = (p & 0xff0000) >> 16;
				sirsum[1] = (p & 0x00ff00) >> 8;
				sirsum[2] = (p & 0x0000ff);
				// Weights fall off from radius+1 at the centre to 1 at the edges; radius 2 gives
				// 1,2,3,2,1, which sums to 9 = (2+1)^2.
				rbs = r1 - Math.abs(i);
				rsum += sirsum[0] * rbs;
				gsum += sirsum[1] * rbs;
				bsum += sirsum[2] * rbs;
				// insum holds the channels right of the centre and outsum those at or left of it,
				// so sliding one pixel can change every weight with two subtractions and two
				// additions.
				if (i > 0) {
					rinsum += sirsum[0];
					ginsum += sirsum[1];
					binsum += sirsum[2];
				} else {
					routsum += sirsum[0];
					goutsum += sirsum[1];
					boutsum += sirsum[2];
				}
			}
			stackpointer = radius;

			for (x = 0; x < width; x++) {

				// The current weighted sums divided by divsum give the blurred value, stored per
				// channel for the vertical pass.
				r[yi] = dv[rsum];
				g[yi] = dv[gsum];
				b[yi] = dv[bsum];

				rsum -= routsum;
				gsum -= goutsum;
				bsum -= boutsum;

				// stackstart points at the oldest, left-most entry, which is removed from outsum
				// and then overwritten by the pixel entering on the right.
				stackstart = stackpointer - radius + div;
				sirsum = stack[stackstart % div];

				routsum -= sirsum[0];
				goutsum -= sirsum[1];
				boutsum -= sirsum[2];

				// The clamped right-hand source index depends only on x, so it is worked out on
				// the first row and reused for every row.
				if (y == 0) {
					vmin[x] = Math.min(x + radius + 1, wm);
				}
				p = pixels[yw + vmin[x]];

				sirsum[0] = (p & 0xff0000) >> 16;
				sirsum[1] = (p & 0x00ff00) >> 8;
				sirsum[2] = (p & 0x0000ff);

				rinsum += sirsum[0];
				ginsum += sirsum[1];
				binsum += sirsum[2];

				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;

				// The entry that just passed the centre moves from the in sums to the out sums.
				stackpointer = (stackpointer + 1) % div;
				sirsum = stack[(stackpointer) % div];

				routsum += sirsum[0];
				goutsum += sirsum[1];
				boutsum += sirsum[2];

				rinsum -= sirsum[0];
				ginsum -= sirsum[1];
				binsum -= sirsum[2];

				yi++;
			}
			yw += width;
		}
		// Vertical pass over the row-blurred channels, using the same sliding window along each
		// column.
		for (x = 0; x < width; x++) {
			rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
			// yp starts radius rows above the image, and Math.max clamps those to row 0, repeating
			// the top row.
			yp = -radius * width;
			for (i = -radius; i <= radius; i++) {
				yi = Math.max(0, yp) + x;

				sirsum = stack[i + radius];

				sirsum[0] = r[yi];
				sirsum[1] = g[yi];
				sirsum[2] = b[yi];

				rbs = r1 - Math.abs(i);

				rsum += r[yi] * rbs;
				gsum += g[yi] * rbs;
				bsum += b[yi] * rbs;

				if (i > 0) {
					rinsum += sirsum[0];
					ginsum += sirsum[1];
					binsum += sirsum[2];
				} else {
					routsum += sirsum[0];
					goutsum += sirsum[1];
					boutsum += sirsum[2];
				}

				// yp stops moving once i reaches hm, so for an image 50 rows high and radius 100,
				// it stops at row 49 and indexes stay in range.
				if (i < hm) {
					yp += width;
				}
			}
			yi = x;
			stackpointer = radius;
			for (y = 0; y < height; y++) {

				// The original alpha is kept, and only the three color channels are replaced by
				// the blurred values.
				pixels[yi] = (pixels[yi] & 0xff000000) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];

				rsum -= routsum;
				gsum -= goutsum;
				bsum -= boutsum;

				stackstart = stackpointer - radius + div;
				sirsum = stack[stackstart % div];

				routsum -= sirsum[0];
				goutsum -= sirsum[1];
				boutsum -= sirsum[2];

				if (x == 0) {
					// vmin now holds row offsets, min(y+radius+1, hm)*width, computed in the first
					// column only; it was sized to the larger of width and height so it serves
					// both passes.
					vmin[y] = Math.min(y + r1, hm) * width;
				}
				p = x + vmin[y];

				sirsum[0] = r[p];
				sirsum[1] = g[p];
				sirsum[2] = b[p];

				rinsum += sirsum[0];
				ginsum += sirsum[1];
				binsum += sirsum[2];

				rsum += rinsum;
				gsum += ginsum;
				bsum += binsum;

				stackpointer = (stackpointer + 1) % div;
				sirsum = stack[stackpointer];

				routsum += sirsum[0];
				goutsum += sirsum[1];
				boutsum += sirsum[2];

				rinsum -= sirsum[0];
				ginsum -= sirsum[1];
				binsum -= sirsum[2];

				yi += width;
			}
		}
		Log.e("pix", width + " " + height + " " + pixels.length);
		// Writes the blurred pixels into the mutable copy, leaving the scaled input unchanged.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return (bitmap);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		setupToolbar();

		showAd();

		// The fixed sample image used when applyFilter runs without a preview.
		originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.effectimg);

		mainFrame = findViewById(R.id.mainFrame);
		// The overlay starts hidden and is shown by the first sticker or text added.
		stickerView = findViewById(R.id.sticker_view);
		stickerView.setVisibility(View.GONE);

		stickerGrid = findViewById(R.id.gridView);
		stickerGrid.setVisibility(View.GONE);

		stickerRecycler = findViewById(R.id.recycler_view);
		stickerRecycler.setVisibility(View.GONE);

		rootLayout = findViewById(R.id.mRootLayout);

		photoView = findViewById(R.id.imgSize);
		// Pinch zoom is limited to half size up to one and a half times.
		photoView.setMinZoom(0.5f);
		photoView.setMaxZoom(1.5f);

		ratioLayout = findViewById(R.id.frame);
		backgroundView = findViewById(R.id.bgImage);

		// Must run after photoView and backgroundView are assigned, since it writes into both; on
		// failure it calls finish(), but the rest of onCreate still runs.
		loadImage(1);
		tagFrame = findViewById(R.id.tagframe);

		effectRecycler = findViewById(R.id.recycler_Effect);
		effectRecycler.setVisibility(View.GONE);

		tagButton = findViewById(R.id.imgTag);
		stickerButton = findViewById(R.id.imgSticker);
		saveButton = findViewById(R.id.imgSave);
		textButton = findViewById(R.id.imgText);
		effectButton = findViewById(R.id.imgEffect);

		// Each toolbar icon gets a pressed or focused image through createIconSelector.
		stickerButton.setImageDrawable(createIconSelector(R.drawable.icon_emoji, R.drawable.icon_emoji_pressed));
		effectButton.setImageDrawable(createIconSelector(R.drawable.icon_effects, R.drawable.icon_effects_pressed));
		textButton.setImageDrawable(createIconSelector(R.drawable.icon_text, R.drawable.icon_text_pressed));
		saveButton.setImageDrawable(createIconSelector(R.drawable.icon_save, R.drawable.icon_save_pressed));
		tagButton.setImageDrawable(createIconSelector(R.drawable.icon_tag, R.drawable.tag_b));

		try {
			// A missing header font is ignored, and the header keeps its default typeface.
			Typeface tf = Typeface.createFromAsset(getAssets(), "Amazone.ttf");
			TextView txtViewHeader = findViewById(R.id.tvHeader);
			txtViewHeader.setTypeface(tf);
		} catch (Exception e) {
		}
		// 17 items, matching applyFilter cases 0 to 16 and the drawables e0 to e16 used for the
		// thumbnails.
		effectAdapter = new EffectAdapter(17);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
				LinearLayoutManager.HORIZONTAL, false);
		effectRecycler.setLayoutManager(linearLayoutManager);
		effectRecycler.setAdapter(effectAdapter);

		// Toggles the effect strip; opening it always closes the sticker strip and grid, and
		// closing it hides all three.
		effectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (effectVisible) {
					effectVisible = false;
					stickerVisible = false;
					stickerGrid.setVisibility(View.GONE);
					stickerRecycler.setVisibility(View.GONE);
					effectRecycler.setVisibility(View.GONE);
				} else {
					effectRecycler.setVisibility(View.VISIBLE);
					effectVisible = true;
					stickerVisible = false;
					stickerRecycler.setVisibility(View.GONE);
					stickerGrid.setVisibility(View.GONE);
				}
			}
		});

		// Each tap closes the strips and adds a new, focused tag field to tagFrame, with the
		// keyboard forced open.
		tagButton.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(final View v) {

				stickerVisible = false;
				effectVisible = false;
				stickerGrid.setVisibility(View.GONE);
				effectRecycler.setVisibility(View.GONE);
				stickerRecycler.setVisibility(View.GONE);

				LayoutInflater mInflater = (LayoutInflater)
						MainActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View view = mInflater.inflate(R.layout.taglayout, null);

				final EditText edtTag = view.findViewById(R.id.edtTag);
				// The earlier tag loses focus, since tagEditText, which all the listeners below
				// share, now points at the newest field.
				if (tagEditText != null) {
					tagEditText.clearFocus();
				}
				tagEditText = edtTag;

				view.setLayoutParams(new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));

				tagEditText.requestFocus();
				// The editing border is set before the field is added, then swapped for the plain
				// tag border once it is in the frame.
				tagEditText.setBackground(getResources().getDrawable(R.drawable.edtborder));
				tagFrame.addView(tagEditText);
				tagFrame.bringToFront();
				InputMethodManager imgr = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

				tagEditText.setBackground(getResources().getDrawable(R.drawable.tagborder));
				tagEditText.setCompoundDrawables(null, null, null, null);
				FrameLayout tagFrame = findViewById(R.id.tagframe);
				// setOnTouchListener replaces any earlier frame listener, so only the one from the
				// latest tag is active; it returns false so touches still reach the tags.
				tagFrame.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent me) {
						if (me.getAction() == MotionEvent.ACTION_DOWN) {

							tagEditText.setBackground(getResources().getDrawable(R.drawable.tagborder));
							tagEditText.setCompoundDrawables(null, null, null, null);
							if (tagEditText.isFocused()) {
								Rect outRect = new Rect();
								tagEditText.getGlobalVisibleRect(outRect);
								// A touch outside the focused tag's visible rectangle ends
								// editing: plain border, icons removed, focus cleared and keyboard
								// hidden.
								if (!outRect.contains((int) me.getRawX(), (int) me.getRawY())) {

									tagEditText.setBackground(getResources().getDrawable(R.drawable.tagborder));
									tagEditText.setCompoundDrawables(null, null, null, null);
									tagEditText.clearFocus();

									edtTag.setSelected(false);

									InputMethodManager imgr = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
									imgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
								}
							}
						}
						return false;
					}
				});
				// Losing focus in any way restores the plain border and removes the clear and
				// delete icons.
				tagEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (!hasFocus) {
							tagEditText.setBackground(getResources().getDrawable(R.drawable.tagborder));
							tagEditText.setCompoundDrawables(null, null, null, null);
						}
					}
				});

				edtTag.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent me) {

						// Any touch makes this field the current tag and shows the clear icon on
						// the left, the delete icon on the right, and the editing border.
						tagEditText.clearFocus();
						edtTag.clearFocus();
						tagEditText = edtTag;
						tagEditText.requestFocus();
						Drawable deleteIcon = getResources().getDrawable(R.drawable.ic_delete);
						Drawable clearIcon = getResources().getDrawable(R.drawable.ic_clear_black_24dp);
						tagEditText.setCompoundDrawablesWithIntrinsicBounds(clearIcon, null, deleteIcon, null);

						tagEditText.setBackground(getResources().getDrawable(R.drawable.edtborder));

						if (me.getAction() == MotionEvent.ACTION_UP) {
							// ACTION_UP at or beyond the right edge minus the delete icon's width
							// asks to remove the tag; with right 1000 and a 48-pixel icon, raw x
							// 952 or more counts.
							if (me.getRawX() >= (tagEditText.getRight() - tagEditText.getCompoundDrawables()[2].getBounds().width())) {
								AlertDialog.Builder alertDialogBuilder;
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
								} else {
									alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
								}
								alertDialogBuilder.setTitle("Remove #tag");
								alertDialogBuilder
										.setMessage("Are you sure you want to remove the #tag?")
										.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int id) {
												// Confirming removes the inflated tag layout, and
												// with it the field, from tagFrame.
												tagFrame.removeView(view);
												dialog.dismiss();
											}
										})
										.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.dismiss();
											}
										});
								AlertDialog alertDialog = alertDialogBuilder.create();
								alertDialog.show();
								hideKeyboard(MainActivity.this);

							}
						}

						final int action = me.getAction();

						switch (action) {
							case MotionEvent.ACTION_DOWN:
								// dragOffset keeps the field's top at the same distance from the
								// finger while it moves.
								downY = v.getY();
								moved = false;
								dragOffset = me.getRawY() - v.getY();
								downTime = System.currentTimeMillis();
								break;

							case MotionEvent.ACTION_MOVE:
								moved = true;
								float newY = me.getRawY() - dragOffset;
								// moved is true only once the view is more than 3 pixels from
								// where it was at ACTION_DOWN.
								if (Math.abs(downY - v.getY()) <= 3) {
									moved = false;
								} else {
									moved = true;
								}
								// Moves that would place the top at or above 0, or let the bottom
								// pass the frame, are skipped; with a 1000-pixel frame and a
								// 100-pixel tag, Y stays strictly between 0 and 900.
								if (newY <= 0 || newY >= (MainActivity.this.tagFrame.getHeight() -
										MainActivity.this.tagEditText.getHeight())) {
									break;
								}
								v.setY(newY);
								break;
						}

						// Returning true consumes every event, so the EditText's own touch
						// handling does not run; focus comes only from the requestFocus call
						// above.
						return true;
					}
				});

				tagEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {

						// Any of these editor actions, or the Enter key, ends editing by hiding
						// the keyboard and clearing focus.
						if ((actionId == EditorInfo.IME_ACTION_GO) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT) || (actionId == EditorInfo.IME_ACTION_SEND) ||
								(actionId == EditorInfo.IME_ACTION_SEARCH) || (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

							hideKeyboard(MainActivity.this);

							tagEditText.clearFocus();

							return true;
						}

						return false;
					}
				});
			}
		});

		// Saves what ratioLayout draws, with the stickers merged on top when there are any, as a
		// JPEG in a folder under external storage, then opens SavedActivity with the file path.
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				PhotoEditorApplication.getInstance().trackEvent("Event Tracking", "Save button clicked", "Save operation");

				// The drawing cache must be on before it is read; it holds the layout's current
				// rendering.
				ratioLayout.setDrawingCacheEnabled(true);

				ratioLayout.getDrawingCache();

				Bitmap bitmap;
				if (stickerView.getTotalSize() > 0) {
					bitmap = stickerView.mergeStickers(ratioLayout.getDrawingCache());
				} else {
					bitmap = ratioLayout.getDrawingCache();
				}

				try {
					File file = new File(Environment.getExternalStorageDirectory() + "/InstaSquare");
					if (!file.exists())
						file.mkdirs();

					// The name uses day, month and year, then hours, minutes and seconds, so two
					// saves in the same second share a name and the later write replaces the
					// earlier file.
					String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmmss").format(new Date());
					String stringTime = "InstaSquare_" + timeStamp + ".jpg";


					File imagepath = new File(file.getAbsolutePath() + "/" + stringTime);
					Log.e("path...", "" + imagepath.getAbsolutePath());

					FileOutputStream fileOutputStream = new FileOutputStream(imagepath);
					// Quality 100 is the highest JPEG quality.
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
					fileOutputStream.close();

					// The media scan lists the new file in the gallery; its completion callback
					// does nothing.
					MediaScannerConnection.scanFile(MainActivity.this,
							new String[]{imagepath.toString()}, null,
							new MediaScannerConnection.OnScanCompletedListener() {
								public void onScanCompleted(String path, Uri uri) {
								}
							});

					ratioLayout.setDrawingCacheEnabled(false);

					// The "path" extra carries the same absolute path that was just written.
					Intent intent = new Intent(MainActivity.this, SavedActivity.class);
					intent.putExtra("path", file.getAbsolutePath() + "/" + stringTime);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MainActivity.this, "Whoops :( Couln't Save Your Picture", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Opens a dialog that can only be closed with its buttons, where the user types text and
		// picks a font and color before it becomes a sticker.
		textButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				stickerVisible = false;
				effectVisible = false;
				stickerGrid.setVisibility(View.GONE);
				effectRecycler.setVisibility(View.GONE);
				stickerRecycler.setVisibility(View.GONE);

				final Dialog dialog = new Dialog(MainActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

				dialog.setContentView(R.layout.text_custom_dialog);
				dialog.setCancelable(false);

				textInput = dialog.findViewById(R.id.et_view);

				dialog.setTitle("Text Appearance");
				dialog.show();

				fontSpinner = dialog.findViewById(R.id.spinner_text_style);

				colorButton = dialog.findViewById(R.id.ibtn_color_text);

				fontSpinner.setAdapter(new FontSpinnerAdapter(MainActivity.this, R.layout.spinner_row, fontFiles));
				fontSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// The chosen index is stored in app, and OK reads it back from there, so
						// the preview and the final sticker use the same font.
						app.setFontIndex(position);
						Typeface typeface;
						try {
							typeface = Typeface.createFromAsset(MainActivity.this.getAssets(), fontFiles[app.getFontIndex()]);
							textInput.setTypeface(typeface);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});

				// The button starts out showing the current color, and openColorPicker repaints it
				// when a new color is chosen.
				colorButton.setBackgroundColor(app.getColor());
				colorButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openColorPicker();
					}
				});

				Button btnCancel = dialog.findViewById(R.id.btn_cancel);
				btnCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				Button btnOk = dialog.findViewById(R.id.btn_ok);
				btnOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds a wrap-content TextView at 60 sp in the chosen color and font;
						// the trimmed text is padded with one space on each side.
						textView = new TextView(MainActivity.this);

						FrameLayout.LayoutParams relParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
						textView.setLayoutParams(relParams);

						textView.setTextColor(app.getColor());

						Typeface typeface = Typeface.createFromAsset(getAssets(), fontFiles[app.getFontIndex()]);
						textView.setTypeface(typeface);
						textView.setTextSize(60);

						String t = textInput.getText().toString().trim();

						Log.e("et text", t);

						textView.setText(" " + t + " ");

						// Text that is empty after trimming shows a snackbar and leaves the dialog
						// open.
						if (textView.getText().toString().trim().length() == 0) {
							Snackbar snackbar = Snackbar.make(rootLayout, "Please Enter Text", Snackbar.LENGTH_LONG);
							snackbar.getView().setBackgroundColor(getResources().getColor(R.color.colorPrimary));
							snackbar.show();
						} else {
							// INVISIBLE views still take part in layout, so the view is measured
							// inside mainFrame without being seen.
							textView.setVisibility(View.INVISIBLE);
							textView.setDrawingCacheEnabled(false);

							mainFrame.addView(textView);

							// Gives the hidden text view time to lay out before its drawing cache becomes a sticker
							new CountDownTimer(1000, 1000) {
								@Override
								public void onTick(long l) {
								}

								@Override
								public void onFinish() {
									// The laid-out view's drawing cache becomes the sticker
									// bitmap; the TextView itself stays in mainFrame, invisible.
									textView.setDrawingCacheEnabled(true);
									textView.buildDrawingCache();
									stickerView.setVisibility(View.VISIBLE);
									stickerView.addSticker(textView.getDrawingCache(), null);
									dialog.dismiss();
								}
							}.start();
						}
					}
				});
			}
		});

		// Toggles the sticker category strip; opening it closes the effect strip and rebuilds the
		// 16 categories each time.
		stickerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (stickerVisible) {
					effectVisible = false;
					stickerVisible = false;
					stickerGrid.setVisibility(View.GONE);
					stickerRecycler.setVisibility(View.GONE);
					effectRecycler.setVisibility(View.GONE);
				} else {
					effectVisible = false;
					effectRecycler.setVisibility(View.GONE);

					stickerVisible = true;
					stickerRecycler.setVisibility(View.VISIBLE);

					List<StickerItem> stickerItems = new ArrayList<>();

					// Each category has a thumbnail resource and a sticker count of 65, so its
					// asset folder is expected to hold 0.png to 64.png.
					stickerItems.add(new StickerItem(R.drawable.c1, 65));
					stickerItems.add(new StickerItem(R.drawable.c2, 65));
					stickerItems.add(new StickerItem(R.drawable.c3, 65));
					stickerItems.add(new StickerItem(R.drawable.c4, 65));
					stickerItems.add(new StickerItem(R.drawable.c5, 65));
					stickerItems.add(new StickerItem(R.drawable.c6, 65));
					stickerItems.add(new StickerItem(R.drawable.c7, 65));
					stickerItems.add(new StickerItem(R.drawable.c8, 65));
					stickerItems.add(new StickerItem(R.drawable.c9, 65));
					stickerItems.add(new StickerItem(R.drawable.c10, 65));
					stickerItems.add(new StickerItem(R.drawable.c11, 65));
					stickerItems.add(new StickerItem(R.drawable.c12, 65));
					stickerItems.add(new StickerItem(R.drawable.c13, 65));
					stickerItems.add(new StickerItem(R.drawable.c14, 65));
					stickerItems.add(new StickerItem(R.drawable.c15, 65));
					stickerItems.add(new StickerItem(R.drawable.c16, 65));

					categoryAdapter = new StickerCategoryAdapter(stickerItems);

					LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.this,
							LinearLayoutManager.HORIZONTAL, false);
					stickerRecycler.setLayoutManager(linearLayoutManager);
					stickerRecycler.setAdapter(categoryAdapter);
				}
			}
		});

		// app is assigned here, after the listeners are set; the text dialog and color picker read
		// it only on later clicks.
		app = new PhotoEditorApplication();

		Log.e("err", "showing");

		// The sticker grid is shown behind a non-cancelable progress dialog for one second, then
		// hidden.
		stickerGrid.setVisibility(View.VISIBLE);

		final ProgressDialog progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("Loading");
		progressDialog.setMessage("Please Wait...");

		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.show();

		android.os.Handler handler = new android.os.Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A failure to dismiss is only logged, so the grid is still hidden afterwards.
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.e("err", "hiding");

				stickerGrid.setVisibility(View.GONE);

			}
		}, 1000);

		// Called last, after the target view is in the inflated layout.
		showTutorial();

	}

	/**
	 * Horizontal strip of category thumbnails; tapping one fills and shows the sticker grid for
	 * that category.
	 */
	public class StickerCategoryAdapter extends RecyclerView.Adapter<StickerCategoryAdapter.CategoryHolder> {
		private List<StickerItem> categories;

		public StickerCategoryAdapter(List<StickerItem> categories) {
			this.categories = categories;
		}

		public class CategoryHolder extends RecyclerView.ViewHolder {
			public ImageView image;

			public CategoryHolder(View view) {
				super(view);
				image = view.findViewById(R.id.imgSticker);
			}
		}

		@Override
		public int getItemCount() {
			return categories.size();
		}

		@Override
		public void onBindViewHolder(final CategoryHolder holder, final int position) {
			final StickerItem category = categories.get(position);
			Glide.with(MainActivity.this)
					.load(category.resId)
					.into(holder.image);
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					stickerGrid.setVisibility(View.VISIBLE); //change the visibility of GridView
					// Folders are numbered from 1, so the category at position 0 reads folder "1".
					stickerGridAdapter = new StickerGridAdapter(MainActivity.this, categories.get(position).count, position + 1);
					stickerGrid.setAdapter(stickerGridAdapter);
					Log.e("position", position + "");
				}
			});
		}

		@Override
		public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.sticker_category_item_view, parent, false);
			return new CategoryHolder(itemView);
		}


	}

	/**
	 * Horizontal strip of effect thumbnails; the item at each position applies the applyFilter
	 * case with the same number.
	 */
	private class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {

		int itemCount;

		public EffectAdapter(int numberItem) {
			itemCount = numberItem;
		}

		@Override
		public EffectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

			View itemView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.effect_item, viewGroup, false);
			return new EffectHolder(itemView);
		}

		@Override
		public void onBindViewHolder(EffectHolder holder, final int position) {
			// Thumbnails are found by name, so position 4 loads drawable e4, with e0 shown until
			// it is ready.
			Uri uri = Uri.parse("android.resource://" + getPackageName() + "/drawable/e" + position);
			RequestBuilder<Drawable> requestBuilder = Glide
					.with(MainActivity.this)
					.load(uri);

			requestBuilder.placeholder(R.drawable.e0);
			requestBuilder.into(holder.image);

			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Always uses preview mode, so the photo, decodedBitmap and the background all
					// change.
					applyFilter(position, photoView, true);
				}
			});
		}

		@Override
		public int getItemCount() {
			return itemCount;
		}

		public class EffectHolder extends RecyclerView.ViewHolder {
			public ImageView image;

			public EffectHolder(View itemView) {
				super(itemView);

				image = itemView.findViewById(R.id.img_effect);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_close, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		// "Undo All" clears the stickers, hides the overlay, shows the unfiltered photo over a new
		// blur of it, and removes every tag.
		if (id == R.id.action_close) {
			AlertDialog.Builder alertDialogBuilder;

			// Lollipop and later get the Material light alert theme, and older versions get the
			// default dialog style.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
			} else {
				alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);
			}

			alertDialogBuilder.setTitle("Undo All");
			alertDialogBuilder
					.setMessage("Are you sure you want undo all the changes? You can not Redo them afterwards.")
					.setPositiveButton("Undo", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							stickerView.clearStickers();
							stickerView.setVisibility(View.GONE);
							photoView.setImageBitmap(scaledBitmap);
							backgroundView.setImageBitmap(stackBlur(scaledBitmap, 1.0f, 100));
							tagFrame.removeAllViews();
							dialog.dismiss();
						}
					})
					.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {

							dialog.dismiss();
						}
					});

			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();

			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Opens the picker at the current text color; a chosen color repaints the button and is stored
	 * in app for the OK handler to use.
	 */
	public void openColorPicker() {
		int colorCode = app.getColor();
		int colorTheme = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? android.R.style.Theme_Material_Light_Dialog_Alert : android.R.style.Theme_Holo_Light_Dialog;

		ColorPickerDialog colorPicker = new ColorPickerDialog(this, colorCode, colorTheme, new ColorPickerDialog.ColorSelectListener() {
			@Override
			public void onColorSelected(int color) {
				colorButton.setBackgroundColor(color);
				app.setColor(color);
			}
		});
		colorPicker.show();
	}
}
