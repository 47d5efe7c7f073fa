/*
 * Shows a full-screen dialog with a vertical list of EnterpriseTypeBean entries taken from the
 * "typedata" argument. When its button is tapped, it passes the whole list and the entries whose
 * typeDesc is "1" to a registered listener, then closes. onCreate sets the style, and onCreateView
 * inflates the layout and sizes the window. onViewCreated then calls initData, which builds the
 * adapter and wires the button. The caller must supply the arguments and call setClickListener
 * before the button is tapped.
 */
package com.garneren.business.enterprise.services.ui.dialog

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import com.garneren.business.enterprise.services.R
import com.garneren.business.enterprise.services.net.databean.EnterpriseTypeBean
import com.garneren.business.enterprise.services.ui.adapter.EnterpriseTypeAdapter

class EnterpriseTypeDialog : AppCompatDialogFragment() {

    private lateinit var recyclerView: RecyclerView
    private lateinit var btn: Button

    /**
     * Set through setClickListener; reading this lateinit field before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mClickListenerBytype: EnterpriseTypeClickListener

    companion object

    private fun initData() {
        val typeBeans = arguments?.getParcelableArrayList<EnterpriseTypeBean>("typedata")
        // Both the activity and the "typedata" list are force-unwrapped, so a detached fragment or
        // missing argument throws here.
        val adapter = EnterpriseTypeAdapter(activity!!, typeBeans!!)
        recyclerView.adapter = adapter
        btn.setOnClickListener {
            if (mClickListenerBytype != null) {
                // Only the entries marked "1" are passed on as selected
                val ch = adapter.arrayList.filter {
                    it.typeDesc == "1"
                }
                // The adapter's full list comes first and the filtered subset second; for entries
                // with typeDesc "1", "0", "1", the subset holds the first and third.
                mClickListenerBytype.onSelected(adapter.arrayList, ch as ArrayList<EnterpriseTypeBean>)
                dismiss()
            }

        }
    }

    fun setClickListener(clickListenerBytype: EnterpriseTypeClickListener) {
        mClickListenerBytype = clickListenerBytype
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflate = activity?.layoutInflater?.inflate(R.layout.corpor_dialog_enterprise_type, null)
        recyclerView = inflate!!.findViewById(R.id.rlw)
        btn = inflate.findViewById(R.id.btn)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = manager
        // Back presses and outside touches cannot close the dialog, so the button's dismiss is the
        // only way out.
        dialog.setCancelable(false)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        // The window attributes are copied, changed and written back; MATCH_PARENT in both
        // directions makes the dialog fill the screen.
        val layoutParams = dialog.window!!.attributes
        layoutParams.gravity = Gravity.CENTER
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
        dialog.window!!.attributes = layoutParams
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so recyclerView and btn are already bound when initData uses
        // them.
        initData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.corpor_mymindialogtheme)
    }
}
