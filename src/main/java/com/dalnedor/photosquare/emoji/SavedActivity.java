package com.dalnedor.photosquare.emoji;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;
import java.lang.reflect.Method;

public class SavedActivity extends AppCompatActivity implements View.OnClickListener {

    ImageView facebookButton, instagramButton, whatsappButton, moreButton, backButton;
    /**
     * Set in onCreate from the "path" extra and null if that extra is absent. In that case new
     * File(imagePath) throws inside each share case, and the case's catch shows its toast.
     */
    String imagePath;
    /**
     * The last native ad delivered by the loader, released in onDestroy.
     */
    UnifiedNativeAd nativeAd;

    /**
     * Both the pressed and the focused states show the pressed image. The empty state set is added
     * last because StateListDrawable uses the first entry that matches, and an empty set matches
     * every state.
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

    private void initViews() {

        facebookButton  = findViewById(R.id.btnFb);
        instagramButton = findViewById(R.id.btnInsta);
        whatsappButton = findViewById(R.id.btnWatsap);
        moreButton = findViewById(R.id.btnMore);
        backButton = findViewById(R.id.ic_back);

        // If setting the back arrow resource throws, the button falls back to a press-aware
        // selector built from two drawables.
        try {
            backButton.setImageResource(R.drawable.ic_back_arrow);
        }
        catch (Exception ignored){
            backButton.setImageDrawable(createPressedStateDrawable(R.drawable.back_w,R.drawable.back_b));
        }


        // All five buttons route to this activity's onClick.
        facebookButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    /**
     * Shows the interstitial that SplashActivity created. It does nothing if that field was never
     * set in this process or the ad has not finished loading.
     */
    private void showSaveScreenAd() {
        if(AdManager.saveScreenAd != null)
        {
            if(AdManager.saveScreenAd.isLoaded()) {
                AdManager.saveScreenAd.show();
            }
        }
    }

    private void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "ca-app-pub-3940256099942544/2247696110");
        // The listener styles the template with the primary colour and binds the ad to it.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Kept in a field so that onDestroy can release it.
                SavedActivity.this.nativeAd = nativeAd;
                // Show the ad.
                NativeTemplateStyle.Builder styles = new NativeTemplateStyle.Builder();
                styles.withMainBackgroundColor(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                NativeTemplateStyle templateStyle = styles.build();

                TemplateView template = findViewById(R.id.my_template);
                template.setStyles(templateStyle);
                template.setNativeAd(nativeAd);
                // If the activity was already destroyed when the ad arrived, onDestroy has already
                // run without this ad, so it is released here instead. isDestroyed needs API 17,
                // hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed()) {
                        nativeAd.destroy();
                    }
                }
            }
        });
        // Load failures are ignored, and the template simply stays without an ad.
        AdLoader adLoader = builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Called before every share. On API 24 and later it looks the StrictMode method up by
     * reflection, and any failure is only printed, so the share still goes ahead.
     */
    public void disableFileUriExposure() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Lets file:// URIs be shared on Android N and later.
                try {
                    Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                    m.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            Log.e("err",e.toString());
        }

    }
    public void developed_by_onclick(View v) {
        Uri uri = Uri.parse("market://dev?id=5550000000000000001");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        }
        catch (android.content.ActivityNotFoundException e){
            try {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/dev?id=5550000000000000001")));
            }
            catch (Exception e1) {e1.printStackTrace();}
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.ic_back: {
                onBackPressed();
                break;
            }
            case R.id.btnFb:
            {
                try {
                    disableFileUriExposure();
                    Intent share = new Intent(Intent.ACTION_SEND);
                    Uri path = Uri.fromFile(new File(imagePath));
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, path);
                    // Pinning the package sends the image straight to that app with no chooser.
                    share.setPackage("com.facebook.katana");
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Facebook app not found", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.btnMore: {
                try {
                    disableFileUriExposure();
                    // create the send intent
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

                    Uri uri = Uri.fromFile(new File(imagePath));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    // create intent to show chooser
                    Intent chooser = Intent.createChooser(shareIntent, "Share with");

                    startActivity(chooser);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Instagram app not found", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.btnInsta:
            {
                try {
                    disableFileUriExposure();
                    Intent share = new Intent(Intent.ACTION_SEND);
                    Uri path = Uri.fromFile(new File(imagePath));
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, path);
                    share.setPackage("com.instagram.android");
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Instagram app not found", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case R.id.btnWatsap:
            {
                try {
                    disableFileUriExposure();
                    Intent share = new Intent(Intent.ACTION_SEND);
                    Uri path = Uri.fromFile(new File(imagePath));
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, path);
                    share.setPackage("com.whatsapp");
                    startActivity(share);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Whatsapp not found",Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView( R.layout.activity_saved);

        Toast.makeText(this,"Image saved successfully",Toast.LENGTH_LONG).show();

        // Must be read before initViews, because the share buttons use this path when clicked.
        imagePath = getIntent().getStringExtra("path");

        initViews();

        // The interstitial is shown immediately, while loadNativeAd fills the template on its own
        // schedule.
        showSaveScreenAd();

        loadNativeAd();
    }

    @Override
    protected void onDestroy() {
        // Null when no native ad arrived before the activity closed.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }

}
