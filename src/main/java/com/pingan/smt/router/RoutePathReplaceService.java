/*
 * Rewrites route paths for ARouter using the shared table from ReplaceRules. Both string and Uri
 * paths go through replacePath, which applies the first table entry whose key occurs in the path
 * and leaves any other path unchanged.
 */
package com.pingan.smt.router;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.PathReplaceService;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由转换
 */
@Route(path = "/pascReplace/path/replace/")
public class RoutePathReplaceService implements PathReplaceService {
    /**
     * Same map object that ReplaceRules holds, not a copy.
     */
    private HashMap<String, String> replaceMap;

    public RoutePathReplaceService() {
        replaceMap = ReplaceRules.getRules();
    }

    @Override
    public String forString(String path) {
        return replacePath(path);
    }

    @Override
    public Uri forUri(Uri uri) {
        // Only the path is rewritten; scheme, host and query are kept from the original.
        String path = uri.getPath();
        if (path == null) {
            return uri;
        }
        return uri.buildUpon().path(replacePath(path)).build();
    }

    private String replacePath(String oldPath) {
        if (replaceMap != null) {
            // HashMap order is unspecified, so when several keys occur in one path, which rule
            // applies is not fixed; the loop stops at the first match.
            for (Map.Entry<String, String> next : replaceMap.entrySet()) {
                String newPath = replaceOnce(oldPath, next.getKey(), next.getValue());
                if (!isEmpty(newPath)) {
                    oldPath = newPath;
                    break;
                }
            }
        }

        return oldPath;
    }

    private String replaceOnce(String oldPath, String key, String value) {
        // Matches by substring and replaces every occurrence, so "/user/login/main/detail" becomes
        // "/login/main/act/detail". Returns null on no match or on any blank argument, and
        // replacePath reads that as no change.
        if (!isEmpty(oldPath) && !isEmpty(key) && !isEmpty(value) && oldPath.contains(key)) {
            return oldPath.replace(key, value);
        }
        return null;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    @Override
    public void init(Context context) {

    }
}
