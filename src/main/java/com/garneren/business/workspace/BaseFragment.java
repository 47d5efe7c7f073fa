package com.garneren.business.workspace;

import android.content.Context;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * Base of the workspace tab fragments: lifecycle-bound Rx (bindUntilEvent) and the context it is
 * attached to.
 */
public class BaseFragment extends RxFragment {
    /**
     * The context from onAttach, usually the hosting activity; null before attach.
     */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }
}
