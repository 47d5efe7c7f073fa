/*
 * Fills a policy recommendation row with a number, a title and an optional label. The label is
 * shown only when the "labelVisible" extra is true, with text and background colours taken from
 * the extras or from fixed defaults. The colour strings must be parseable by Color.parseColor,
 * which throws on invalid input.
 */
package com.garneren.bussnesscommon.widget

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.flyco.roundview.RoundTextView
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardCell
import com.garneren.lib.widget.tangram.util.CellUtils

class PolicyRecommendCell : BaseCardCell<View>() {
    override fun bindView(view: View) {
        bindPolicyRecommend(view as ItemPolicyRecommendView)
    }

    fun bindPolicyRecommend(view: ItemPolicyRecommendView) {
        super.bindView(view)
        val number = optStringParam("number")
        view.findViewById<TextView>(R.id.tv_number).text = number
        val title = optStringParam("title")
        view.findViewById<TextView>(R.id.tv_content).text = title
        val labelVisible = CellUtils.getBoolean(extras, "labelVisible", false)
        val labelView = view.findViewById<RoundTextView>(R.id.tv_label)
        // Visibility is set on every bind, so a recycled row that earlier showed a label hides it
        // when the flag is false.
        labelView.visibility = if (labelVisible) View.VISIBLE else View.GONE
        if (labelVisible) {
            // Text and colours are updated only for a visible label. A hidden label keeps the
            // values from its last bind.
            labelView.text = optStringParam("label")
            labelView.setTextColor(Color.parseColor(CellUtils.getString(extras, "labelColor", "#FF0092DB")))
            labelView.delegate.backgroundColor = Color.parseColor(CellUtils.getString(extras, "labelBgColor", "#E6F3FC"))
        }


    }
}
