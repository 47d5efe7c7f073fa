/*
 * Builds a bottom-anchored action sheet, as wide as the screen, with a title set through setTitle
 * and rows appended at runtime. Each addButton or addSpacedButton call appends a divider and then
 * a 56dp centered text row to the inflated LinearLayout. Both return the dialog so calls can
 * chain, and rows appear in call order after the layout's existing children.
 */
package com.garneren.business.businessfingerprint.view

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import com.garneren.business.businessfingerprint.R
import com.garneren.lib.base.util.DisplayUtils
import com.garneren.lib.base.util.ScreenUtils

class SelectOptionDialog(context: Context): Dialog(context) {


    private val container: LinearLayout
    private val titleView: TextView
    init {
        // This must run before setContentView, because window features cannot be requested once
        // content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        container = LayoutInflater.from(context).inflate(R.layout.fingerprint_dialog_select_option, null) as LinearLayout
        this.setContentView(container)
        val lp = container.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = ScreenUtils.getScreenWidth()
        container.layoutParams = lp
        val dialogWindow = window!!
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        dialogWindow.setGravity(Gravity.BOTTOM)
        titleView = container.findViewById(R.id.title_view)
    }

    fun setTitle(s: String?) {
        titleView.text = s
    }

    /**
     * Uses a 6dp gray gap instead of addButton's 1px line, which visually separates this row from
     * the one above.
     */
    fun addSpacedButton(s: String?, listener: View.OnClickListener?): SelectOptionDialog {
        addDivider(DisplayUtils.dp2px(6))
        addOption(s, listener)
        return this
    }

    fun addButton(s: String?, listener: View.OnClickListener?): SelectOptionDialog {
        // Height 1 is raw pixels, not dp, so the row is split from its neighbour by a hairline.
        addDivider(1)
        addOption(s, listener)

        return this
    }

    private fun addDivider(height: Int) {
        val divider = View(context)
        // The divider is full width, and its height is taken directly as pixels.
        divider.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        divider.setBackgroundColor(ContextCompat.getColor(divider.context, R.color.fingerprint_gray_e8e8e8))
        container.addView(divider)
    }

    private fun addOption(s: String?, listener: View.OnClickListener?) {
        val option = TextView(context)
        option.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(56))
        option.setBackgroundColor(ContextCompat.getColor(option.context, R.color.fingerprint_white_ffffff))
        option.setTextColor(ContextCompat.getColor(option.context, R.color.black_333333))
        option.text = s
        option.textSize = 18f
        option.gravity = Gravity.CENTER

        // The row never dismisses the dialog itself, so any dismissal has to happen in the
        // caller's listener.
        option.setOnClickListener(listener)
        container.addView(option)
    }


}
