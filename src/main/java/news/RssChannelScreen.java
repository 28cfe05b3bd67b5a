/*
 * Shows one RSS channel as a padded text view. The companion puts the channel id into the
 * arguments, and onCreateView reads the channel's name from the channel manager's database as the
 * screen title and its description as the text.
 */
package news;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.base.BaseScreen;
import app.rss.RssChannelManager;

/** One news feed (RSS channel): its name and description. */
public class RssChannelScreen extends BaseScreen {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public RssChannelScreen forChannel(String channelId) {
            RssChannelScreen screen = new RssChannelScreen();
            Bundle args = new Bundle();
            args.putString("channelId", channelId);
            screen.setArguments(args);
            return screen;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        text.setPadding(32, 24, 32, 24);
        // The id comes from the arguments that forChannel sets; without arguments,
        // requireArguments throws.
        Cursor cursor = RssChannelManager.getInstance().dao.db.query("SELECT name, description FROM channel WHERE id = ?",
                new Object[]{requireArguments().getString("channelId")});
        try {
            // An unknown id gives no row, which leaves the title unchanged and the text empty.
            if (cursor.moveToFirst()) {
                setTitle(cursor.getString(0));
                text.setText(cursor.getString(1));
            }
        } finally {
            // The cursor is closed in finally, so it is released even if reading a column throws.
            cursor.close();
        }
        return text;
    }
}
