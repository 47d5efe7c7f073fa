/*
 * Builds the company-center top header card from JSON, then fills a CompanyCenterTopheaderView
 * with it. parseWith reads four child-cell lists under the keys imageItems, companyNameItems,
 * companyDesItems and companyLeftItems. bindViewData then binds each list into its matching
 * sub-view. It shows either the description or the companyleft text, depending on login state, and
 * fills the image and texts from the data source item. parseWith must run before binding, because
 * binding reads the lateinit lists it sets.
 */
package com.garneren.business.enterprise.services.ui.view

import android.view.View
import com.garneren.business.enterprise.services.user.SessionManager
import com.garneren.lib.widget.tangram.BaseCardCell
import com.garneren.lib.widget.tangram.util.CellUtils
import com.tmall.wireless.tangram.MVHelper
import com.tmall.wireless.tangram.structure.BaseCell
import org.json.JSONObject

class CompanyCenterTopheaderCell : BaseCardCell<View>() {

    /**
     * Set only in parseWith; reading any of these four lists before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var imageCells: List<BaseCell<*>>
    private lateinit var companyNameCells: List<BaseCell<*>>
    private lateinit var companyDesCells: List<BaseCell<*>>
    private lateinit var companyLeftCells: List<BaseCell<*>>

    override fun parseWith(data: JSONObject, resolver: MVHelper) {
        super.parseWith(data, resolver)
        //解析cell
        imageCells = CellUtils.parseWith(data, resolver, serviceManager, "imageItems")
        companyNameCells = CellUtils.parseWith(data, resolver, serviceManager, "companyNameItems")
        companyDesCells = CellUtils.parseWith(data, resolver, serviceManager, "companyDesItems")
        companyLeftCells = CellUtils.parseWith(data, resolver, serviceManager, "companyLeftItems")
    }

    override fun bindViewData(view: View?) {
        // A null view or a view of any other type makes this cast throw.
        bindTopheaderView(view as CompanyCenterTopheaderView)
    }

    override fun isDefaultDataEnable(): Boolean {
        return true
    }

    protected fun bindTopheaderView(view: CompanyCenterTopheaderView) {
        // The base binding runs here because the override of bindViewData above does not call
        // super itself.
        super.bindViewData(view)
        val iconView = view.iconView
        val companyNameView = view.companyname
        val companiDesView = view.companydes
        val companyLeftView = view.companyleft
        //初始化子View
        CellUtils.bindCells(imageCells, iconView)
        CellUtils.bindCells(companyNameCells, companyNameView)
        CellUtils.bindCells(companyDesCells, companiDesView)
        CellUtils.bindCells(companyLeftCells, companyLeftView)

        val dataSourceItem = dataSourceItem
        // When dataSourceItem is null, both visibility toggles and all data-source binding are
        // skipped; only the child cells are bound.
        dataSourceItem?.also {

            val manager = SessionManager.getInstance()
            // Logged in shows companyleft and hides companydes; logged out, or no SessionManager
            // instance at all, shows the reverse.
            manager?.apply {
                if (isLogin) {
                    companiDesView.visibility = View.GONE
                    companyLeftView.visibility = View.VISIBLE
                } else {
                    companyLeftView.visibility = View.GONE
                    companiDesView.visibility = View.VISIBLE
                }
            } ?: run {
                companyLeftView.visibility = View.GONE
                companiDesView.visibility = View.VISIBLE
            }


            //绑定数据源
            com.garneren.lib.widget.tangram.util.DataSourceUtils.bindImage(this,
                    iconView.imageView,
                    it,
                    "img")
            com.garneren.lib.widget.tangram.util.DataSourceUtils.bindText(companyNameView.titleView,
                    it,
                    "companyname")
            com.garneren.lib.widget.tangram.util.DataSourceUtils.bindText(companiDesView.titleView,
                    it,
                    "companydes")
            com.garneren.lib.widget.tangram.util.DataSourceUtils.bindText(companyLeftView.titleView,
                    it,
                    "companyleft")

        }
    }
}
