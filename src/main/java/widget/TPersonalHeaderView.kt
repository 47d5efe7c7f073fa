/*
 * Header card that inflates its layout into itself and finds an icon, a name text, a no-login text
 * and an auth badge child. Callers reach the icon and badge through properties and reach the two
 * texts through getters.
 */
package widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import com.garneren.bussnesscommon.R
import com.garneren.lib.widget.tangram.BaseCardView
import com.garneren.lib.widget.tangram.RoundedImageView
import com.garneren.lib.widget.tangram.SingleTextView

class TPersonalHeaderView : BaseCardView {

    lateinit var iconView: RoundedImageView
        private set
    private lateinit var personNameView: SingleTextView
    private lateinit var nolonginView: SingleTextView
    lateinit var authView: ImgleftTextRightOvalBgView
        private set

    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrbu: AttributeSet) : super(context, attrbu) {}

    override fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.common_tpersonal_header_view, this)
        iconView = findViewById(R.id.usericon_view)
        personNameView = findViewById(R.id.person_name_view)
        // The view under this id must be an ImgleftTextRightOvalBgView, or the cast inferred from
        // the property type fails at runtime.
        authView = findViewById(R.id.auth_view)
        nolonginView = findViewById(R.id.no_login_app)
    }

    /**
     * Returns the same instance that initViews assigned, so this throws until initViews has run.
     */
    fun getpersonNameView(): SingleTextView {
        return personNameView
    }

    fun getLogin(): SingleTextView {
        return nolonginView
    }
}
