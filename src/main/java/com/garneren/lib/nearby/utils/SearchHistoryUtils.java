/*
 * Keeps three independent most-recent-first keyword histories, each stored as one Gson JSON string
 * under its own SPUtils key. Each save reads the list back through its getter, removes any entry
 * with the same keyword, inserts the new one at index 0 and writes the whole object again;
 * clearing writes "" under the key. Gson turns that empty string into null, so getters return null
 * after a clear or before the first save, and the save methods then build an empty object.
 */
package com.garneren.lib.nearby.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.garneren.lib.base.util.SPUtils;
import com.garneren.lib.nearby.bean.KeywordSearchResp;

import java.util.ArrayList;

public class SearchHistoryUtils {
    /**
     * These key names are what the stored preferences are looked up by; renaming one leaves
     * existing history unread.
     */
    public static final String NEARBY_HISTROY_DATA = "NEARBY_HISTROY_DATA";
    public static final String NEARBY_GOV_SERVICE_HISTROY_DATA = "NEARBY_GOV_SERVICE_HISTROY_DATA";
    public static final String NEARBY_GOV_LOBBY_HISTROY_DATA = "NEARBY_GOV_LOBBY_HISTROY_DATA";
    
    /**
     * 获取附近搜索历史数据
     */
    public static KeywordSearchResp getNearbyHistory() {
        // The cast expects a String under this key; the "" default makes fromJson return null.
        Object json = SPUtils.getInstance().getParam(NEARBY_HISTROY_DATA, "");
        KeywordSearchResp goverSearchResp =
                new Gson().fromJson((String)json, KeywordSearchResp.class);
        return goverSearchResp;
    }

    /**
     * 存储输入的搜索热词
     */
    public static void saveNearbyHistory(String hotword) {
        if (TextUtils.isEmpty(hotword)) {
            return;
        }
        KeywordSearchResp.KeywordItem keywordItem = new KeywordSearchResp.KeywordItem();
        // Read-modify-write: the stored list is loaded, edited in memory and saved back whole.
        KeywordSearchResp keywordSearchResp = getNearbyHistory();
        if (keywordSearchResp == null) {
            keywordSearchResp = new KeywordSearchResp();
        }
        if (keywordSearchResp.data == null) {
            keywordSearchResp.data = new ArrayList<>();
        }
        keywordItem.keyword = hotword;
        // All three histories tag their items with this same type value.
        keywordItem.type = "nearbySearchHistroy";
        // Each save leaves at most one entry per keyword, so stopping at the first match is
        // enough: saving "bank" into ["park", "bank"] yields ["bank", "park"].
        for (int i = 0; i < keywordSearchResp.data.size(); i++) {
            String key = keywordSearchResp.data.get(i).keyword;
            if (hotword.equals(key)) {
                keywordSearchResp.data.remove(i);
                break;
            }
        }
        keywordSearchResp.data.add(0, keywordItem);
        String value = new Gson().toJson(keywordSearchResp);
        SPUtils.getInstance().setParam(NEARBY_HISTROY_DATA, value);
    }

    /**
     * 清除搜索记录
     */
    public static void clearNearbyHistory() {
        // Storing "" makes getNearbyHistory return null until the next save.
        SPUtils.getInstance().setParam(NEARBY_HISTROY_DATA, "");
    }

    /**
     * 获取政务服务数据
     */
    public static KeywordSearchResp getGovServiceHistory() {
        // Same null-on-empty rule as getNearbyHistory.
        Object json = SPUtils.getInstance().getParam(NEARBY_GOV_SERVICE_HISTROY_DATA, "");
        KeywordSearchResp goverSearchResp =
                new Gson().fromJson((String)json, KeywordSearchResp.class);
        return goverSearchResp;
    }
    /**
     * 获取政务大厅数据
     */
    public static KeywordSearchResp getGovLobbyHistory() {
        Object json = SPUtils.getInstance().getParam(NEARBY_GOV_LOBBY_HISTROY_DATA, "");
        KeywordSearchResp goverSearchResp =
                new Gson().fromJson((String)json, KeywordSearchResp.class);
        return goverSearchResp;
    }

    /**
     * 存储政务服务
     */
    public static void saveGovServiceHistory(String hotword) {
        if (TextUtils.isEmpty(hotword)) {
            return;
        }
        KeywordSearchResp.KeywordItem keywordItem = new KeywordSearchResp.KeywordItem();
        // Same flow as saveNearbyHistory, but read from and written to the government service key.
        KeywordSearchResp keywordSearchResp = getGovServiceHistory();
        if (keywordSearchResp == null) {
            keywordSearchResp = new KeywordSearchResp();
        }
        if (keywordSearchResp.data == null) {
            keywordSearchResp.data = new ArrayList<>();
        }
        keywordItem.keyword = hotword;
        keywordItem.type = "nearbySearchHistroy";
        for (int i = 0; i < keywordSearchResp.data.size(); i++) {
            String key = keywordSearchResp.data.get(i).keyword;
            if (hotword.equals(key)) {
                keywordSearchResp.data.remove(i);
                break;
            }
        }
        keywordSearchResp.data.add(0, keywordItem);
        String value = new Gson().toJson(keywordSearchResp);
        SPUtils.getInstance().setParam(NEARBY_GOV_SERVICE_HISTROY_DATA, value);
    }


    /**
     * 清除搜索服务记录
     */
    public static void clearGovServiceHistory() {
        SPUtils.getInstance().setParam(NEARBY_GOV_SERVICE_HISTROY_DATA, "");
    }

    /**
     * 存储政务大厅数据历史
     */
    public static void saveGovLobbyHistory(String hotword) {
        if (TextUtils.isEmpty(hotword)) {
            return;
        }
        KeywordSearchResp.KeywordItem keywordItem = new KeywordSearchResp.KeywordItem();
        // Same flow again, using the government lobby getter and key.
        KeywordSearchResp keywordSearchResp = getGovLobbyHistory();
        if (keywordSearchResp == null) {
            keywordSearchResp = new KeywordSearchResp();
        }
        if (keywordSearchResp.data == null) {
            keywordSearchResp.data = new ArrayList<>();
        }
        keywordItem.keyword = hotword;
        keywordItem.type = "nearbySearchHistroy";
        for (int i = 0; i < keywordSearchResp.data.size(); i++) {
            String key = keywordSearchResp.data.get(i).keyword;
            if (hotword.equals(key)) {
                keywordSearchResp.data.remove(i);
                break;
            }
        }
        keywordSearchResp.data.add(0, keywordItem);
        String value = new Gson().toJson(keywordSearchResp);
        SPUtils.getInstance().setParam(NEARBY_GOV_LOBBY_HISTROY_DATA, value);
    }


    /**
     * 清除搜索大厅记录
     */
    public static void clearGovLobbyHistory() {
        // Like clearNearbyHistory, this leaves the lobby getter returning null.
        SPUtils.getInstance().setParam(NEARBY_GOV_LOBBY_HISTROY_DATA, "");
    }

}
