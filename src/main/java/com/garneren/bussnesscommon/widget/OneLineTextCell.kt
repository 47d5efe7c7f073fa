package com.garneren.bussnesscommon.widget

import com.garneren.lib.widget.tangram.BaseCardCell

/**
 * A line of text from the config: "title", placed by "gravity" (left, center, right).
 */
class OneLineTextCell : BaseCardCell<OneLineTextView>() {

    override fun bindViewData(view: OneLineTextView) {
        view.titleView.text = optStringParam("title")
        view.setGravity(optStringParam("gravity"))
    }
}
