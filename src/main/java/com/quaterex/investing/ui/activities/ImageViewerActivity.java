/*
 * Shows one image full screen from a URL passed in the intent, with an optional description or
 * title beneath it. The description comes from an intent extra, while the title is read as a query
 * parameter of the image URL and rendered as HTML. A non-empty description hides the title and
 * starts collapsed: three lines, shortened with a limit of 40 in portrait and 130 otherwise.
 * Tapping the description toggles between that and the full text, and tapping the image shows or
 * hides it. Glide loads the image as a bitmap into a target that hides the progress bar on success
 * or failure.
 */
package com.quaterex.investing.ui.activities;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import com.quaterex.investing.helpers.AppUtils;
import com.quaterex.investing.ui.activities.base.BaseActivity;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investing.ui.components.ZoomableImageView;
import com.quaterex.investingCN.R;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;

public class ImageViewerActivity extends BaseActivity {

    /**
     * Kept in full so the click toggle can restore the complete text after shortening.
     */
    private String description;
    /**
     * True while the shortened text is shown, meaning the next tap expands it.
     */
    private boolean descriptionExpanded;
    /**
     * Captured once in onCreate and reused by the collapse path to pick the 40 or 130 limit.
     */
    private int orientation;
    private ZoomableImageView articleImage;
    private TextViewExtended titleView;
    private TextViewExtended descriptionView;

    @Override
    public void finish() {
        super.finish();
        // when activity is finished - change the animation
        if (AppUtils.animateOnFinish) {
            animationZoomIn();
        }
    }

    @Override
    public void onBackPressed() {

        // Routes straight to finish so the finish-time animation check also applies to back
        // presses.
        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        animationZoomIn();

        orientation = this.getResources().getConfiguration().orientation;

        descriptionExpanded = true;

        // A missing extra yields null, which TextUtils.isEmpty treats as empty, so the title path
        // is taken.
        description = getIntent().getExtras().getString("DISCRIPTION_PARAM_TAG", null);
        String imageLink = getIntent().getExtras().getString("IMAGE_URL_TAG");
        Uri imageUri = Uri.parse(imageLink);
        String title = imageUri.getQueryParameter("TITLE_PARAM_TAG");
        Spanned titleText = null;
        if (title != null)
            titleText = Html.fromHtml(title);

        articleImage = (ZoomableImageView) findViewById(R.id.articleImage);
        titleView = (TextViewExtended) findViewById(R.id.imageTitle);
        descriptionView = (TextViewExtended) findViewById(R.id.image_discription);
        final ProgressBar loader = (ProgressBar) findViewById(R.id.imageLoader);

        if (!TextUtils.isEmpty(description)) {
            descriptionView.setMaxLines(3);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) descriptionView.setText(mApp.shortenText(description, 40));
            else descriptionView.setText(mApp.shortenText(description, 130));

            descriptionView.setVisibility(View.VISIBLE);
            // When a description is shown, it takes the place of the title.
            titleView.setVisibility(View.GONE);
            descriptionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (descriptionExpanded) {
                        // Raising the limit to 100 lines lets the full text display.
                        descriptionView.setMaxLines(100);
                        descriptionView.setText(description);
                        descriptionExpanded = false;
                    } else {
                        descriptionView.setMaxLines(3);
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) descriptionView.setText(mApp.shortenText(description, 40));
                        else descriptionView.setText(mApp.shortenText(description, 130));
                        descriptionExpanded = true;
                    }
                }
            });
            articleImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // An INVISIBLE state matches neither branch and is left unchanged.
                    if (descriptionView.getVisibility() == View.VISIBLE) descriptionView.setVisibility(View.GONE);
                    else if (descriptionView.getVisibility() == View.GONE) descriptionView.setVisibility(View.VISIBLE);
                }
            });
        } else if (titleText != null) {
            // Used only when there is no description.
            titleView.setText(titleText);
        }

        // A custom target is used instead of the ImageView itself, so the loader can be hidden in
        // both outcomes.
        loadImage2(imageLink, new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
            @Override public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                articleImage.setImageBitmap(resource);
                // The loader is hidden once the load succeeds or fails.
                loader.setVisibility(View.GONE);
            }

            @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                loader.setVisibility(View.GONE);
            }
        });
    }

    public void loadImage2(String url, com.bumptech.glide.request.target.SimpleTarget<Bitmap> imageViewTarget) {
        try {
            // Exceptions thrown while starting the request are printed and swallowed; load
            // failures arrive through onLoadFailed instead.
            Glide.with(this).load(url).asBitmap().into(imageViewTarget);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected int getActivityLayout() {
        // The layout must provide articleImage, imageTitle, image_discription and imageLoader,
        // which onCreate casts.
        return R.layout.image_viewer;
    }

    @Override
    public void onHomeActionClick() {

    }

    /**
     * Empty, so no footer ad is requested for this screen.
     */
    @Override
    protected void loadFooterAdDFP(PublisherAdRequest.Builder adRequest) {

    }

    @Override
    public String getAnalyticsScreenName() {
        return null;
    }
}
