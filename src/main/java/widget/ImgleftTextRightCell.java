package widget;

import com.garneren.lib.widget.tangram.BaseCardCell;
import com.garneren.lib.widget.tangram.attr.ImageAttr;
import com.garneren.lib.widget.tangram.attr.TextAttr;

/**
 * An icon with a text to its right on an oval background: "iconUrl" (with "iconWidth" and
 * "iconHeight") and "title" (with "titleColor" and "titleFontSize") from the cell data.
 */
public class ImgleftTextRightCell extends BaseCardCell<ImgleftTextRightOvalBgView> {

    @Override
    protected void bindViewData(ImgleftTextRightOvalBgView view) {
        setImage(view.getIcon(), new ImageAttr.Builder(extras, "icon").build());
        setText(view.getEalName(), new TextAttr.Builder(extras, "title").build());
    }
}
