/*
 * Card view that inflates one layout into itself and exposes its image child and its text child as
 * read-only properties for callers to fill in.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView

class ImgleftTextRightOvalBgView : BaseCardView {
    lateinit var icon: ImageView
        private set
    lateinit var ealName: TextView
        private set

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrbu: AttributeSet) : super(context, attrbu) {}

    /**
     * Both properties are assigned only here, so reading either before this method has run throws
     * UninitializedPropertyAccessException.
     */
    override fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.common_img_right_twotext, this)
        icon = findViewById(R.id.personalheader_icon)
        ealName = findViewById(R.id.personalheader_real_name)
    }
}
