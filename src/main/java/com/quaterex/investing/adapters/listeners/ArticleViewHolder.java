/*
 * Holds an article row's views on top of the inherited ticker views and records the view type it
 * was built for. The spacing decoration reads that type to choose offsets and separator
 * visibility. recycle() clears the image state so that a reused holder starts without the previous
 * picture.
 */
package com.quaterex.investing.adapters.listeners;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaterex.investing.ui.components.ExtendedImageView;
import com.quaterex.investing.ui.components.TextViewExtended;
import com.quaterex.investingCN.R;

public class ArticleViewHolder extends TickerViewHolder {

	public ExtendedImageView articleImage;
	public TextViewExtended  articleTitle;
	public TextView          publisherDate;
	public TextView          articleKind;
	public ImageView         playIcon;
	public View              bottomSeparator;
	public View              gradientView;
	/**
	 * Set once at construction and compared with values such as 3, 5 and 10 when choosing layout
	 * behaviour.
	 */
	public int               viewType;

	public ArticleViewHolder(View itemView, int type) {
		super(itemView);

		articleImage = (ExtendedImageView) itemView.findViewById(R.id.article_image);
		articleTitle = (TextViewExtended) itemView.findViewById(R.id.article_title);
		publisherDate = (TextView) itemView.findViewById(R.id.publisher_date_comments);
		publisherDate.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
		articleKind = (TextView) itemView.findViewById(R.id.article_kind);
		playIcon = (ImageView) itemView.findViewById(R.id.play_on_img);
		bottomSeparator = itemView.findViewById(R.id.bottomSeparator);
		gradientView = itemView.findViewById(R.id.gradient_view);

		viewType = type;
	}

	public void recycle() {
		// Cancels any pending Glide load for this image before the drawable is cleared, so a late
		// load cannot refill it.
		com.bumptech.glide.Glide.clear(articleImage);
		articleImage.setImageDrawable(null);
		articleImage.setBackground(null);
		if (gradientView != null) {
			gradientView.setVisibility(View.INVISIBLE);
		}
	}

}
