/* Adapter under a shrunk name: the listener of a first-run prompt (material-tap-target-prompt). */
package e.a.a.a.a_2;

import android.view.MotionEvent;

public interface m {
    /** The prompt was dismissed or finished. */
    void a();

    /** The prompt was pressed; the boolean says whether on its target. */
    void b(MotionEvent event, boolean tappedTarget);
}
