/*
 * Full-screen viewer for an article image whose URL comes in the intent extras, showing either a
 * collapsible description or an HTML title over it. onCreate reads the extras, fills the text
 * views, wires tap handlers, and starts an asynchronous Glide load. The load's callback puts the
 * bitmap into the zoomable view and hides the progress bar. A zoom animation runs on open, and
 * again on finish when AppUtils.zoomAnimationEnabled is set; back simply finishes.
 */
package com.quaterex.investing.view.activities;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;

import com.quaterex.investing.view.activities.base.BaseActivity;
import com.quaterex.investing.view.components.TextViewExtended;
import com.quaterex.investing.view.components.ZoomableImageView;
import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

/**
 * Activity for viewing article image
 */

public class ImageViewerActivity extends BaseActivity {

    private String description;
    private ZoomableImageView articleImage;
    private TextViewExtended titleView;
    private TextViewExtended descriptionView;
    private boolean isDescriptionCollapsed;
    private int orientation;

    @Override
    public void finish() {
        // Back presses route here as well, so every exit path gets the same conditional animation
        // after the normal finish.
        super.finish();
        if (AppUtils.zoomAnimationEnabled) {
            animationZoomIn();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        animationZoomIn();

        // Orientation is read once and sets the shortenText limit for the collapsed description:
        // 40 in portrait, 130 otherwise.
        orientation = getResources().getConfiguration().orientation;

        // Starts collapsed, matching the 3-line shortened text set below.
        isDescriptionCollapsed = true;

        // The extras bundle must be present and carry IMAGE_URL_TAG; a missing description
        // defaults to null, which the empty check below treats as no description.
        description = this.getIntent().getExtras()
            .getString("DISCRIPTION_PARAM_TAG", null);
        String imageUrl = this.getIntent().getExtras()
            .getString("IMAGE_URL_TAG");
        // The title is not an extra: it is a query parameter of the image URL itself and is parsed
        // as HTML.
        final Uri intentUri = Uri.parse(imageUrl);
        String intentTitle = intentUri.getQueryParameter("TITLE_PARAM_TAG");
        Spanned title = null;
        if (intentTitle != null) {
            title = Html.fromHtml(intentTitle);
        }
        articleImage = findViewById(R.id.articleImage);
        titleView = findViewById(R.id.imageTitle);
        descriptionView = findViewById(R.id.image_discription);
        ProgressBar imageLoader = findViewById(R.id.imageLoader);
        // A description takes priority: the title view is hidden and the title ignored. The title
        // is shown only when the description is null or empty.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setMaxLines(3);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                descriptionView.setText(mApp.shortenText(description, 40));
            } else {
                descriptionView.setText(mApp.shortenText(description, 130));
            }
            descriptionView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            // Each tap toggles between the full text with up to 100 lines and the 3-line shortened
            // form, flipping isDescriptionCollapsed so the next tap does the opposite.
            descriptionView.setOnClickListener((v) -> {
                if (isDescriptionCollapsed) {
                    descriptionView.setMaxLines(100);
                    descriptionView.setText(description);
                    isDescriptionCollapsed = false;
                } else {
                    descriptionView.setMaxLines(3);
                    if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                        descriptionView.setText(mApp.shortenText(description, 40));
                    } else {
                        descriptionView.setText(mApp.shortenText(description, 130));
                    }
                    isDescriptionCollapsed = true;
                }
            });
            // Tapping the image shows or hides the description; this listener is only attached
            // when a description exists, and any other visibility state is left unchanged.
            articleImage.setOnClickListener(v -> {
                if (descriptionView.getVisibility() == View.VISIBLE) {
                    descriptionView.setVisibility(View.GONE);

                } else if (descriptionView.getVisibility() == View.GONE) {
                    descriptionView.setVisibility(View.VISIBLE);

                }
            });
        } else if (title != null) {
            titleView.setText(title);
        }

        // Only onResourceReady is overridden, so the progress bar is hidden only when a bitmap
        // arrives; if the load fails, the spinner stays visible.
        loadImage2(imageUrl, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation animation) {
                articleImage.setImageBitmap(resource);
                imageLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Loads the image at the given url as a bitmap into the target
     *
     * @param imageUrl image url for loading from net
     * @param target custom target
     */
    public void loadImage2(String imageUrl, com.bumptech.glide.request.target.SimpleTarget<Bitmap> target) {
        // Only exceptions thrown while starting the request are caught, printed and swallowed; the
        // load itself finishes later through the target.
        try {
            Glide.a(ImageViewerActivity.this)
                .a(imageUrl)
                .f()
                .a(target);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public boolean displayDrawer() {
        return false;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.image_viewer;
    }

    @Override
    protected void loadFooterAdDFP(com.google.android.gms.ads.doubleclick.PublisherAdRequest.Builder builder) {

    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }

    @Override
    public void onHomeActionClick() {

    }
}
