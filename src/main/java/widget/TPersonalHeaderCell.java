package widget;

import android.text.TextUtils;

import com.garneren.business.workspace.impl.TPersonalHeaderModel;
import com.garneren.lib.imageloader.ImageLoader;
import com.garneren.lib.widget.tangram.BaseCardCell;

/**
 * Personal header of the mine page. Its content is a TPersonalHeaderModel set as data source by
 * the page; until then the view keeps its layout's content.
 */
public class TPersonalHeaderCell extends BaseCardCell<TPersonalHeaderView> {

    @Override
    protected void bindViewData(TPersonalHeaderView view) {
        Object dataSource = getDataSource();
        if (!(dataSource instanceof TPersonalHeaderModel)) {
            return;
        }
        TPersonalHeaderModel model = (TPersonalHeaderModel) dataSource;
        // The local head image shows until the remote one loads, and stays when there is none.
        if (TextUtils.isEmpty(model.getImgUrl())) {
            view.getIconView().setImageResource(model.getImgRes());
        } else {
            ImageLoader.getInstance().loadImage(model.getImgUrl(), view.getIconView(), model.getImgRes(), model.getImgRes());
        }
        view.getpersonNameView().setText(model.getPersonName());
        view.getLogin().setText(model.getLogintitle());
        view.getAuthView().getIcon().setImageResource(model.getAuthIconUrl());
        view.getAuthView().getEalName().setText(model.getAuthTitle());
    }
}
