/*
 * Click handler for the L4 row that records a statistics event and then shows a coming-soon toast
 * instead of opening any page.
 */
package com.garneren.business.enterprise.services.ui.activity

import android.view.View
import com.garneren.lib.base.util.ToastUtils
import com.garneren.lib.statistics.StatisticsManager

object ComingSoonClickListener:View.OnClickListener{
    override fun onClick(p0: View?) {
        StatisticsManager.getInstance().onEvent("企业版首页-法人认证页面-点击L4级认证")
        ToastUtils.toastMsg("即将上线，敬请期待")
    }

}
