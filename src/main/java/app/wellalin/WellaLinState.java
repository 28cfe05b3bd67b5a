package app.wellalin;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.g0_2;
import androidx.lifecycle.o0_2;

import app.direction.DirectionTextMapper;
import app.stationtable.StationTableRequestParams;

/**
 * Holds the state for the WellaLin.
 */
public class WellaLinState {

    public final LiveData<String> directionText;
    public final LiveData<String> startDescription;
    public final LiveData<Boolean> nowButtonVisible;
    public final g0_2<Boolean> refreshTrigger;

    public final LiveData<String> optionsText;
    public final LiveData<Boolean> optionsVisible;
    public final LiveData<Boolean> optionsAvailable;

    /**
     * Every field except refreshTrigger is created from stateData and a mapper. OptionsMapper
     * kinds 0, 1 and 2 supply the options text, visibility and availability.
     */
    public WellaLinState(LiveData<StationTableRequestParams> stateData, ContextHolder currentContext) {
        optionsText = o0_2.a(stateData, new OptionsMapper(currentContext, 0));
        optionsVisible = o0_2.a(stateData, new OptionsMapper(currentContext, 1));
        directionText = o0_2.a(stateData, new DirectionTextMapper(this));
        startDescription = o0_2.a(stateData, new StationTableMapper(this, currentContext));
        nowButtonVisible = o0_2.a(stateData, ItemMapper.NOW_VISIBLE);
        optionsAvailable = o0_2.a(stateData, new OptionsMapper(currentContext, 2));
        refreshTrigger = new g0_2<>();
    }
}
