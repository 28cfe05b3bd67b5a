package app.direction;

import app.function.Mapper;
import app.request2.RequestConfig;
import app.wellalin.WellaLinState;

/**
 * The direction a station board request is limited to: the name of its first direction, or null.
 */
public final class DirectionTextMapper implements Mapper {

    public final WellaLinState state;

    public DirectionTextMapper(WellaLinState state) {
        this.state = state;
    }

    @Override
    public Object map(Object value) {
        RequestConfig request = (RequestConfig) value;
        return request != null && request.directions != null && request.directions.length > 0
                ? request.directions[0].getName() : null;
    }
}
