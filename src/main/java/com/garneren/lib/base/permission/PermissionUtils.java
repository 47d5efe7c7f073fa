package com.garneren.lib.base.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

/**
 * Runtime permissions as an Observable: it emits once, true when every permission is granted. The
 * ones still missing are asked of the user on the activity (a FragmentActivity), through a
 * fragment without a view that receives the answer.
 */
public class PermissionUtils {

    private static final String TAG = "PermissionUtils";

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static Observable<Boolean> request(Activity activity, String... permissions) {
        boolean granted = true;
        for (String permission : permissions) {
            granted &= hasPermission(activity, permission);
        }
        if (granted) {
            return Observable.just(true);
        }
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment.request(permissions);
    }

    public static Observable<Boolean> requestPermissions(Activity activity, String... permissions) {
        return request(activity, permissions);
    }

    /**
     * Tells the user the permissions were refused and offers the app's settings page, where they
     * can be granted.
     */
    public static void showDeniedDialog(final Activity activity, String[] permissions) {
        new AlertDialog.Builder(activity)
                .setMessage("缺少必要的权限，请到设置中开启后重试")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static class RequestFragment extends Fragment {
        private final SparseArray<AsyncSubject<Boolean>> answers = new SparseArray<>();
        private int requests;

        /**
         * Each request has its own code and answer; the answer is kept for a subscriber that comes
         * after it (Android answers a request made while another is open at once, inside this call).
         */
        Observable<Boolean> request(String[] permissions) {
            AsyncSubject<Boolean> answer = AsyncSubject.create();
            answers.put(++requests, answer);
            requestPermissions(permissions, requests);
            return answer;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            AsyncSubject<Boolean> answer = answers.get(requestCode);
            if (answer == null) {
                return;
            }
            answers.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
