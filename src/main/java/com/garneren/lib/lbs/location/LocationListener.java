package com.garneren.lib.lbs.location;

import com.garneren.lib.lbs.location.bean.PascLocationData;

/**
 * Hears the outcome of one location request.
 */
public interface LocationListener {

    void onLocationSuccess(PascLocationData data);

    void onLocationFailure(LocationException e);
}
