/*
 * Derives the screen's display values from one request LiveData. Each field is a
 * Transformations.map over that same source, using a mapper from this package or a
 * DirectionTextMapper, so while a field is observed it updates with each request change.
 * refreshTrigger is the only field that can be written directly, and WellaLinRunnable's default
 * kind posts to it.
 */
package app.wellalin;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import app.direction.DirectionTextMapper;
import app.request2.RequestConfig;

/**
 * Holds the state for the WellaLin.
 */
public class WellaLinState {

    public final LiveData<String> directionText;
    public final LiveData<String> startDescription;
    public final LiveData<Boolean> nowButtonVisible;
    public final MutableLiveData<Boolean> refreshTrigger;

    public final LiveData<String> optionsText;
    public final LiveData<Boolean> optionsVisible;
    public final LiveData<Boolean> optionsAvailable;

    public WellaLinState(LiveData<RequestConfig> stateData, ContextHolder currentContext) {
        optionsText = Transformations.map(stateData, new OptionsMapper(currentContext, 0));
        optionsVisible = Transformations.map(stateData, new OptionsMapper(currentContext, 1));
        directionText = Transformations.map(stateData, new DirectionTextMapper(this));
        // Passing this with the holder selects StationTableMapper kind 0, the start-station
        // description.
        startDescription = Transformations.map(stateData, new StationTableMapper(this, currentContext));
        // The shared NOW_VISIBLE instance is used here, because that mapper keeps no per-screen
        // state.
        nowButtonVisible = Transformations.map(stateData, ItemMapper.NOW_VISIBLE);
        optionsAvailable = Transformations.map(stateData, new OptionsMapper(currentContext, 2));
        refreshTrigger = new MutableLiveData<>();
    }
}
