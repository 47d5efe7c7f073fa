package com.garneren.business.ewallet.config;

/**
 * The wallet's settings: the server's public key the pay password is encrypted with, and its help
 * pages (on the wallet's server, which the net layer points at the backend setting).
 */
public class EwalletConstants {

    /**
     * Public key (hex, uncompressed point) for CipherUtil.encryptWithKey of the pay password.
     */
    public static final String encryptKey = "045E8349306EEF133C330AF044A7780D3A7402D8CB193714FCA5A9E90FAF4032BF"
            + "EB2920968AF4715D4A89D6BF3D0D8CE7C8CE1C844B6A0F34F461C80B9477B1CC";

    /**
     * The banks whose cards can be bound.
     */
    public static final String SUPPORT_CARD_URL = "https://pay.example/ewallet/h5/supportBanks.html";

    /**
     * Help when no SMS code arrives; the masked phone is appended.
     */
    public static final String PHONE_HELP_URL = "https://pay.example/ewallet/h5/smsHelp.html?phone=";
}
