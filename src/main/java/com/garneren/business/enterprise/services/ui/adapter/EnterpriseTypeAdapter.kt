/*
 * Shows enterprise type beans as rows the user can toggle, where a bean's typeDesc of "1" means
 * selected. Binding draws each row from typeDesc. A click flips typeDesc on the bean itself and
 * asks for a rebind, so the selection lives in the list passed in and the caller reads it from
 * there. Rows toggle independently, so several can be selected at once.
 */
package com.garneren.business.enterprise.services.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.net.databean.EnterpriseTypeBean

class EnterpriseTypeAdapter(val context: Context, val arrayList: ArrayList<EnterpriseTypeBean>)
    : RecyclerView.Adapter<EnterpriseTypeAdapter.EnterpriseTypeViewHolder>() {

    /**
     * 使用可变参变量 typeDesc 用来表示是否被选择，
     * 1代表被选择，0代表未被选择
     */
    override fun onBindViewHolder(holder: EnterpriseTypeViewHolder, position: Int) {
        val data = arrayList[position]
        holder.tvName.text = data.typeName
        // Any typeDesc other than "1", including "0" or null, is drawn unselected.
        if ("1" == data.typeDesc) {
            holder.iv.visibility = View.VISIBLE
            holder.tvName.typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)
            holder.rootView.background = context.getDrawable(R.drawable.corpor_shape_rvitem_bg_sel)

        } else {
            holder.iv.visibility = View.GONE
            holder.tvName.typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)
            holder.rootView.background = context.getDrawable(R.drawable.corpor_shape_rvitem_bg_nor)

        }
        // The listener captures this bean, so the toggle writes into the caller's list; the view
        // is updated here and again by the rebind.
        holder.rootView.setOnClickListener { view ->
            if ("1" == data.typeDesc) {
                holder.iv.visibility = View.GONE
                data.typeDesc = "0"
                holder.tvName.typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)
                holder.rootView.background = context.getDrawable(R.drawable.corpor_shape_rvitem_bg_nor)
            } else {
                data.typeDesc = "1"
                holder.iv.visibility = View.VISIBLE
                holder.tvName.typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)
                holder.rootView.background = context.getDrawable(R.drawable.corpor_shape_rvitem_bg_sel)
            }
            // The rebind runs onBindViewHolder again, which redraws the row from the new typeDesc
            // and sets a fresh listener.
            notifyItemChanged(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): EnterpriseTypeViewHolder {
        val type = LayoutInflater.from(context)
                .inflate(R.layout.corpor_rvitem_enterprise_type_dialog_rv, parent, false)!!
        return EnterpriseTypeViewHolder(type)
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    /**
     * Looks up the three child views once per inflated row, so binding doesn't repeat
     * findViewById.
     */
    inner class EnterpriseTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var rootView: ConstraintLayout
        lateinit var tvName: TextView
        lateinit var iv: ImageView

        init {
            rootView = view.findViewById(R.id.rootView)
            tvName = view.findViewById(R.id.corpor_rvitem_bg_tv_name)
            iv = view.findViewById(R.id.corpor_rvitem_iv)
        }
    }
}
