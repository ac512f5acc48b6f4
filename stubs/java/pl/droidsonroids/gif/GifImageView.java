/*
 * Stand-in for android-gif-drawable (pl.droidsonroids.gif), whose served build decodes with native
 * code that cannot load on the JVM. This one decodes with Glide's pure-Java GIF decoder (the
 * served com.github.bumptech.glide:gifdecoder). Written for this project from its call sites.
 */
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The ImageView a GifDrawable is shown in; the drawable animates itself through the view.
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
