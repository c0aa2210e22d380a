/*
 * Builds animations for showing and dismissing views from an Animations value and a duration in
 * milliseconds. Each matched type pairs a fade with a slide or a scale inside one AnimationSet, so
 * both motions run together under one shared interpolator. Any other value, including FADE and
 * null, falls through to a plain fade. Every call builds a new Animation, so results from earlier
 * calls share no state.
 */
package com.quaterex.investing.ui.components;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

public class AnimationGenerator {

	/**
	 * The methods compare these values with ==, so a null type takes the plain-fade branch instead
	 * of throwing.
	 */
	public enum Animations {
		FADE, FLYRIGHT, SCALE, POPUP, FLYLEFT
	}

	/**
	 * Returns a fade-out. In the slide and scale branches the duration is set on the whole set and
	 * applies to both children, so the movement and the fade end together.
	 */
	public Animation getDismissAnimation(Animations type, int duration) {

		if (type == Animations.FLYRIGHT) {

			// Offsets are fractions of the view's own size: a view 400 px wide slides from 0 to
			// 300 px to the right while going from opaque to transparent.
			TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.75f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

			AnimationSet animset = new AnimationSet(true); // true: children share
															// the set's
															// interpolator

			animset.addAnimation(translate);
			animset.addAnimation(alpha);

			// Accelerating makes the exit start slowly and speed up as the view leaves.
			animset.setInterpolator(new AccelerateInterpolator());
			animset.setDuration(duration);

			return animset;

		} else if (type == Animations.FLYLEFT) {

			TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

			AnimationSet animset = new AnimationSet(true); // true: children share
															// the set's
															// interpolator

			animset.addAnimation(translate);
			animset.addAnimation(alpha);

			animset.setInterpolator(new AccelerateInterpolator());
			animset.setDuration(duration);

			return animset;

		} else if (type == Animations.SCALE) {
			// Shrinks to 90 percent around the view's centre (pivot 0.5, 0.5), so a 200 px square
			// ends at 180 px, with 10 px taken from each side.
			ScaleAnimation zoomShow = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

			AnimationSet animset = new AnimationSet(true); // true: children share
															// the set's
															// interpolator

			animset.addAnimation(zoomShow);
			animset.addAnimation(alpha);

			animset.setInterpolator(new DecelerateInterpolator());
			animset.setDuration(duration);

			return animset;

		} else if (type == Animations.POPUP) {

			// Slides down by a tenth of the view's own height while fading out, for example 20 px
			// for a view 200 px tall.
			TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.1f);
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);

			AnimationSet animset = new AnimationSet(true); // true: children share
															// the set's
															// interpolator

			animset.addAnimation(translate);
			animset.addAnimation(alpha);

			animset.setInterpolator(new DecelerateInterpolator());
			animset.setDuration(duration);

			return animset;
		} else {
			AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
			alpha.setDuration(500);
			alpha.setInterpolator(new AccelerateInterpolator());
			return alpha;
		}
	}

	/**
	 * Mirrors the dismiss animations for entry: each fade runs from transparent to opaque, and the
	 * slide and scale branches bring the view from an offset back to its laid-out position.
	 */
	public Animation getShowAnimation(Animations type, int duration) {
		if (type == Animations.FLYRIGHT) {
			// creating the translate animation
			TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			// creating the alpha animation
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);

			// to make the animations occur together
			AnimationSet animset = new AnimationSet(true); // true: children share
															// the set's
															// interpolator
			animset.addAnimation(translate);
			animset.addAnimation(alpha);

			// Decelerating makes the view arrive fast and settle gently into place.
			animset.setInterpolator(new DecelerateInterpolator());
			animset.setDuration(duration);

			return animset;

		} else if (type == Animations.FLYLEFT) {
			// creating the translate animation
			TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.75f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);

			// creating the alpha animation
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);

			// to make the animations occur together
			AnimationSet animset = new AnimationSet(true); // true: children share
															// the set's
															// interpolator
			animset.addAnimation(translate);
			animset.addAnimation(alpha);

			animset.setInterpolator(new AccelerateInterpolator());
			animset.setDuration(duration);

			return animset;

		} else if (type == Animations.SCALE) {

			// Grows from 90 percent to full size around the centre while fading in, the reverse of
			// the dismiss scale.
			ScaleAnimation zoom = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			// creating the alpha animation
			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);

			// to make the animations occur together
			AnimationSet animset = new AnimationSet(true); // true: children share
															// the set's
															// interpolator
			animset.addAnimation(zoom);
			animset.addAnimation(alpha);

			animset.setInterpolator(new DecelerateInterpolator());
			animset.setDuration(duration);

			return animset;

		} else if (type == Animations.POPUP) {
			// Starts a tenth of the view's height below its position and rises into place.
			TranslateAnimation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.1f, Animation.RELATIVE_TO_SELF, 0.0f);

			AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);

			AnimationSet animset = new AnimationSet(true); // true: children share
															// the set's
															// interpolator
			animset.addAnimation(translate);
			animset.addAnimation(alpha);

			animset.setInterpolator(new DecelerateInterpolator());
			animset.setDuration(duration);

			return animset;
		} else {
			// Fade-in used for FADE and any unmatched type, running for the caller's duration.
			Animation a = new AlphaAnimation(0, 1);
			a.setDuration(duration); // in ms
			a.setInterpolator(new DecelerateInterpolator());
			return a;
		}
	}
}
