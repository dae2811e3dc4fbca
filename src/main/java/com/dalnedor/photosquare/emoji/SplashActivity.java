/*
 * Home screen of the app. It initialises the ads SDK, loads the banner and the two shared
 * interstitials, and lets the user pick an image by camera or gallery before handing it to
 * MainActivity. Both pick paths first check the storage permission, and pendingCameraRequest
 * records which path to retry when the permission result comes back. A camera capture goes to a
 * timestamped file whose directory and name survive recreation through the saved instance state.
 * Each onResume increments a persisted run counter, and every fifth count shows a rate dialog
 * until the user accepts it. A first-run tap-target tutorial is shown on launches until it is
 * dismissed or finished.
 */
package com.dalnedor.photosquare.emoji;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.lang.reflect.Method;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class SplashActivity extends AppCompatActivity {

    private ImageView cameraButton, galleryButton, rateButton, shareButton,butterflyImage;
    private Uri selectedUri;
    private AdView adView;
    /**
     * Static, but incrementAppRuns reloads it from preferences on every resume, so the stored
     * "appruns" value is the count that matters.
     */
    public static int appRunCount = 1;
    TextView rateLabel,cameraLabel,galleryLabel,shareLabel,titleText;
    String storageDir,fileName;
    private static String packageName = "com.dalnedor.photosquare.emoji";
    /**
     * 1 lets the rate dialog show. It is reloaded from "showratepopup", which the dialog's okay
     * button sets to 0.
     */
    private int ratePopupEnabled = 1;
    /**
     * Created lazily in incrementAppRuns. The rate dialog is only opened from there, so
     * prefsEditor is always set before the dialog's okay handler uses it.
     */
    private SharedPreferences prefs = null;
    private SharedPreferences.Editor prefsEditor = null;
    /**
     * True when the last permission-gated action was the camera. onRequestPermissionsResult reads
     * it to retry the same action.
     */
    Boolean pendingCameraRequest = false;

    private void openPlayStore() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void shareApp() {
        try {
            // A plain-text share with subject and body plus link goes through a chooser, and any
            // exception ends in a short toast.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Insta Square - The best photo editing app ever. Hundreds of emoji's, beautiful filters, text and #tags, and so much more. Download from link below:";
            String shareLink = "https://goo.gl/MVjrzX";
            String subject = this.getString(R.string.app_name);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody + "\n" + shareLink);
            startActivity(Intent.createChooser(sharingIntent, "Share via"));
        } catch (Exception e) {
            Toast.makeText(this, "Whoops :/ Something Happened ", Toast.LENGTH_SHORT).show();
        }
    }

    private void maybeShowRatePopup() {
        // After each increment the count is 2, 3, 4 and so on, so the dialog shows at 5, 10, 15
        // and onward. For example, the fourth resume after a fresh install raises the default 1 to
        // 5.
        if ((appRunCount % 5) == 0) {
            Log.e("err", "show popup");
            if (ratePopupEnabled == 1) {
                showRatePopup();
            }
        }
    }

    /**
     * Rebuilds the capture target from storageDir and fileName. openCamera must have set both
     * before the capture Intent is sent; onSaveInstanceState keeps them if this screen is recreated.
     */
    private Uri getCameraOutputUri() {
        return Uri.fromFile(new File(storageDir, fileName));
    }

    /**
     * The same pressed and focused selector as in SavedActivity. The empty state set comes last
     * because it matches any state.
     */
    private Drawable createPressedStateDrawable(int normal, int pressed) {
        StateListDrawable sd = new StateListDrawable();
        sd.addState(new int[]{android.R.attr.state_pressed},
                getResources().getDrawable(pressed));
        sd.addState(new int[]{android.R.attr.state_focused},
                getResources().getDrawable(pressed));
        sd.addState(new int[]{}, getResources().getDrawable(normal));
        return sd;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // The check runs once in onCreate, and when there is no network the banner is hidden
        // rather than loaded later.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Creates and loads the interstitial held in AdManager.fullScreenAd. The onAdClosed() override
     * loads it again with the same request.
     */
    private void loadFullScreenAd() {
        AdManager.fullScreenAd = new InterstitialAd(this);
        AdManager.fullScreenAd.setAdUnitId(getResources().getString(R.string.full_screen_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        AdManager.fullScreenAd.loadAd(adRequest);
        // The listener is attached after loadAd and only handles close, reusing the same request
        // for the next load.
        AdManager.fullScreenAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.fullScreenAd.loadAd(adRequest);
            }
        });
    }
    /**
     * Same as loadFullScreenAd but for AdManager.saveScreenAd, which SavedActivity reads. It uses the
     * separate save ad unit id.
     */
    private void loadSaveScreenAd() {
        AdManager.saveScreenAd = new InterstitialAd(this);
        AdManager.saveScreenAd.setAdUnitId(getResources().getString(R.string.full_screen_ad_unit_id_save));
        AdRequest adRequest = new AdRequest.Builder().build();

        AdManager.saveScreenAd.loadAd(adRequest);
        AdManager.saveScreenAd.setAdListener(new com.google.android.gms.ads.AdListener()
        {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                AdManager.saveScreenAd.loadAd(adRequest);
            }
        });
    }

    /**
     * Dims the screen with the bg_black overlay and points a tap-target prompt at the selection
     * row. If anything throws, the flag is written back as true so that the next launch tries
     * again.
     */
    private void showFirstRunTutorial() {
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            // Defaults to true, so a fresh install shows the tutorial. The flag is cleared only
            // when the prompt below is dismissed.
            boolean firstRun = prefs.getBoolean("firstrun", true);
            if (firstRun) {

                final ImageView bgBlack = findViewById(R.id.bg_black);

                Animation pulseAnimation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
                bgBlack.startAnimation(pulseAnimation);
                bgBlack.setVisibility(View.VISIBLE);

                MaterialTapTargetPrompt.Builder prompt = new MaterialTapTargetPrompt.Builder(this);

                prompt.setTarget(findViewById(R.id.ll_selection));
                prompt.setPrimaryText("Get Started");
                prompt.setSecondaryText("Select Gallery or Camera to get started\n\n");
                prompt.setAnimationInterpolator(new FastOutSlowInInterpolator());

                prompt.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
                    @Override
                    public void onPromptStateChanged(MaterialTapTargetPrompt shown, int state) {
                        // Both dismissal and completion end the tutorial, so either one fades out
                        // the overlay and stores the flag as false.
                        if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                            Animation pulseAnimation = AnimationUtils.loadAnimation(SplashActivity.this, android.R.anim.fade_out);
                            bgBlack.startAnimation(pulseAnimation);

                            bgBlack.setVisibility(View.GONE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean("firstrun", false);
                            editor.commit();
                            editor.apply();
                        }
                    }
                });
                prompt.show();
            }
        } catch (Exception exp) {
            Log.e("err", exp.toString());
            SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            SharedPreferences.Editor editor = defaultPrefs.edit();
            editor.putBoolean("firstrun", true);
            editor.commit();
            editor.apply();
        }
    }

    private void openCamera() {

        // Set before the permission check so that, if the request dialog appears,
        // onRequestPermissionsResult calls openCamera again and this time passes through to the
        // capture.
        pendingCameraRequest = true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 1111 is the one handled in onRequestPermissionsResult, and it is
                // shared with openGallery.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1111);
                return;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        storageDir = Environment.getExternalStorageDirectory().toString();
        // The current millisecond time gives each capture its own file name in the external
        // storage root.
        fileName = System.currentTimeMillis() + ".jpg";

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full image to this file. onActivityResult rebuilds the same
        // URI from storageDir and fileName rather than reading it from the result Intent.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, getCameraOutputUri());
        // Request code 1 marks a camera result in onActivityResult, and 2 marks a gallery result.
        startActivityForResult(cameraIntent, 1);

    }

    private void openGallery() {

        // Cleared so that a permission grant retries the gallery rather than the camera.
        pendingCameraRequest = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        1111);
                return;
            }
        }

        try {
            // Tries the media-store picker first. If that throws, it uses GET_CONTENT below API 19
            // or OPEN_DOCUMENT from 19, both with request code 2, and shows a toast only if that
            // also fails.
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            startActivityForResult(photoPickerIntent, 2);
        } catch (Exception e) {
            try {
                Intent intent;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    intent = new Intent();
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    // For latest versions API LEVEL 19 or higher
                    intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                }
                intent.setType("image/*");
                startActivityForResult(intent, 2);
            } catch (Exception ignored) {
                Toast.makeText(this, "Whoops :/ Unable to Open Gallery. Please Use Camera instead", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadBannerAdView() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Reads the stored count (default 1) and the popup flag, adds one, and writes the count back
     * synchronously with commit before checking the popup rule. It runs on every onResume, so
     * returning from the camera, the gallery or MainActivity also counts as a run.
     */
    private void incrementAppRuns() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
        if (prefsEditor == null) {
            prefsEditor = prefs.edit();
        }

        appRunCount = prefs.getInt("appruns", 1);
        ratePopupEnabled = prefs.getInt("showratepopup", 1);
        appRunCount += 1;
        prefsEditor.putInt("appruns", appRunCount);
        prefsEditor.commit();
        maybeShowRatePopup();
    }

    /**
     * The dialog cannot be closed by touching outside it. Okay opens the store and stores 0 so
     * that the dialog never shows again, while cancel only closes it, so it returns at the next
     * multiple of five.
     */
    private void showRatePopup() {
        try {
            final Dialog dialog = new Dialog(this, R.style.popupthememine);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.popup_rate_us);
            dialog.setCanceledOnTouchOutside(false);
            Button okay = dialog.findViewById(R.id.btn_okay);
            Button cancel = dialog.findViewById(R.id.btn_cancel);

            okay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPlayStore();
                    prefsEditor.putInt("showratepopup", 0);
                    prefsEditor.commit();
                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            Log.e("err", e.toString());
        }
    }

    /**
     * Queries the content provider and returns the DATA column of the first row. If the query or
     * lookup throws, the exception propagates, and onActivityResult catches it and falls back to
     * passing the Uri.
     */
    public String getRealPathFromUri(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            return cursor.getString(column_index);
        } finally {
            cursor.close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results start nothing.
        if (resultCode == RESULT_OK) {

            if (requestCode == 2) {
                selectedUri = data.getData();

                if (selectedUri != null) {
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    try {

                        // A gallery pick normally sends a path string with realPath true. If the
                        // lookup throws, the Uri itself goes under the same "uri" key with
                        // realPath false, so MainActivity must handle both types.
                        intent.putExtra("uri", getRealPathFromUri(selectedUri));
                        intent.putExtra("realPath", true);
                    } catch (Exception e) {
                        e.printStackTrace();
                        intent.putExtra("uri", selectedUri);
                        intent.putExtra("realPath", false);
                    }
                    startActivity(intent);
                } else
                    Log.e("Error", "Error wile fetching image from gallery");

            }
            if ((requestCode == 1) && (resultCode == RESULT_OK)) {
                // The camera case always sends the rebuilt file Uri with realPath false.
                selectedUri = getCameraOutputUri();
                if (selectedUri != null) {

                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    try {
                        intent.putExtra("uri", selectedUri);
                        intent.putExtra("realPath", false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    startActivity(intent);
                } else
                    Log.e("Error", "Error wile fetching image from gallery");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the capture target because this activity can be recreated while the camera app is
        // in front. Without it, onActivityResult would rebuild the Uri from null fields.
        outState.putString("storageDir", storageDir);
        outState.putString("fileName", fileName);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything else so that a camera result arriving after recreation finds
        // its file.
        if (savedInstanceState != null) {
            storageDir = savedInstanceState.getString("storageDir");
            fileName = savedInstanceState.getString("fileName");
        }
        setContentView(R.layout.activity_splash_change);

        adView = findViewById(R.id.ad_view);
        MobileAds.initialize(this, new com.google.android.gms.ads.initialization.OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(com.google.android.gms.ads.initialization.InitializationStatus initializationStatus) {
            }
        });

        // Runs before the interstitials and the banner are requested, so those requests use the
        // test device configuration.
        AdManager.setTestDeviceIds();
        loadFullScreenAd();
        loadSaveScreenAd();

        if (isNetworkAvailable()) {
            loadBannerAdView();
        } else {
            adView.setVisibility(View.GONE);
        }

        cameraButton = findViewById(R.id.imgCamera);
        galleryButton = findViewById(R.id.imgGallery);
        rateButton = findViewById(R.id.imgRate);
        shareButton = findViewById(R.id.imgShare);
        butterflyImage = findViewById(R.id.imgButterfly);

        rateLabel = findViewById(R.id.tv_rate);
        shareLabel = findViewById(R.id.tv_share);
        cameraLabel = findViewById(R.id.tv_camera);
        galleryLabel = findViewById(R.id.tv_gallery);
        titleText = findViewById(R.id.textView);

        // Fonts and the animation are cosmetic. Any asset failure skips the rest of this block,
        // and the remaining views keep their defaults.
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), "font1.ttf");
            rateLabel.setTypeface(typeface);
            cameraLabel.setTypeface(typeface);
            galleryLabel.setTypeface(typeface);
            shareLabel.setTypeface(typeface);

            Typeface typeface1 = Typeface.createFromAsset(getAssets(), "Amazone.ttf");
            titleText.setTypeface(typeface1);

            Animation pulseAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in_custom);
            butterflyImage.startAnimation(pulseAnimation);
        } catch (Exception ignored) {
        }

        cameraButton.setImageDrawable(createPressedStateDrawable(R.drawable.icon_cam, R.drawable.icon_cam_pressed));
        galleryButton.setImageDrawable(createPressedStateDrawable(R.drawable.icon_gallery, R.drawable.icon_gallery_pressed));
        rateButton.setImageDrawable(createPressedStateDrawable(R.drawable.icon_heart, R.drawable.icon_heart_pressed));
        shareButton.setImageDrawable(createPressedStateDrawable(R.drawable.icon_share, R.drawable.icon_share_pressed));


        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApp();
            }
        });

        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
            }
        });

        rateButton.setOnClickListener(new View.OnClickListener() {
            // Opens the web store page directly rather than going through openPlayStore.
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.dalnedor.photosquare.emoji")));
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
            }
        });

        showFirstRunTutorial();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1111:
                // An empty grantResults array, which means the request was interrupted, is treated
                // as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Retries whichever action started the request, based on the flag that
                    // openCamera or openGallery set.
                    if (pendingCameraRequest) {
                        openCamera();
                    } else {
                        openGallery();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Whoops :( You need to grant permission to access Camera or Gallery", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, which drives the run count and the rate dialog.
        incrementAppRuns();
    }
}
