/*
 * Loads a TripResult using a task factory and a callback, then holds it for isLoaded and
 * getResult.
 */
package app.api;

import app.loader.TaskFactory;
import de.talnolor.data.callbacks.LoadDataCallback;

public interface DataLoader {

    void setResult(TripResult result);
    boolean isLoaded();
    TripResult getResult();
    
    public void load(TaskFactory factory, LoadDataCallback callback);

}
