/*
 * Shows the alerts of the reminder held in the scoped tariff view model and saves them with one
 * button. The view model comes from the scope provider in onCreate, so the opening screen must
 * have put the reminder there beforehand. The button commits it and then closes the screen.
 */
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
        // The reminder is read once, when the view is built; with none set, the text stays empty
        // and save is disabled.
        ReminderSettings settings = viewModel.reminder.getValue();
        text.setText(settings == null ? null : describe(settings));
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

    /** The reminder's alerts that are on, one line each with its lead time. */
    public final String describe(ReminderSettings settings) {
        // The three arrays share one order: board, change, leave, check out. An alert counts only
        // when both its flag and its enabled field are true.
        boolean[] on = {settings.boardFlag && settings.boardEnabled, settings.changeFlag && settings.changeEnabled,
                settings.leaveFlag && settings.leaveEnabled, settings.checkOutFlag && settings.checkOutEnabled};
        int[] minutes = {settings.boardMinutes, settings.changeMinutes, settings.leaveMinutes, settings.checkOutMinutes};
        int[] texts = {de.talnolor.common.R.string.haf_reminder_settings_board, de.talnolor.common.R.string.haf_reminder_settings_change,
                de.talnolor.common.R.string.haf_reminder_settings_leave, de.talnolor.common.R.string.haf_reminder_settings_check_out};
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < on.length; i++) {
            if (on[i]) {
                // A newline goes before every line but the first. For example, with board on at 5
                // minutes and leave on at 10, the result is the board text formatted with 5, a
                // newline, then the leave text formatted with 10.
                lines.append(lines.length() > 0 ? "\n" : "").append(getString(texts[i], minutes[i]));
            }
        }
        return lines.toString();
    }
}
