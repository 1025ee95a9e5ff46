/*
 * Sets a view's property-animator interpolator to the default interpolator of a fresh
 * ValueAnimator, which is created on first use and reused afterwards.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;

final class InterpolatorSetter implements ViewAnimatorConfigurer {
    private TimeInterpolator interpolator;

    InterpolatorSetter() {
    }

    @Override
    public final void configure(View view) {
        if (this.interpolator == null) {
            this.interpolator = new ValueAnimator().getInterpolator();
        }
        view.animate().setInterpolator(this.interpolator);
    }
}
