// Stand-in for android-gif-drawable's GifDrawable, written from the app's calls.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Stand-in for android-gif-drawable's GifDrawable: shows the first frame of a GIF resource,
 * decoded by BitmapFactory (the library's native decoder cannot load here).
 */
public class GifDrawable extends BitmapDrawable {

    /**
     * This stub never animates; the library's GifDrawable plays every frame.
     */
    public GifDrawable(Resources res, int id) throws IOException {
        super(res, firstFrame(res, id));
    }

    private static Bitmap firstFrame(Resources res, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(res, id);
        if (bitmap == null) {
            throw new IOException("cannot decode resource " + res.getResourceName(id));
        }
        return bitmap;
    }
}
