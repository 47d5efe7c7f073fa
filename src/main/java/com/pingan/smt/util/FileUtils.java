/*
 * Builds local storage paths and downloads files through a Retrofit API. download chains a request
 * on an io thread, a map step that picks a file name and hands the response body to the observer's
 * saveFile, and then delivers the resulting File to the same observer on the main thread.
 * getLoadPathRoot and createTimestamp are separate helpers that share no state with download.
 */
package com.pingan.smt.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import com.garneren.lib.net.ApiGenerator;

import java.io.File;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;
import retrofit2.Response;

public class FileUtils {
    /**
     * @param destFileDir 文件保存的文件夹路径
     * @param destFileName 文件保存的名称
     * @param listener 下载监听器
     */
    public static void download(String url, String destFileDir, String destFileName, DownloadObserver<File> listener) {
        // The request and the saveFile write both run on io threads, and only the final File or
        // error reaches the listener on the main thread.
        ApiGenerator.createApi(DownloadApi.class)
        .downloadFile(url)
        .subscribeOn(Schedulers.io())
        .observeOn(Schedulers.io())
        .map(new Function<Response<ResponseBody>, File>() {
                @Override
                public File apply(Response<ResponseBody> response) throws Exception {
                    // 优先从Content-Disposition取文件名，否则取URL的最后一段
                    String mFileName;
                    String contentDisposition = response.headers().get("Content-Disposition");
                    // Everything after the first "filename=" is taken, URL-decoded as UTF-8 and
                    // stripped of double quotes, so filename="a%20b.pdf" becomes a b.pdf.
                    if (contentDisposition != null && contentDisposition.length() >= 1 && contentDisposition.contains("filename=")) {
                        contentDisposition = contentDisposition.substring(contentDisposition.indexOf("filename=") + 9);
                        String name = URLDecoder.decode(contentDisposition, "UTF-8").replaceAll("\"", "");
                        mFileName = name;
                    } else {
                        Uri uri = Uri.parse(url);
                        List<String> paths = uri.getPathSegments();
                        // Falls back to the last URL path segment, so /files/report.pdf gives
                        // report.pdf; a URL with no path segments yields default.txt.
                        if (paths.size() > 0) {
                            mFileName = paths.get(paths.size() - 1);
                        } else {
                            mFileName = "default.txt";
                        }
                    }
                    // The saved name is destFileName with the server name appended, so a
                    // destFileName of 2_ and report.pdf save as 2_report.pdf; fileNameOf first
                    // strips any directory part from the name.
                    return listener.saveFile(response.body(), destFileDir, destFileName + fileNameOf(mFileName));
                }
            })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(listener);
    }

    /**
     * 获取文件路径
     */
    public static String getLoadPathRoot(Context pContext) {
        // 如果有SD卡，保存到SD卡
        File dir;
        // External Download is used only when storage is mounted and, on API 23 and up,
        // WRITE_EXTERNAL_STORAGE is granted; otherwise the app cache directory is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 如果6.0版本没有赋予读写权限，保存到缓存目录
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(pContext, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    dir = pContext.getCacheDir();
                } else {
                    dir = new File(Environment.getExternalStorageDirectory(), "Download");
                }
            } else {
                dir = new File(Environment.getExternalStorageDirectory(), "Download");
            }
            if (!dir.exists()) {
                // If the external folder cannot be created, the cache directory is returned
                // instead.
                if (!dir.mkdirs()) {
                    dir = pContext.getCacheDir();
                }
            }
        } else {
            dir = pContext.getCacheDir();
        }
        // Makes sure the chosen directory exists before its path is returned; the result of this
        // mkdirs is not checked.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.toString();
    }

    /**
     * Keeps only the last path component, so ../../x.apk becomes x.apk; an empty name, "." or
     * "..", which would point at a directory, becomes default.txt.
     */
    private static String fileNameOf(String name) {
        String base = new File(name).getName();
        if (base.isEmpty() || ".".equals(base) || "..".equals(base)) {
            return "default.txt";
        }
        return base;
    }

    public static String createTimestamp() {
        Calendar cal = Calendar.getInstance();
        // Calendar months are zero-based, hence the +1; fields are joined by underscores and not
        // zero-padded, so minute 5 appears as 5 rather than 05.
        return cal.get(Calendar.YEAR) + "_" + (cal.get(Calendar.MONTH) + 1) + "_" + cal.get(Calendar.DAY_OF_MONTH) + "_"
                + cal.get(Calendar.HOUR_OF_DAY) + "_" + cal.get(Calendar.MINUTE) + "_" + cal.get(Calendar.SECOND);
    }

}
