package com.garneren.lib.nearby;

/**
 * The nearby search types by code: the codes are the service switches of the nearby config
 * (see NearByManager), the names are the words the map pages search for.
 */
public enum NearbySearchType {
    STORE("store", "便利店"),
    PUBLIC_WASHROOM("publicWashroom", "公共厕所"),
    BANK("bank", "银行"),
    ATM("atm", "ATM"),
    CHARGING_PILE("chargingPile", "充电桩"),
    PHOTO_STUDIO("photoStudio", "照相馆"),
    GAS_STATION("gasStation", "加油站"),
    CAR_CARE_POINT("carCarePoint", "汽车维修"),
    PHARMACY("pharmacy", "药店"),
    TICKET_SALES("ticketSales", "售票点"),
    SOCIAL_WELFARE_INSTITUTE("socialWelfareInstitute", "福利院"),
    POST_OFFICE("postOffice", "邮局"),
    MUSEUM("museum", "博物馆"),
    DESIGNATED_DRIVER("designatedDriver", "代驾"),
    MEDICAL_INSURANCE_NETWORK("medicalInsuranceNetwork", "医保网点"),
    EQUIPMENT_OUTLET("equipmentOutlet", "器材网点");

    public final String code;
    public final String text;

    NearbySearchType(String code, String text) {
        this.code = code;
        this.text = text;
    }

    /**
     * The type's name for its code; an unknown code is answered as it is.
     */
    public static String getTypeTextByCode(String code) {
        for (NearbySearchType type : values()) {
            if (type.code.equalsIgnoreCase(code)) {
                return type.text;
            }
        }
        return code;
    }
}
