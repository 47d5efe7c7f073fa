/*
 * Shows a bottom-anchored dialog, as wide as the screen, that lists six Frequency options and a
 * cancel button. The init block inflates the layout and maps each Frequency to its TextView. It
 * highlights the starting selection and wires every option through bindOption. Clicking an option
 * first notifies the listener, then moves the highlight, stores the choice in selectedFrequency
 * and dismisses the dialog. Cancel calls onCancel and dismisses.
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
import android.widget.TextView
import com.garneren.business.businessfingerprint.Frequency
import com.garneren.business.businessfingerprint.Frequency.FREQ_10M
import com.garneren.business.businessfingerprint.Frequency.FREQ_30M
import com.garneren.business.businessfingerprint.Frequency.FREQ_5M
import com.garneren.business.businessfingerprint.Frequency.FREQ_60M
import com.garneren.business.businessfingerprint.Frequency.FREQ_ALWAYS
import com.garneren.business.businessfingerprint.Frequency.FREQ_EVERY_TIME
import com.garneren.business.businessfingerprint.R
import com.garneren.lib.base.util.DisplayUtils
import com.garneren.lib.base.util.ScreenUtils

class SelectFrequencyDialog(context: Context, var selectedFrequency: Frequency?, val listener: OnFrequencySelectedListener?) : Dialog(context) {

    private val everyTimeView: TextView
    private val frequency5MView: TextView
    private val frequency10MView: TextView
    private val frequency30MView: TextView
    private val frequency60MView: TextView
    private val alwaysView: TextView
    private val cancelView: TextView
    init {
        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val v = LayoutInflater.from(context).inflate(R.layout.fingerprint_select_frequency_view, null)
        this.setContentView(v)
        // The layout params exist only after setContentView attaches the view, so the width
        // override has to follow it.
        val lp = v.layoutParams as ViewGroup.MarginLayoutParams
        lp.width = ScreenUtils.getScreenWidth()
        v.layoutParams = lp
        val dialogWindow = window!!
        // With no decor padding and a transparent background, the inflated view reaches the window
        // edges, and BOTTOM gravity pins it to the bottom of the screen.
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent)
        dialogWindow.setGravity(Gravity.BOTTOM)

        everyTimeView = v.findViewById(R.id.frequencyEveryTimeView)
        frequency5MView = v.findViewById(R.id.frequency5MTimeView)
        frequency10MView = v.findViewById(R.id.frequency10MTimeView)
        frequency30MView = v.findViewById(R.id.frequency30MTimeView)
        frequency60MView = v.findViewById(R.id.frequency60MTimeView)
        alwaysView = v.findViewById(R.id.frequencyAlwaysMTimeView)
        cancelView = v.findViewById(R.id.cancel_btn)


        // This map is the only link between a Frequency and its view. A Frequency missing from it
        // gets no label, no click handler and no highlight.
        val optionMap = mapOf<Frequency, TextView>(
                FREQ_EVERY_TIME to everyTimeView,
                FREQ_5M to frequency5MView,
                FREQ_10M to frequency10MView,
                FREQ_30M to frequency30MView,
                FREQ_60M to frequency60MView,
                FREQ_ALWAYS to alwaysView
        )
        // Only a non-null starting selection that appears in the map is highlighted. A null
        // selection leaves every option plain.
        selectedFrequency?.let {
            optionMap[it]?.let {
                highlight(it)
            }
        }
        // All options share this callback. It clears the old highlight before applying the new
        // one, so at most one option is marked.
        val selectCallback = { f: Frequency ->
            selectedFrequency?.let {
                optionMap[it]?.let {
                    unhighlight(it)
                }
            }
            optionMap[f]?.let {
                highlight(it)
            }
            selectedFrequency = f
            this.dismiss()
        }
        // Each label comes from Frequency.text, so the layout's own text is overwritten.
        optionMap.forEach { (f, v) ->
            bindOption(v, f, selectCallback)
            v.text = f.text
        }

        cancelView.setOnClickListener {
            listener?.onCancel()
            this.dismiss()
        }

    }

    private fun bindOption(view: View?, frequency: Frequency, selectCallback: ((Frequency) -> Unit)) {
        // The listener runs before selectCallback, so selectedFrequency still holds the previous
        // choice while onFrequencySelected executes.
        view?.setOnClickListener {
            listener?.onFrequencySelected(frequency)
            selectCallback(frequency)
        }
    }

    private fun highlight(view: TextView) {
        view.setTextColor(ContextCompat.getColor(view.context, R.color.fingerprint_select_frequency_selected))
        // setCompoundDrawables uses the drawable's existing bounds, so the 16dp square bounds must
        // be set first. The arrow goes in the right-hand slot.
        val drawableLeft = ContextCompat.getDrawable(view.context, R.mipmap.fingerprint_ic_freq_item_selected_arrow)!!
        drawableLeft.setBounds(0, 0, DisplayUtils.dp2px(16f), DisplayUtils.dp2px(16f))
        view.setCompoundDrawables(null, null, drawableLeft, null)
    }

    private fun unhighlight(view: TextView) {
        view.setTextColor(ContextCompat.getColor(view.context, R.color.fingerprint_select_frequency_unselected))
        view.setCompoundDrawables(null, null, null, null)
    }


    companion object {
        val DEFAULT_FREQUENCY = Frequency.FREQ_EVERY_TIME
    }


    /**
     * onFrequencySelected fires on every option click, even when the option is already selected.
     * In this class, onCancel fires only from the cancel button.
     */
    interface OnFrequencySelectedListener {
        fun onFrequencySelected(frequency: Frequency)
        fun onCancel()
    }

}
