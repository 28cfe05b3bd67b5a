/*
 * Connects view state to LiveData through observers tied to a lifecycle owner, so updates stop
 * when the owner is destroyed. bindVisible and bindEnabled only push values to the view.
 * bindChecked also writes user changes back, and each direction checks for a difference to avoid
 * echo loops.
 */
package binding;

import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

/**
 * Binds view states to LiveData for the lifetime of an owner.
 */
public final class Bindings {

    private Bindings() {
    }

    /** Both ways: the button shows the value, and a change by the user sets it. */
    public static void bindChecked(final CompoundButton button, LifecycleOwner owner, final MutableLiveData<Boolean> value) {
        value.observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean checked) {
                // A null value leaves the button alone. Setting it only on a difference keeps the
                // change listener below from writing the same value back.
                if (checked != null && button.isChecked() != checked) {
                    button.setChecked(checked);
                }
            }
        });
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes only when the state differs from the stored value, so a change made by
                // the observer above is not set again. A null stored value counts as different.
                if (!Boolean.valueOf(isChecked).equals(value.getValue())) {
                    value.setValue(isChecked);
                }
            }
        });
    }

    public static void bindVisible(final View view, LifecycleOwner owner, LiveData<Boolean> visible) {
        visible.observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // Both null and false hide the view with GONE, which also frees its layout space.
                view.setVisibility(Boolean.TRUE.equals(value) ? View.VISIBLE : View.GONE);
            }
        });
    }

    public static void bindEnabled(final View view, LifecycleOwner owner, LiveData<Boolean> enabled) {
        enabled.observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // A null value disables the view.
                view.setEnabled(Boolean.TRUE.equals(value));
            }
        });
    }
}
