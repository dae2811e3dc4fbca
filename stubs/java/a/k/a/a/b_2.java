/* Adapter under a shrunk name: androidx.interpolator's FastOutSlowInInterpolator. */
package a.k.a.a;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public class b_2 extends FastOutSlowInInterpolator {
}
