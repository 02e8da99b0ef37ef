/*
 * Shows the ready screen whose record button leads into a recording session. A press, or fragment
 * arguments carrying a start-service value, runs startRecorder. startRecorder checks free storage
 * and then either opens a space-shortage dialog or goes on to the permission check. Once every
 * permission is held, startMyActivity launches RecordingActivity for a result, and a RESULT_OK
 * reply has its fragment index handed to MainActivity to move the view pager. The result launcher
 * is registered in onCreateView before initData runs, so a start triggered from the arguments can
 * already launch.
 */
package com.brirevan.soundrecorder.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brirevan.architecture.mvp.BaseFragment;
import com.brirevan.architecture.mvp.core.MvpPresenter;
import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.MainActivity;
import com.brirevan.soundrecorder.R;
import com.brirevan.soundrecorder.data.BehaviorEvent;
import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.utils.Utils;
import com.brirevan.ui.widget.button.DoubleFlatButton;
import com.brirevan.ui.widget.dialog.DoubleFlatBtnDialog;
import com.brirevan.ui.widget.dialog.bean.noIcon.DoubleFlatBtnBean;
import com.brirevan.ui.widget.util.DialogUtil;
import com.brirevan.utils.system.WatchModelUtil;

public class RecordReadyFragment extends BaseFragment {

    private static final String TAG = "RecordReadyFragment";
    /**
     * Free-space threshold: 300 * 2^20 = 314572800, compared against Utils.getTotalFreeSize(); the
     * free size must be strictly greater to proceed.
     */
    private static final long MIN_SPACE = 300 * (1 << 20);
    /**
     * Time of the last accepted record-button press, used to drop presses that come too soon after
     * it.
     */
    private long clickTime;
    private static final String ACTION_SPACE_MANAGER = "android.intent.action.fullMem.xtc";
    private static final String SETTING_PACKAGE = "com.brirevan.setting";
    /**
     * Permissions that must all be granted before recording starts; requestRecordPermissions
     * checks them and requests them together.
     */
    private final String[] recordPermissions = new String[]{Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    /**
     * A field initializer, so the launcher exists before the fragment is created. It ANDs every
     * granted flag: one denial shows the toast and does not start recording, while an empty result
     * map leaves allGranted true.
     */
    private final ActivityResultLauncher<String[]> recordPermissionsLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
        boolean allGranted = true;
        for (Boolean isGranted : result.values()) {
            allGranted = allGranted && isGranted;
        }
        if(allGranted){
            startMyActivity();
        }else{
            // 没有相关权限
            Toast.makeText(getContext() ,"没有相关权限！" ,Toast.LENGTH_SHORT).show();
        }
    });

    /**
     * Set in onCreateView; startMyActivity launches through it, so recording can only start after
     * the view has been created.
     */
    private ActivityResultLauncher<Intent> someActivityResultLauncher;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.fragment_ready, container, false);
        Button btnRec = viewRoot.findViewById(R.id.record_icon);
        btnRec.setOnClickListener(v -> {
            // Presses within Constant.CLICK_INTERVAL ms of the last accepted one are ignored;
            // clickTime only moves on accepted presses.
            if(System.currentTimeMillis() - clickTime < Constant.CLICK_INTERVAL){
                return;
            }
            clickTime = System.currentTimeMillis();
            Animation scaleZoom = AnimationUtils.loadAnimation(getContext(), R.anim.click_scale_zoom);
            // Cubic Bezier easing with control points (0.2, 0) and (0, 1) for the press scale
            // animation.
            scaleZoom.setInterpolator(new PathInterpolator(0.2F, 0.0F, 0.0F, 1.0F));
            v.startAnimation(scaleZoom);
            startRecorder();
        });
        someActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // RecordingActivity.showRecordList returns RESULT_OK with index 1; any other
                    // result code leaves the pager as it is, and a missing index extra falls back
                    // to page 0.
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        int index = data.getIntExtra(Constant.FRAGMENT_INDEX, 0);
                        ((MainActivity)requireActivity()).setViewPagerPosition(index);
                    }
                });
        initData();
        return viewRoot;
    }
    /**
     * Cancel (left) only dismisses; the right area opens the storage manager first and then
     * dismisses.
     */
    private void showSpaceRemind(){
        DoubleFlatBtnBean doubleFlatBtnBean = new DoubleFlatBtnBean(getContext(), false,
                getString(R.string.space_shortage_reminder),
                R.string.cancel,R.string.startup_space_management);
        DoubleFlatBtnDialog dialog = DialogUtil.makeDoubleFlatBtnDialog(getContext(), doubleFlatBtnBean);
        DoubleFlatButton bottomBtn = dialog.getBottomBtn();
        TextView leftBtn = bottomBtn.getLeftButton();
        LinearLayout rightBtn = bottomBtn.getRightArea();
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "cancel");
                DialogUtil.dismissDialog(dialog);
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "confirm");
                startSpaceManager();
                DialogUtil.dismissDialog(dialog);
            }
        });
        if(WatchModelUtil.isZhanxun()){
            dialog.setWholeBackgroud(R.color.color_black);
        }
        DialogUtil.showDialog(dialog);
    }
    /**
     * The intent is limited to the settings package, so only an activity in that package can
     * handle the action.
     */
    private void startSpaceManager() {
        Intent spaceIntent = new Intent();
        spaceIntent.setAction(ACTION_SPACE_MANAGER);
        spaceIntent.setPackage(SETTING_PACKAGE);
        startActivity(spaceIntent);
    }
    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Any value other than DEFAULT_START_SERVICE starts the same flow as pressing the
            // record button; with no arguments nothing happens.
            int startService = bundle.getInt(Constant.KEY_START_SERVICE, Constant.DEFAULT_START_SERVICE); //获取返回int值
            LogUtil.d(TAG, "initData startService : "+startService);
            if (startService != Constant.DEFAULT_START_SERVICE) {
                onAddRecord(startService);
            } else {
                LogUtil.d(TAG, "initData startService is 0");
            }
        }
    }

    @Nullable
    @Override
    public MvpPresenter createPresenter() {
        return new MvpPresenter();
    }

    private void requestRecordPermissions(){
        // The system request is launched only when at least one permission is missing, and the
        // launcher callback then decides whether to continue.
        if(Utils.isAnyPermissionMissing(getActivity(),recordPermissions)){
            recordPermissionsLauncher.launch(recordPermissions);
        }else{
            startMyActivity();
        }
    }

    public void startMyActivity() {
        BehaviorEvent.operationEvent(getContext(), Constant.USE_RECORD);
        Intent intent = new Intent(getActivity(), RecordingActivity.class);
        // START_SERVICE = 1 makes RecordingActivity both start and bind RecordingService rather
        // than only binding.
        intent.putExtra(Constant.START_SERVICE, 1);
        someActivityResultLauncher.launch(intent);
    }

    public void onAddRecord(int from) {
        startRecorder();
    }

    private void startRecorder() {
        long freeSpace = Utils.getTotalFreeSize();
        LogUtil.i(TAG, "内部可用实际空间 = " + freeSpace);
        // Example: with exactly 314572800 free the dialog is shown, since the check is strictly
        // greater.
        if(freeSpace > MIN_SPACE){
            requestRecordPermissions();
        }else {
            showSpaceRemind();
        }
    }
}
