package com.garneren.lib.userbase.user.config.model;

/**
 * The certification switches as last stored: which certification kinds the chooser offers.
 * Face and bank certification are on until the stored switches say otherwise.
 */
public class UserInfo {

    public boolean faceCertOpen = true;

    public boolean bankCertOpen = true;

    public boolean operatorCertOpen;

    public boolean alipayFaceCertOpen;
}
