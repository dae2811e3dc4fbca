package com.dalnedor.photosquare.emoji;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void effects() throws Exception {
        MainActivity editor = Flow.editor();
        editor.findViewById(R.id.imgEffect).performClick();
        Flow.idle(100);
        androidx.recyclerview.widget.RecyclerView strip = editor.findViewById(R.id.recycler_Effect);
        ImageView photo = editor.findViewById(R.id.imgSize);
        for (int i = 0; i < 17; i++) {
            strip.scrollToPosition(i);
            Flow.idle(100);
            strip.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_effect).performClick();
            System.out.println("EFF " + i + " " + Integer.toHexString(shown(photo).getPixel(10, 10)) + " " + Integer.toHexString(shown(photo).getPixel(390, 290)));
        }
    }

    @Test
    public void loadsThePhoto() throws Exception {
        MainActivity editor = Flow.editor();
        Bitmap photo = shown(editor.findViewById(R.id.imgSize));
        assertEquals(400, photo.getWidth());
        View root = editor.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
