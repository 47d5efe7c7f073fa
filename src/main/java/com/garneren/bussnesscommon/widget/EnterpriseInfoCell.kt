/*
 * Shows one of two enterprise panels, chosen by the "hasLogin" extra. When it is true, the
 * logged-in panel shows a level label and the corporate title. When it is false, that panel is
 * hidden and the not-logged-in panel is shown. Each panel dispatches its own named event when
 * clicked.
 */
package com.garneren.bussnesscommon.widget

import android.support.v4.util.ArrayMap
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.flyco.roundview.RoundTextView
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardCell
import com.garneren.lib.widget.tangram.util.CellHelper
import com.garneren.lib.widget.tangram.util.CellUtils

class EnterpriseInfoCell : BaseCardCell<View>() {
    override fun bindView(view: View) {
        bindEnterpriseInfo(view as EnterpriseInfoView)
    }

    fun bindEnterpriseInfo(view: EnterpriseInfoView) {
        super.bindView(view)
        val hasLogin = CellUtils.getBoolean(extras, "hasLogin", false)
        // The two containers are always given opposite visibility, so exactly one panel is visible
        // after a bind.
        if (hasLogin) {
            view.findViewById<LinearLayout>(R.id.ll_container_has_login).visibility =
                    View.VISIBLE
            view.findViewById<FrameLayout>(R.id.ll_container_no_login).visibility = View.GONE
            // If the extras have no "level", the fixed default label is shown instead.
            val level = CellUtils.getString(extras, "level", "认证等级")
            view.findViewById<RoundTextView>(R.id.tv_login_level).text = level
            val title = optStringParam("title")
            view.findViewById<TextView>(R.id.tv_login_corp_name).text = title
        } else {
            view.findViewById<LinearLayout>(R.id.ll_container_has_login).visibility = View.GONE
            view.findViewById<FrameLayout>(R.id.ll_container_no_login).visibility = View.VISIBLE
        }

        // Both listeners are set on every bind, whatever the login state. Each sends an empty
        // parameter map with its event, and only the visible panel can receive a tap.
        view.findViewById<LinearLayout>(R.id.ll_container_has_login).setOnClickListener {
            CellHelper.dispatchEvent(this, "onLoginItemClick", ArrayMap<String, String>())
        }

        view.findViewById<FrameLayout>(R.id.ll_container_no_login).setOnClickListener {
            CellHelper.dispatchEvent(this, "onNoLoginItemClick", ArrayMap<String, String>())
        }



    }
}
