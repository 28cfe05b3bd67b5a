package screens;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseScreen;

import notification.alert.ReminderSettings;

import helpers.ScreenUtils;
import push.TariffViewModel;

/**
 * Sets the reminder that the opening screen put into the reminder view model of its scope:
 * "save" stores it (and its alarms) and closes the screen.
 */
public class ReminderSettingsScreen extends BaseScreen {

    public TariffViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ScreenUtils.fragmentProvider(this).get(TariffViewModel.class);
        setTitle(de.talnolor.common.R.string.haf_pushdialog_set_reminder);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(requireContext());
        ReminderSettings settings = viewModel.reminder.getValue();
        text.setText(settings == null ? null : settings.toString());
        Button save = new Button(requireContext());
        save.setText(de.talnolor.common.R.string.haf_pushdialog_set_reminder);
        save.setEnabled(settings != null);
        save.setOnClickListener(v -> {
            viewModel.commit();
            closeScreen();
        });
        root.addView(text);
        root.addView(save);
        return root;
    }
}
