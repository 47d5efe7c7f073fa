/*
 * Finds the title TextView by id inside the inflated NewServiceHeaderView layout and fills it from
 * the cell's "title" parameter.
 */
package com.garneren.bussnesscommon.cell

import android.text.TextUtils
import android.widget.TextView
import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardCell

class NewServiceHeaderCell : BaseCardCell<NewServiceHeaderView>() {

    override fun bindView(view: NewServiceHeaderView) {
        super.bindView(view)
        val title = optStringParam("title")
        val tvTitle = view.findViewById<TextView>(R.id.cell_new_service_title)
        // A null or empty title falls back to a fixed default heading.
        tvTitle.text = if (TextUtils.isEmpty(title)) "上新服务" else title
    }
}
