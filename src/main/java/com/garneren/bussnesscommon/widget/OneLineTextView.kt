/*
 * Inflates a single-line text layout. Callers set the title text directly and set its horizontal
 * alignment from a string.
 */
package com.garneren.bussnesscommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView

class OneLineTextView : BaseCardView {

    lateinit var titleView: TextView
    private lateinit var rootLayout: LinearLayout
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun initViews(context: Context?) {
        // Inflates with the view's own context, not the nullable parameter.
        LayoutInflater.from(this.context).inflate(R.layout.common_item_main_single_text, this)

        rootLayout = findViewById<LinearLayout>(R.id.rootLayout)
        titleView = findViewById<TextView>(R.id.titleView)
    }

    /**
     * Matching ignores case, so "Right" gives RIGHT and "CENTER" gives CENTER. Any other string,
     * such as "top" or an empty one, keeps the default LEFT.
     */
    fun setGravity(gravity: String) {
        var gravityInt = Gravity.LEFT
        if (gravity.equals("center", ignoreCase = true)) {
            gravityInt = Gravity.CENTER
        } else if (gravity.equals("right", ignoreCase = true)) {
            gravityInt = Gravity.RIGHT
        }
        titleView.gravity = gravityInt
    }
}
