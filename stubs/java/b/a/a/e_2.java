/* Adapter under a shrunk name: hands on to Glide's RequestManager (com.github.bumptech.glide). */
package b.a.a;

import android.content.Context;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class e_2 {
    private final RequestManager requestManager;

    private e_2(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public static e_2 r(Context context) {
        return new e_2(Glide.with(context));
    }

    public a_2 u(String path) {
        return new a_2(requestManager.load(path));
    }

    public a_2 t(int resourceId) {
        return new a_2(requestManager.load(resourceId));
    }

    public a_2 s(Uri uri) {
        return new a_2(requestManager.load(uri));
    }
}
