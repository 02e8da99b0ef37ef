/*
 * Acts as a launch gate: it logs an open-app event, then requires privacy consent and storage
 * permissions before moving on. On a first launch it shows a privacy dialog. Accepting saves a
 * consent flag so later launches go straight to the permission request, while refusing closes the
 * screen. Once both storage permissions are granted, it opens RecordingActivity if
 * RecordingService is running, otherwise MainActivity, and then finishes itself.
 */
package com.brirevan.soundrecorder;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brirevan.architecture.mvp.BaseActivity;
import com.brirevan.architecture.mvp.PermissionListener;
import com.brirevan.architecture.mvp.core.MvpPresenter;
import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.data.BehaviorEvent;
import com.brirevan.soundrecorder.service.RecordingService;
import com.brirevan.soundrecorder.utils.SharedTool;
import com.brirevan.soundrecorder.view.RecordingActivity;
import com.brirevan.ui.widget.privacy.IPrivacyDialogListener;
import com.brirevan.ui.widget.util.DialogUtil;

import java.util.List;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    /**
     * Both read and write storage permissions must be granted; a denial of either one ends the
     * splash.
     */
    String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initData();
        // The saved privacy flag stays false until the user accepts the dialog, so the dialog
        // returns on every launch until then.
        if (!SharedTool.getPrivacyRequest(this)) {
            dealPermissionHint();
        } else {
            requestRunTimePermission();
        }
    }

    @Override
    public MvpPresenter createPresenter() {
        return new MvpPresenter();
    }

    @Override
    public void initData() {
        BehaviorEvent.openRecordEvent(this);
    }

    @Override
    public void initView() {

    }

    private void dealPermissionHint() {
        DialogUtil.makePrivacyDialog(this, new IPrivacyDialogListener() {
            @Override
            public void allow() {
                LogUtil.i(TAG, "allow() ");
                // The consent is saved before permissions are requested, so it persists even if
                // the permissions are then denied.
                SharedTool.savePrivacyRequest(SplashActivity.this, true);
                requestRunTimePermission();
            }

            @Override
            public void refuse() {
                LogUtil.i(TAG, "refuse() ");
                finish();
            }
        }).show();
    }

    private void requestRunTimePermission() {
        requestRunTimePermission(STORAGE_PERMISSIONS, new PermissionListener() {
            @Override
            public void onGranted() {
                showRecordView();
            }

            @Override
            public void onPartPermissionDenied(List<String> deniedPermissions, List<String> grantedPermissions) {
                LogUtil.d(TAG, "onPartPermissionDenied() called 拒绝存储限...");
                finish();
            }
        });
    }

    private void showRecordView() {
        Intent intent;
        // A running RecordingService sends the user to RecordingActivity instead of the main
        // pager.
        if (isServiceRunning()) {
            intent = new Intent(this, RecordingActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        startActivity(intent);
        // Finishing removes the splash from the back stack, so pressing Back from the next screen
        // does not return here.
        finish();
    }

    private boolean isServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE puts no cap on the returned list. A match is found by the service's
        // fully qualified class name, and an empty list yields false.
        List<ActivityManager.RunningServiceInfo> serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
            String serviceRunning = RecordingService.class.getName();
            if (serviceRunning.equals(serviceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
