/*
 * Static route path rewrite table, filled once at class load and shared by every caller.
 */
package com.pingan.smt.router;

import java.util.HashMap;

/**
 * 路由转换规则
 */
public class ReplaceRules {
    private static final HashMap<String, String> rules = new HashMap<String, String>();

    static {
        rules.put("/user/login/main", "/login/main/act");
    }

    public static HashMap<String, String> getRules() {
        return rules;
    }
}
