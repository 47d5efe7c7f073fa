/*
 * Inflates the company-center header layout into this card and keeps references to the icon and
 * three text rows that CompanyCenterTopheaderCell binds.
 */
package com.garneren.business.enterprise.services.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.garneren.business.enterprise.services.R
import com.garneren.bussnesscommon.widget.OneLineTextView
import com.garneren.lib.widget.tangram.BaseCardView
import com.garneren.lib.widget.tangram.RoundedImageView

class CompanyCenterTopheaderView : BaseCardView {

    /**
     * Java callers see the getter as geticon, while Kotlin callers still use iconView.
     */
    @get:JvmName("geticon")
    lateinit var iconView: RoundedImageView
        private set
    lateinit var companyname: OneLineTextView
        private set
    lateinit var companydes: OneLineTextView
        private set
    lateinit var companyleft: OneLineTextView
        private set

    constructor(context: Context) : super(context)

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    /**
     * The references are valid only after this runs; each findViewById result must match its
     * field's declared type.
     */
    override fun initViews(context: Context?) {
        LayoutInflater.from(context)
                .inflate(R.layout.corpor_company_center_top_header, this, true)
        iconView = findViewById(R.id.company_icon)
        companyname = findViewById(R.id.company_name)
        companydes = findViewById(R.id.company_des)
        companyleft = findViewById(R.id.company_cer_left)
    }
}
