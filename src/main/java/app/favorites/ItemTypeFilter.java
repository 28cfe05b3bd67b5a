/*
 * Accepts only items whose data is a RequestConfig, rejecting every other RequestParams type.
 */
package app.favorites;

import app.request.RequestParams;
import app.request2.RequestConfig;

public class ItemTypeFilter implements ConnectionList.Filter<RequestParams> {
    @Override
    public boolean accept(StoreResult<RequestParams> item) {
        return item.getData() instanceof RequestConfig;
    }
}
