package app.collections;

import app.api.OperatorInfo;
import de.talnolor.data.TalnolorDataTypes;

/**
 * Where a search on trip starts, as read from the request: the mode and the names of the train
 * and of the stops around the traveller. The OperatorInfo getters carry them as SotView reads
 * them: code = train, label = next stop, url = current stop, name = change stop,
 * description = previous stop.
 */
public class SotInfo implements OperatorInfo {
    public final TalnolorDataTypes.SotMode sotMode;
    public final String trainName;
    public final String prevStopName;
    public final String actStopName;
    public final String nextStopName;
    public final String fpStopName;

    public SotInfo(TalnolorDataTypes.SotMode sotMode, String trainName, String prevStopName, String actStopName,
                   String nextStopName, String fpStopName) {
        this.sotMode = sotMode;
        this.trainName = trainName;
        this.prevStopName = prevStopName;
        this.actStopName = actStopName;
        this.nextStopName = nextStopName;
        this.fpStopName = fpStopName;
    }

    @Override
    public String getName() {
        return fpStopName;
    }

    @Override
    public String getCode() {
        return trainName;
    }

    @Override
    public String getLabel() {
        return nextStopName;
    }

    @Override
    public String getUrl() {
        return actStopName;
    }

    @Override
    public String getDescription() {
        return prevStopName;
    }

    @Override
    public TalnolorDataTypes.SotMode getSotMode() {
        return sotMode;
    }
}
