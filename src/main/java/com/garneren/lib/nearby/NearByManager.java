/*
 * Keeps one shared nearby-feature configuration. init reads a JSON file from the app's assets,
 * parses it with Gson and keeps its nearbyLife section, and the enable and is...Enabled flags then
 * read from that section. Until a config is loaded, every flag reports true. The manager also
 * holds the host app's TokenProvider, which NearbyRepository asks for the token on report, comment
 * and upload requests, and it supplies the search path that fetchSearchPaths requests.
 */
package com.garneren.lib.nearby;

import android.content.Context;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;
import com.google.gson.Gson;
import com.garneren.lib.log.Logger;
import com.garneren.lib.nearby.bean.NearbyCategory;
import com.garneren.lib.nearby.bean.NearbyLifeResp;
import com.garneren.lib.nearby.utils.AssetReader;

import java.util.List;

public class NearByManager {

    public static NearByManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The holder class creates INSTANCE only when getInstance first touches it, and JVM class
     * initialisation makes that creation happen once even across threads.
     */
    private static class SingletonHolder {
        private static final NearByManager INSTANCE = new NearByManager();
    }

    private LatLonPoint location;

    private int radius;

    private String title;

    protected String host;

    protected String searchPath;

    public List<NearbyCategory> getData() {
        return data;
    }

    private List<NearbyCategory> data;

    public LatLonPoint getLocation() {
        return location;
    }

    public int getRadius() {
        return radius;
    }

    public String getTitle() {
        return title;
    }

    public String getHost() {
        return host;
    }

    /**
     * 未设置时使用默认搜索路径
     */
    public String getSearchPath() {
        // TextUtils.isEmpty treats null and an empty string alike, so either one falls back to the
        // built-in relative path.
        if (TextUtils.isEmpty(searchPath)) {
            return "api/platform/mapSearchInfo/getList";
        }
        return searchPath;
    }

    /**
     * Stays null until init parses a non-null response, and while it is null every flag below
     * returns true.
     */
    private NearbyLifeResp.NearbyLifeServices config;

    /**
     * 从 assets 中读取服务配置
     */
    public NearByManager init(Context context, String serviceConfigPath) {
        // A null or empty path throws here, but a missing or malformed asset is only logged below.
        if(TextUtils.isEmpty(serviceConfigPath)){
            throw new NullPointerException("请传入正确的serviceConfigPath");
        }
        // Any read or parse failure is caught and logged at verbose level, and config keeps its
        // previous value, which may be null.
        try {
            String content = AssetReader.readAsset(context, serviceConfigPath);
            Gson gson = new Gson();
            NearbyLifeResp resp = gson.fromJson(content, NearbyLifeResp.class);
            if (resp != null) {
                config = resp.nearbyLife;
            }
        } catch (Exception e1) {
            Logger.v("NearByLifeUrlDispatcher", e1.getMessage());
        }
        // Returns the shared instance, so a chained call always lands on the singleton.
        return SingletonHolder.INSTANCE;
    }

    /**
     * 未加载配置时默认开启
     */
    public boolean enable(){
        // Once a config is loaded, this and each is...Enabled method return the matching boolean
        // field unchanged.
        return config == null || config.enable;
    }

    public boolean isStoreEnabled() {
        return config == null || config.hasStore;
    }

    public boolean isPublicWashroomEnabled() {
        return config == null || config.hasPublicWashroom;
    }

    public boolean isBankEnabled() {
        return config == null || config.hasBank;
    }

    public boolean isAtmEnabled() {
        return config == null || config.hasAtm;
    }

    public boolean isChargingPileEnabled() {
        return config == null || config.hasChargingPile;
    }

    public boolean isPhotoStudioEnabled() {
        return config == null || config.hasPhotoStudio;
    }

    public boolean isGasStationEnabled() {
        return config == null || config.hasGasStation;
    }

    public boolean isCarCarePointEnabled() {
        return config == null || config.hasCarCarePoint;
    }

    public boolean isPharmacyEnabled() {
        return config == null || config.hasPharmacy;
    }

    public boolean isTicketSalesEnabled() {
        return config == null || config.hasTicketSales;
    }

    public boolean isSocialWelfareInstituteEnabled() {
        return config == null || config.hasSocialWelfareInstitute;
    }

    public boolean isPostOfficeEnabled() {
        return config == null || config.hasPostOffice;
    }

    public boolean isMuseumEnabled() {
        return config == null || config.hasMuseum;
    }

    public boolean isDesignatedDriverEnabled() {
        return config == null || config.hasDesignatedDriver;
    }

    public boolean isMedicalInsuranceNetworkEnabled() {
        return config == null || config.hasMedicalInsuranceNetwork;
    }

    public boolean isEquipmentOutletEnabled() {
        return config == null || config.hasEquipmentOutlet;
    }

    /**
     * No null check is made here, but NearbyRepository calls getToken on this provider, so it must
     * be set before any report, comment or upload.
     */
    public TokenProvider tokenProvider;

    public void setTokenProvider(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    public TokenProvider getTokenProvider() {
        return tokenProvider;
    }

    public interface TokenProvider {
        public boolean isLogin();

        public String getToken();
    }

}
