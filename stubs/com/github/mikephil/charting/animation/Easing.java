// Stand-in for MPAndroidChart (com.github.mikephil.charting, v2 API as the app calls it; the library is refused by the
// registry). Easing curves for chart animations.
package com.github.mikephil.charting.animation;

public class Easing {

    public enum EasingOption {
        Linear, EaseInOutSine;

        public float getInterpolation(float input) {
            switch (this) {
                case EaseInOutSine:
                    return (float) (-0.5 * (Math.cos(Math.PI * input) - 1));
                default:
                    return input;
            }
        }
    }
}
