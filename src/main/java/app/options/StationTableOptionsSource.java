package app.options;

import androidx.lifecycle.MutableLiveData;

/**
 * How the rows of a station board show: departure times as countdown or as times, grouped by line
 * or in time order, and the product groups shown (a mask of product classes, 0 for all).
 */
public class StationTableOptionsSource {

    public final MutableLiveData<Boolean> countdownEnabled = new MutableLiveData<>(false);
    public final MutableLiveData<Boolean> groupByLine = new MutableLiveData<>(false);
    public final MutableLiveData<Integer> productFilter = new MutableLiveData<>(0);
}
