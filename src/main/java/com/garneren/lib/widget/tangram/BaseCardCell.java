package com.garneren.lib.widget.tangram;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garneren.lib.widget.tangram.attr.ImageAttr;
import com.garneren.lib.widget.tangram.attr.TextAttr;
import com.garneren.lib.widget.tangram.style.TextStyle;
import com.garneren.lib.widget.tangram.util.CellUtils;

/**
 * Base of the card cells. Binding runs in three steps that subclasses override as needed: data,
 * then style, then the click listener (the whole view reports clicks to the page's click support).
 *
 * @param <V> the view the cell binds
 */
public class BaseCardCell<V extends View> extends BasePascCell<V> {

    @Override
    public void bindView(V view) {
        super.bindView(view);
        bindViewData(view);
        bindViewStyle(view);
        bindViewClickListener(view);
    }

    protected void bindViewData(V view) {
    }

    protected void bindViewStyle(V view) {
    }

    protected void bindViewClickListener(V view) {
        view.setOnClickListener(this);
    }

    /**
     * Shows the image of attr in imageView: a bundled image by name, else the url, with the
     * placeholder until it loads. Without a url the view is hidden unless attr uses defaults.
     */
    protected void setImage(ImageView imageView, ImageAttr attr) {
        if (TextUtils.isEmpty(attr.url) && !attr.useDefault) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        if (lp != null) {
            if (attr.width > 0) {
                lp.width = attr.width;
            }
            if (attr.height > 0) {
                lp.height = attr.height;
            }
            if (attr.margin != null && attr.margin.length >= 4 && lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).setMargins(attr.margin[0], attr.margin[1], attr.margin[2], attr.margin[3]);
            }
            imageView.setLayoutParams(lp);
        }
        if (attr.fitSize) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        if (attr.placeholder != 0) {
            imageView.setImageResource(attr.placeholder);
        }
        if (TextUtils.isEmpty(attr.url)) {
            return;
        }
        Integer resId = CellUtils.getDrawableId(imageView.getContext(), attr.url);
        if (resId != null) {
            imageView.setImageResource(resId);
        } else {
            doLoadImageUrl(imageView, attr.url);
        }
    }

    /**
     * Shows the text of attr in textView with its colour, size and gravity. Without a text the view
     * is hidden unless attr uses defaults.
     */
    protected void setText(TextView textView, TextAttr attr) {
        if (attr.text == null && !attr.useDefault) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);
        textView.setText(attr.text);
        if (attr.textColor != null) {
            textView.setTextColor(attr.textColor);
        }
        if (attr.textSize > 0) {
            textView.setTextSize(attr.sizeUnit, attr.textSize);
        }
        if (attr.gravity != null) {
            textView.setGravity(attr.gravity);
        }
    }

    /**
     * Shows the text of style in textView with its colour, size, weight and line count.
     */
    protected void setText(TextView textView, TextStyle style) {
        textView.setText(style.text);
        textView.setTextColor(style.textColor);
        textView.setTextSize(style.textSize);
        textView.setTypeface(null, style.bold ? Typeface.BOLD : Typeface.NORMAL);
        textView.setMaxLines(style.maxLines);
    }

    /**
     * Sets the text under key and its style fields (see TextAttr) from this cell's data.
     */
    protected void setTextAndStyle(V view, TextView textView, String key) {
        setText(textView, new TextAttr.Builder(extras, key).useDefault(true).build());
    }
}
