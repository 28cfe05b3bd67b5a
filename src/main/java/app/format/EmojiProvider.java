package app.format;

import android.graphics.drawable.Drawable;

/**
 * Gives the picture of an emoji by its text, or null when it has none.
 */
public interface EmojiProvider {

    Drawable getEmojiDrawable(String emoji);
}
