package app.log;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import java.io.File;

/**
 * Log files in the folder "log" of the app's files, named "&lt;timestamp&gt;_&lt;name&gt;";
 * {@link #logFiles} holds their names.
 */
public class FileLogManager extends LogManager {

    public final MutableLiveData<String[]> logFiles = new MutableLiveData<>();
    public File directory;

    @Override
    public void attach(Context context) {
        directory = new File(context.getFilesDir(), "log");
        String[] names = directory.list();
        logFiles.postValue(names != null ? names : new String[0]);
    }

    public File getFile(String name) {
        return new File(directory, name);
    }
}
