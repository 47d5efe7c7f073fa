/*
 * Puts the card cell's "title" parameter into the BottomTextView's text whenever the cell is bound
 * to its view.
 */
package com.garneren.bussnesscommon.cell

import com.garneren.lib.widget.tangram.BaseCardCell

class BottomTextCell : BaseCardCell<BottomTextView>() {

    override fun bindView(view: BottomTextView) {
        super.bindView(view)
        view.textView.text = optStringParam("title")
    }

    override fun bindViewStyle(view: BottomTextView) {
        super.bindViewStyle(view)
    }
}
