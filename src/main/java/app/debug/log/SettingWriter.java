package app.debug.log;

import android.content.Context;
import android.widget.CompoundButton;

/** Stores a debug switch when the user toggles it (SharedPreferences "debug"). */
public class SettingWriter implements CompoundButton.OnCheckedChangeListener {

    public final String key;

    public SettingWriter(String key) {
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        button.getContext().getSharedPreferences("debug", Context.MODE_PRIVATE).edit().putBoolean(key, checked).apply();
    }
}
