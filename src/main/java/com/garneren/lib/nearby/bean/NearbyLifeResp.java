/*
 * Flags for which kinds of nearby life service are available, wrapped under the nearbyLife key.
 * Each boolean maps a JSON key such as store or atm to a field with a has prefix. Gson only sets
 * keys present in the JSON, so a missing key leaves its primitive boolean at false and reads the
 * same as an explicit false.
 */
package com.garneren.lib.nearby.bean;

import com.google.gson.annotations.SerializedName;

public class NearbyLifeResp {
    @SerializedName("nearbyLife")
    public NearbyLifeServices nearbyLife;

    /**
     * Sixteen has-prefixed service flags plus enable; each is read independently from its own key.
     */
    public static class NearbyLifeServices {
        @SerializedName("store")
        public boolean hasStore;
        @SerializedName("gasStation")
        public boolean hasGasStation;
        @SerializedName("chargingPile")
        public boolean hasChargingPile;
        @SerializedName("atm")
        public boolean hasAtm;
        @SerializedName("medicalInsuranceNetwork")
        public boolean hasMedicalInsuranceNetwork;
        @SerializedName("pharmacy")
        public boolean hasPharmacy;
        @SerializedName("carCarePoint")
        public boolean hasCarCarePoint;
        @SerializedName("designatedDriver")
        public boolean hasDesignatedDriver;
        @SerializedName("bank")
        public boolean hasBank;
        @SerializedName("postOffice")
        public boolean hasPostOffice;
        @SerializedName("photoStudio")
        public boolean hasPhotoStudio;
        @SerializedName("publicWashroom")
        public boolean hasPublicWashroom;
        @SerializedName("socialWelfareInstitute")
        public boolean hasSocialWelfareInstitute;
        @SerializedName("equipmentOutlet")
        public boolean hasEquipmentOutlet;
        @SerializedName("museum")
        public boolean hasMuseum;
        @SerializedName("ticketSales")
        public boolean hasTicketSales;

        /**
         * Stands apart from the sixteen service flags above; nothing in this class derives it from
         * them or them from it.
         */
        @SerializedName("enable")
        public boolean enable;
    }
}
