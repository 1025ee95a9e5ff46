package unnamed;

import android.view.View;

/**
 * Sets up a view's animator.
 */
interface ViewAnimatorConfigurer {
    /**
     * May be called on many views.
     */
    void configure(View view);
}
