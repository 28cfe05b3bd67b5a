package app.debug.log;

import android.widget.CompoundButton;

import app.journey.ui.TreeAdapter;

/** An on/off row (view type 1): shows what checked reads, the listener stores a change. */
public class SwitchNode extends TreeAdapter.TreeNode {

    public final CharSequence label;
    public final SettingReader checked;
    public final CompoundButton.OnCheckedChangeListener listener;

    public SwitchNode(CharSequence label, SettingReader checked, CompoundButton.OnCheckedChangeListener listener) {
        super(1, label);
        this.label = label;
        this.checked = checked;
        this.listener = listener;
    }
}
