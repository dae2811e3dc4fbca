/*
 * Builds the whole dialog in its constructor: one horizontal row of square views, the caller's
 * current colour first and then the fixed swatches, each wired to report its own colour and close
 * the dialog.
 */
package com.dalnedor.photosquare.emoji.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A dialog of colour swatches, the current colour first. A tap on a swatch reports its colour and
 * closes the dialog.
 */
public class ColorPickerDialog extends Dialog {

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }

    private static final int[] SWATCHES = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public ColorPickerDialog(Context context, int color, int themeResId, final ColorSelectListener listener) {
        super(context, themeResId);
        setTitle("Pick a colour");
        LinearLayout row = new LinearLayout(context);
        // 28 dp converted to pixels; at density 2 each swatch is 56 x 56.
        int size = (int) (28 * context.getResources().getDisplayMetrics().density);
        // One slot more than SWATCHES holds the current colour at index 0, so SWATCHES[i] lands at
        // i + 1; a current colour that is also a swatch appears twice.
        int[] colors = new int[SWATCHES.length + 1];
        colors[0] = color;
        System.arraycopy(SWATCHES, 0, colors, 1, SWATCHES.length);
        for (final int swatch : colors) {
            View view = new View(context);
            view.setBackgroundColor(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onColorSelected(swatch);
                    dismiss();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // These margins are raw pixels, not scaled by density as the size is.
            params.setMargins(2, 2, 2, 2);
            row.addView(view, params);
        }
        setContentView(row);
    }
}
