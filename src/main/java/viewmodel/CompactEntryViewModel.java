package viewmodel;

import android.content.Context;

/**
 * A station board row in compact form: the direction on one line.
 */
public class CompactEntryViewModel extends EntryViewModel {

    public CompactEntryViewModel(Context context) {
        super(context);
    }

    @Override
    public int getMaxLines() {
        return 1;
    }
}
