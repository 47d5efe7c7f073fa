package com.pingan.smt.servicepool.net.data;

import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * One service of the service pool: its identifier (the table's primary key) and the route that
 * opens it. Stored through ServicePoolBeanAdapter.
 */
public class ServicePoolBean extends BaseModel {
    @SerializedName("identifier")
    public String identifier;
    @SerializedName("route")
    public String route;
}
