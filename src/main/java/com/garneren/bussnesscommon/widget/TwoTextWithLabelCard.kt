/*
 * Fills a card view with a title, a subtitle, a background image and an optional label image, all
 * read from the card's string params. bindView only casts the view to TwoTextWithLabelView and
 * hands it to bindContent, which binds the base cell first.
 */
package com.garneren.bussnesscommon.widget

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.garneren.bussnesscommon.R
import com.garneren.bussnesscommon.image.loadBackground
import com.garneren.bussnesscommon.image.loadImage
import com.garneren.lib.widget.tangram.BaseCardCell

/**
 * @des 两段文字带标签的card
 */
class TwoTextWithLabelCard : BaseCardCell<View>() {

    override fun bindView(cardView: View) {
        bindContent(cardView as TwoTextWithLabelView)
    }

    fun bindContent(cardView: TwoTextWithLabelView) {
        super.bindView(cardView)
        cardView.findViewById<TextView>(R.id.tv_two_text_label_title).text = optStringParam("title")
        cardView.findViewById<TextView>(R.id.tv_two_text_label_subTitle).text = optStringParam("subTitle")
        cardView.loadBackground(optStringParam("bgImageUrl"), cardView.findViewById<RelativeLayout>(R.id.rl_two_text_label_container))
        //加载标签图片
        val url = optStringParam("labelUrl")
        // Both branches set visibility, so a view bound earlier with a label doesn't keep showing
        // it when labelUrl is empty.
        if (!TextUtils.isEmpty(url)) {
            cardView.findViewById<ImageView>(R.id.iv_two_text_label).visibility = View.VISIBLE
            loadImage(url, cardView.findViewById<ImageView>(R.id.iv_two_text_label))
        }else{
            cardView.findViewById<ImageView>(R.id.iv_two_text_label).visibility = View.GONE
        }
    }

}
