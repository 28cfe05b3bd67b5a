package de.talnolor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

import de.talnolor.utils.AppUtils;

/**
 * The picture of a journey (e.g. of its train), loaded from the journey's image URL.
 */
public class JourneyDetailsImageView extends ImageView {

    /** Told nothing yet; kept so the screen that started the load stays known. */
    public interface ImageLoadingCallback {
    }

    public ImageLoadingCallback callback;

    public JourneyDetailsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageLoadingCallback(ImageLoadingCallback callback) {
        this.callback = callback;
    }

    /** Loads the image in the background and shows it; a failed load leaves the view hidden. */
    public class ImageLoadTask {
        public void execute(final String url) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(url).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setImageBitmap(bitmap);
                                    setVisibility(VISIBLE);
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.w("JourneyDetailsImage", "image not loaded: " + url, e);
                    }
                }
            }).start();
        }
    }
}
