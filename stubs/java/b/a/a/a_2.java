/* Adapter under a shrunk name: hands on to Glide's RequestBuilder (com.github.bumptech.glide). */
package b.a.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.RequestBuilder;

public class a_2 {
    private RequestBuilder<Drawable> requestBuilder;

    a_2(RequestBuilder<Drawable> requestBuilder) {
        this.requestBuilder = requestBuilder;
    }

    /** Sets the placeholder on this request. */
    public a_2 F(int resourceId) {
        requestBuilder = requestBuilder.placeholder(resourceId);
        return this;
    }

    /** Loads into the view. */
    public void k(ImageView view) {
        requestBuilder.into(view);
    }
}
