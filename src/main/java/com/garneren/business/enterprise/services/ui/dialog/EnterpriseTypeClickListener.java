package com.garneren.business.enterprise.services.ui.dialog;

import com.garneren.business.enterprise.services.net.databean.EnterpriseTypeBean;

import java.util.ArrayList;

/**
 * The choice made in EnterpriseTypeDialog: the whole list with its marks, and the marked types.
 */
public interface EnterpriseTypeClickListener {
    void onSelected(ArrayList<EnterpriseTypeBean> typeList, ArrayList<EnterpriseTypeBean> selectedTypeList);
}
