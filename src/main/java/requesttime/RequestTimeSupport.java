package requesttime;

import app.api.DateTime;

/**
 * A request with a request time; null means "now".
 */
public interface RequestTimeSupport {
    void setRequestTime(DateTime requestTime);

    DateTime getRequestTime();
}
