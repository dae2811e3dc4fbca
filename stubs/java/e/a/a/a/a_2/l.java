/* Adapter under a shrunk name: hands on to MaterialTapTargetPrompt.Builder (uk.co.samuelwall:material-tap-target-prompt). */
package e.a.a.a.a_2;

import android.app.Activity;
import android.view.View;
import android.view.animation.Interpolator;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;

public class l {
    private final MaterialTapTargetPrompt.Builder builder;

    public l(Activity activity) {
        builder = new MaterialTapTargetPrompt.Builder(activity);
    }

    public void h(View target) {
        builder.setTarget(target);
    }

    public void f(String primaryText) {
        builder.setPrimaryText(primaryText);
    }

    public void g(String secondaryText) {
        builder.setSecondaryText(secondaryText);
    }

    public void d(int iconResId) {
        builder.setIcon(iconResId);
    }

    public void c(float focalRadius) {
        builder.setFocalRadius(focalRadius);
    }

    public void b(Interpolator interpolator) {
        builder.setAnimationInterpolator(interpolator);
    }

    public void e(final m listener) {
        builder.setPromptStateChangeListener(new MaterialTapTargetPrompt.PromptStateChangeListener() {
            @Override
            public void onPromptStateChanged(MaterialTapTargetPrompt prompt, int state) {
                if (state == MaterialTapTargetPrompt.STATE_DISMISSED || state == MaterialTapTargetPrompt.STATE_FINISHED) {
                    listener.a();
                } else if (state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED || state == MaterialTapTargetPrompt.STATE_NON_FOCAL_PRESSED) {
                    listener.b(null, state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED);
                }
            }
        });
    }

    public void i() {
        builder.show();
    }
}
