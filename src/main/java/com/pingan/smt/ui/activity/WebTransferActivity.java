/*
 * Acts as an invisible router target that opens a web page. It shrinks its own window to 1×1 pixel
 * at the top-left and reads the URL, title and toolbar flag from intent extras. It then starts the
 * hybrid web container with a set of named JS-bridge behaviours and finishes on every path.
 */
package com.pingan.smt.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.AppProxy;
import com.garneren.lib.hybrid.HybridManager;
import com.garneren.lib.hybrid.behavior.BehaviorHandler;
import com.garneren.lib.hybrid.behavior.WebPageConfig;
import com.garneren.lib.hybrid.eh.behavior.BehaviorFactory;
import com.garneren.lib.hybrid.nativeability.WebStrategy;

@Route(path = "/app/web/transfer")
public class WebTransferActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // A 1×1 window at the origin keeps this pass-through screen effectively invisible until it
        // finishes.
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        String url;
        String title;
        String needToolbarFlag;
        // If reading the extras throws, the activity finishes without opening anything.
        try {
            url = getIntent().getStringExtra("key_url");
            title = getIntent().getStringExtra("toolbarTitle");
            needToolbarFlag = getIntent().getStringExtra("needToolbar");
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }
        // The toolbar is shown unless the extra is exactly "false"; a missing extra, or null, also
        // shows it.
        boolean  isNeedToolbar = false;
        if(!"false".equals(needToolbarFlag)){
            isNeedToolbar = true;
        }

        // A null, empty or whitespace-only URL opens nothing and falls through to finish.
        if(url!=null&&!TextUtils.isEmpty(url.trim())){
            // String.replace substitutes every "{token}" with the current user token;
            // "a?t={token}" becomes "a?t=" followed by the token.
            url = url.replace("{token}", AppProxy.getInstance().getUserManager().getToken());
            WebStrategy strategy = new WebStrategy()
                    .setUrl(url);
            if(!TextUtils.isEmpty(title)){
                strategy.setTitle(title);
            }
            strategy.setToolbarVisible(isNeedToolbar?1:0);

            BehaviorHandler shareBehavior = BehaviorFactory.getInstance().getShareBehavior();
            // Pages call these behaviours by the names given here, such as "PASC.app.share".
            WebPageConfig pageConfig = new WebPageConfig.Builder()
                    .addBehavior("PASC.app.browseFile", BehaviorFactory.getInstance().getBrowseFileBehavior())
                    .addBehavior("PASC.app.callPhone", BehaviorFactory.getInstance().getCallPhoneBehavior())
                    .addBehavior("PASC.app.share", shareBehavior)
                    .addBehavior("PASC.app.getUserInfo", BehaviorFactory.getInstance().getUserInfoBehavior())
                    .addBehavior("PASC.app.previewImages",BehaviorFactory.getInstance().getPreviewImagesBehavior())
                    .build();
            // The config is set on the shared HybridManager before start, so the page opened here
            // gets these behaviours.
            HybridManager.getInstance().setWebPageConfig(pageConfig)
                    .start(this,strategy);
        }
        finish();
    }
}
