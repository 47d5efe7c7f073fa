/*
 * Top-level helpers for enterprise screens: a fixed list of enterprise type choices, reads and
 * writes on the "legal_file" store via SPUtils, and a lazy view lookup for activities.
 */
@file:JvmName("EnterpriseExtensionsKt")

package com.garneren.business.enterprise.services.extensions

import android.app.Activity
import android.view.View
import com.garneren.business.enterprise.services.net.databean.EnterpriseTypeBean
import com.garneren.lib.base.util.SPUtils

/**
 * 企业类型选择的 list
 */
fun getEnterpriseTypes(): java.util.ArrayList<EnterpriseTypeBean> {
    // New beans are created on each call, so selection changes an adapter makes to them don't
    // carry into later calls.
    val list = arrayListOf(
            EnterpriseTypeBean(
                    "普通企业",
                    "0",
                    "1"
            ),
            EnterpriseTypeBean(
                    "四上企业",
                    "0",
                    "6"
            ),
            EnterpriseTypeBean(
                    "高新企业",
                    "0",
                    "5"
            ),
            EnterpriseTypeBean(
                    "四亿以上大中型骨干企业",
                    "0",
                    "4"
            ),
            EnterpriseTypeBean(
                    "上市挂牌企业",
                    "0",
                    "3"
            ),
            EnterpriseTypeBean(
                    "科技型中小企",
                    "0",
                    "2"
            )
    )

    return list
}

/**
 * 数据存储操作简化
 */
fun putLegalValue(key: String, value: Any) {
    SPUtils.getInstance().setParam("legal_file", key, value)
}

fun getLegalValue(key: String, defaultValue: Any): Any {
    return SPUtils.getInstance().getParam("legal_file", key, defaultValue)
}

fun  <T : View> Activity.findViewLazy( id: Int): Lazy<T> {
    // The lookup runs on first access and its result is cached, so the delegate must not be read
    // before the activity's layout is set.
    return lazy { findViewById<T>(id) }
}
