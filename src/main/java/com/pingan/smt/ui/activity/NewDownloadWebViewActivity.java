/*
 * Shows a document preview page in a WebView and lets the user download the file behind a separate
 * download link or send it to a chat app. A download first passes a storage permission check, then
 * an asynchronous permission request whose grant callback starts the download, then
 * FileUtils.download, whose callback either shares the file or reports the result. The shareQq and
 * shareWx flags carry the chosen share target across those asynchronous steps, and mfile caches
 * the downloaded file so later shares skip downloading. shareFile, a failed download and a denied
 * permission each clear both flags.
 */
package com.pingan.smt.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.garneren.lib.base.util.StatusBarUtils;
import com.garneren.lib.base.permission.PermissionUtils;
import com.garneren.lib.base.util.ToastUtils;
import com.garneren.lib.share.ShareManager;
import com.garneren.lib.share.config.AppSecretConfig;
import com.garneren.lib.userbase.base.BaseStatusBarActivity;
import com.garneren.lib.userbase.base.util.CommonUtils;
import com.pingan.smt.R;
import com.pingan.smt.util.DownFileProvider;
import com.pingan.smt.util.DownloadCallback;
import com.pingan.smt.util.FileUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXFileObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

@Route(path = "/main/ui/activity/NewDownloadWebViewActivity")
public class NewDownloadWebViewActivity extends BaseStatusBarActivity{
    /**
     * 表册外部显示链接
     */
    private String previewUrl;
    private WebView webView;
    /**
     * 表册下载链接
     */
    private String downloadUrl;
    private TextView mTvDownFile;
    private TextView mTvShape;
    private TextView mTvDownFileOrShape;
    private LinearLayout mLlDownFileORShape;
    private ImageView mIvBack;
    private String fileName;
    /**
     * Downloaded file, null until a download callback stores one; the share handlers share it
     * directly when it is set instead of downloading again.
     */
    public File mfile;
    /**
     * Both permissions are requested together in one prompt, although hasStoragePermission checks
     * only the write permission.
     */
    private String[] StoragePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Pending share target set by the share sheet; it is read after the asynchronous download
     * finishes to choose between sharing and a download message, and it is cleared by shareFile or
     * on failure.
     */
    private boolean shareQq = false;
    private boolean shareWx = false;

    @Override
    protected int layoutResId() {
        return 0;
    }

    @Override
    protected void onInit(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBar(this,true);
        setContentView(R.layout.activty_download_webview_new);
        // initview must run before initData, which loads the preview into webView, and before
        // initListener, which attaches to the views it looked up.
        initview();
        initData();
        initListener();
    }

