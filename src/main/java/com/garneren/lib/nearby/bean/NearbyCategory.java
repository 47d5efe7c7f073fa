/*
 * Immutable category holding a name, a list of hall locations and an int resId. Because the
 * constructor is private, NearbyCategoryBuilder's build() is the only way to create one here. The
 * final fields are fixed once build() runs, and the list reference is stored as given.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearbyCategory {
    @SerializedName("name")
    public final String name;
    @SerializedName("locs")
    public final List<HallLocation> locations;
    @SerializedName("resId")
    public final int resId;

    private NearbyCategory(String name, List<HallLocation> locations, int resId) {
        this.name = name;
        this.locations = locations;
        this.resId = resId;
    }

    public static NearbyCategoryBuilder newBuilder() {
        return new NearbyCategoryBuilder();
    }

    public static class NearbyCategoryBuilder {
        private String name;
        private List<HallLocation> locations;
        private int resId;

        public NearbyCategoryBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Passes the builder's current values; locations and resId have no setter in this builder,
         * so they arrive as null and 0.
         */
        public NearbyCategory build() {
            return new NearbyCategory(name, locations, resId);
        }
    }
}
