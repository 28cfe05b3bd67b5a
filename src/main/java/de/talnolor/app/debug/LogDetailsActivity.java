/*
 * Shows the log file that the file log manager maps the intent's timestamp extra to. The whole
 * text goes into a TextView inside a ScrollView built in code, and a read error shows the
 * exception message instead.
 */
package de.talnolor.app.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import app.log.FileLogManager;
import app.log.LogManager;

/**
 * Shows one log file, named by the extra "logEntryTimestamp".
 */
public class LogDetailsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.instance.attach(this);
        // The cast throws unless the installed log manager is a FileLogManager.
        File file = ((FileLogManager) LogManager.instance).getFile(getIntent().getStringExtra("logEntryTimestamp"));
        TextView text = new TextView(this);
        StringBuilder content = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // readLine strips line endings, so each line gets back a single newline.
                content.append(line).append('\n');
            }
            text.setText(content);
        } catch (IOException e) {
            text.setText(e.getMessage());
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