    private void initview() {
        webView = findViewById(R.id.act_download_webview);
        mTvDownFileOrShape = findViewById(R.id.act_download_tv_downloadfile_orshare);
        mIvBack=findViewById(R.id.act_download_iv_back);
        mLlDownFileORShape=findViewById(R.id.act_download_ll_downloadfileorshape);
        mTvDownFile=findViewById(R.id.act_download_tv_downloadfile);
        mTvShape=findViewById(R.id.act_download_tv_shape);
        WebSettings setting = webView.getSettings();
        // JavaScript and DOM storage are enabled so the preview page's scripts and web storage can
        // run.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        //以下代码是用于解决Android 开发https应用时,https的网页内加载了http的请求,webview无法加载的问题的
        if (Build.VERSION.SDK_INT >= 21) {
            setting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setting.setBuiltInZoomControls(true);
        webView.setWebChromeClient(new WebChromeClient() {});
        // Setting a WebViewClient keeps link navigation inside this WebView; both overrides only
        // defer to the default behaviour, whose shouldOverrideUrlLoading returns false.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

    }
    private void initData() {
        // The launching intent is expected to carry previewUrl, downloadUrl and fileName extras;
        // only previewUrl is used here, and the other two are read later by the download and share
        // paths.
        Bundle bundle = getIntent().getExtras();
        previewUrl = bundle.getString("previewUrl");
        downloadUrl = bundle.getString("downloadUrl");
        fileName = bundle.getString("fileName");
        webView.loadUrl(previewUrl);
    }

    private void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               finish();
           }
        });
        // Toggles the panel holding the download and share choices between visible and gone.
        mTvDownFileOrShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mLlDownFileORShape.getVisibility()==View.GONE) {
                    mLlDownFileORShape.setVisibility(View.VISIBLE);
                }else {
                    mLlDownFileORShape.setVisibility(View.GONE);
                }
            }
        });
        mTvShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the same panel as the button above and then opens the share sheet.
                if (mLlDownFileORShape.getVisibility()==View.GONE) {
                    mLlDownFileORShape.setVisibility(View.VISIBLE);
                }else {
                    mLlDownFileORShape.setVisibility(View.GONE);
                }
                showShareDialog();
            }
        });
        mTvDownFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel, then downloads at once when storage access is already allowed;
                // otherwise the permission callback starts the download after a grant.
                mLlDownFileORShape.setVisibility(View.GONE);
                if (!hasStoragePermission(NewDownloadWebViewActivity.this)) {
                    requestStoragePermission(NewDownloadWebViewActivity.this);
                }else {
                    downloadFile(downloadUrl);
                }
            }
        });
    }

    private void showShareDialog() {
        // Bottom sheet with two share targets and a cancel entry; each target sets its flag first,
        // so the flag is already set when a download started from here completes and onDownloaded
        // decides to share.
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_download_file_boottom_share,null);
        dialog.setContentView(view);
        View toQq = view.findViewById(R.id.share_toqq);
        toQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first target cancels the sheet right away, then shares the cached file or
                // starts the permission and download path.
                shareQq = true;
                dialog.cancel();
                if (mfile == null) {
                    if (!hasStoragePermission(NewDownloadWebViewActivity.this)) {
                        requestStoragePermission(NewDownloadWebViewActivity.this);
                    }else {
                        downloadFile(downloadUrl);
                    }
                }else {
                    shareFile(mfile);
                }
            }
        });
        View toWx = view.findViewById(R.id.share_towx);
        toWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This target cancels the sheet only when a file is already cached; otherwise the
                // sheet stays open while the download runs.
                shareWx = true;
                if (mfile == null) {
                    if (!hasStoragePermission(NewDownloadWebViewActivity.this)) {
                        requestStoragePermission(NewDownloadWebViewActivity.this);
                    }else {
                        downloadFile(downloadUrl);
                    }
                }else {
                    dialog.cancel();
                    shareFile(mfile);
                }
            }
        });
        View caceNel = view.findViewById(R.id.tv_cannel);
        caceNel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.setCancelable(true);
        dialog.show();
    }

    private boolean hasStoragePermission(Activity context) {
        // Returns true without checking when external storage is not mounted, or when the platform
        // is older than API 23, where permissions are granted at install time; on API 23 and later
        // it checks only WRITE_EXTERNAL_STORAGE.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int perm = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                return perm == PackageManager.PERMISSION_GRANTED;
            } else {
                return true;
            }
        } else {
            return true;
        }

    }
    /**
     * 申请存储
     */
    private void requestStoragePermission(final Activity activity){
        PermissionUtils.requestPermissions(activity, StoragePermissions)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean grand) throws Exception {
                        // The emitted Boolean is true when the permissions were granted, and the
                        // download then starts and shares if a flag was set; on a refusal both
                        // share flags are cleared so a later plain download is not turned into a
                        // share, and a denied dialog is shown.
                        if (grand) {
                            downloadFile(downloadUrl);
                        } else {
                            shareQq = false;
                            shareWx = false;
                            PermissionUtils.showDeniedDialog(activity, StoragePermissions);
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void downloadFile(String downloadUrl) {

        // The saved name is fileName with a timestamp from FileUtils.createTimestamp appended,
        // stored under FileUtils.getLoadPathRoot; the callback decides between sharing and a
        // download message.
        FileUtils.download(downloadUrl, FileUtils.getLoadPathRoot(this), fileName + FileUtils.createTimestamp() , new DownloadCallback() {

            @Override
            public void onSuccess(Object t) {
                // The success result arrives as an Object and is cast to File.
                onDownloaded((File) t);
            }
            public void onDownloaded(File mfile) {
                // The result is stored even when it is null, so a null result clears any earlier
                // cached file and the next share downloads again.
                NewDownloadWebViewActivity.this.mfile = mfile;
                if (mfile != null) {
                    // With a share flag set, the file goes straight to shareFile, which resets the
                    // flags; otherwise the user is told where the file was saved.
                    if (shareQq || shareWx) {
                        shareFile(mfile);
                    } else {
                        CommonUtils.showMessage(fileName + "表册已下载到 下载(download)文件夹中，请在手机文件管理器中进行打开");
                    }
                } else {
                    if (shareQq || shareWx) {
                        ToastUtils.showToast("分享失败");
                    }else {
                        ToastUtils.showToast("下载失败");
                    }
                }

            }

            @Override
            public void onFailure(Throwable t) {
                // Both flags are cleared so a pending share does not fire on a later download.
                shareQq = false;
                shareWx = false;
                ToastUtils.showToast("下载失败");
            }


        });

    }
    /**
     * 分享文件到第三方应用
     *
     * @param file 文件
     */
    private void shareFile(File file) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = DownFileProvider.getUriForFile(getApplicationContext(),
                    "com.pingan.imianyang.fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        if (shareQq){
            // Sends the file to one app named by its package; resolveActivity is checked first
            // because startActivity throws ActivityNotFoundException when no activity matches, and
            // a toast is shown instead.
            Intent shareFileIntent = new Intent(Intent.ACTION_SEND);
            shareFileIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareFileIntent.setType(getMimeType(file.getAbsolutePath()));
            shareFileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareFileIntent.addCategory(Intent.CATEGORY_DEFAULT);
            shareFileIntent.setPackage("com.tencent.mobileqq");
            if (shareFileIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(shareFileIntent);
            } else {
                Toast.makeText(this, "没有可以处理该pdf文件的应用", Toast.LENGTH_SHORT).show();
            }
        }else if (shareWx){
            shareFileToWx(file);
        }
        // Both flags are reset after any share attempt, so the next download made without a share
        // choice only shows the saved message.
        shareWx = false;
        shareQq = false;
    }


    // 根据文件的全路径名取得文件类型
    private static String getMimeType (String filePath) {
        String mime = "*/*";
        if (filePath == null) {
            return mime;
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            mime = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
        } catch (IllegalStateException e) {
            return mime;
        } catch (IllegalArgumentException e) {
            return mime;
        } catch (RuntimeException e) {
            return mime;
        } finally {
            // Release runs in finally, so the retriever's native resources are freed on both the
            // success and the error paths.
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mime;
    }

    /**
     * 分享本地文件到微信
     */
    private void shareFileToWx(File file) {
        // The app id comes from the shared ShareManager configuration, and the API is registered
        // with it before a request is sent.
        AppSecretConfig appSecretConfig = ShareManager.getInstance().getAppSecretConfig();
        IWXAPI api = WXAPIFactory.createWXAPI(this, appSecretConfig.getWechatAppId());
        api.registerApp(appSecretConfig.getWechatAppId());

        WXFileObject wxFileObject = new WXFileObject();
        // The whole file is loaded into memory as bytes, and its path is set as well.
        wxFileObject.fileData = inputStreamToByte(file.getAbsolutePath());
        wxFileObject.filePath = file.getAbsolutePath();

        WXMediaMessage msg = new WXMediaMessage(wxFileObject);
        msg.title = "";

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession targets a chat conversation.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
    /**
     * Reads the file at path one byte per read call into an in-memory buffer; it returns null when
     * opening or reading throws, because data is assigned only after the loop completes, and the
     * stream is closed in finally on both paths.
     */
    public static byte[] inputStreamToByte(String path) {
        byte[] data = null;
        InputStream is = null;
        try {
            is = new FileInputStream(path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int ch;
            while ((ch = is.read()) != -1) {
                baos.write(ch);
            }
            data = baos.toByteArray();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }
}
