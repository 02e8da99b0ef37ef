/*
 * Hosts a two-page ViewPager2, with a record-ready page and a recordings list, and shows the
 * selected page in two indicator icons. It registers with RecorderDeviceManager as a callback so
 * assistant directives can switch pages and drive a fragment. Each callback calls the fragment
 * directly once it is attached; otherwise it stores the request in that fragment's arguments.
 * Intents carrying the assistant directive action, whether at launch or on a new intent, go to
 * AssistantIntentUtil with a RecorderDeviceModule bound to this activity.
 */
package com.brirevan.soundrecorder;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.brirevan.assistantapi.core.IntentAction;
import com.brirevan.assistantapi.util.AssistantIntentUtil;
import com.brirevan.log.LogUtil;
import com.brirevan.soundrecorder.assistant.RecorderDeviceManager;
import com.brirevan.soundrecorder.assistant.RecorderDeviceModule;
import com.brirevan.soundrecorder.data.Constant;
import com.brirevan.soundrecorder.view.ListRecordingsFragment;
import com.brirevan.soundrecorder.view.RecordReadyFragment;
import com.brirevan.soundrecorder.view.adapter.ViewPagerAdapter;
import com.brirevan.ui.widget.util.TypedValueCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MainActivity extends AppCompatActivity implements RecorderDeviceManager.IRecorderDevice {

    private static final String TAG = "MainActivity";
    private ViewPager2 viewPager;
    private ViewPagerAdapter pagerAdapter;
    private List<Fragment> fragments;
    private ImageView selectIcon;
    private ImageView unselectIcon;
    /**
     * Request codes stored under Constant.KEY_DEAL_RECORD that tell the list fragment which
     * pending action its arguments hold.
     */
    public static final int QUERY_RECORDER = 1;
    public static final int DELETE_RECORDER = 2;
    private Set<String> fileNameList;
    private Set<String> dbNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TypedValueCompat.init(this);
        // initView must run before initData, which uses viewPager and both icon views.
        initView();
        initData();
    }

    public void initView() {
        viewPager = findViewById(R.id.view_pager);
        selectIcon = findViewById(R.id.iv_select);
        unselectIcon = findViewById(R.id.iv_unselect);
    }

    public void initData() {
        // Pairs with unRegisterCallback in onDestroy, so the manager stops calling into this
        // activity once it is destroyed.
        RecorderDeviceManager.getInstance().registerCallback(this);
        fileNameList = new HashSet<>();
        dbNameList = new HashSet<>();
        fragments = new ArrayList<>();
        // Fragment order fixes the page indices: 0 is the record-ready page and 1 is the
        // recordings list. The device callbacks below cast the fragment they fetch by these
        // positions.
        fragments.add(new RecordReadyFragment());
        fragments.add(new ListRecordingsFragment());
        pagerAdapter = new ViewPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The two icons act as a page indicator: page 0 highlights selectIcon, and any
                // other page highlights unselectIcon.
                if (position == 0) {
                    selectIcon.setImageResource(R.drawable.ic_page_circle_select);
                    unselectIcon.setImageResource(R.drawable.ic_page_circle_unselect);
                } else {
                    selectIcon.setImageResource(R.drawable.ic_page_circle_unselect);
                    unselectIcon.setImageResource(R.drawable.ic_page_circle_select);
                }
            }
        });
        // The launching intent is handled only after the pager is set up, so a directive that
        // starts the activity can switch pages straight away.
        Intent intent = getIntent();
        if (intent != null) {
            dealIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            dealIntent(intent);
        }
    }

    private void dealIntent(Intent intent) {
        // Only ACTION_DIRECTIVE intents are handled; any other action, or a null action, is
        // ignored.
        if (intent.getAction() != null && intent.getAction().equals(IntentAction.ACTION_DIRECTIVE)) {
            LogUtil.i(TAG, "dealIntent intent action = " + intent.getAction());
            AssistantIntentUtil.dealAssistantIntent(intent, Collections.singletonList(new RecorderDeviceModule(MainActivity.this)));
        }
    }

    public void setViewPagerPosition(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onQueryRecorderDevice(int position, String recorderName) {
        // Switches page before touching the fragment. The cast below expects position to be the
        // recordings list page, which is 1 in initData's order.
        viewPager.setCurrentItem(position);
        if (pagerAdapter != null) {
            ListRecordingsFragment listRecordingsFragment = (ListRecordingsFragment) pagerAdapter.createFragment(position);
            // An attached fragment handles the query at once. Otherwise the request is kept in its
            // arguments as QUERY_RECORDER together with the recording name.
            if (listRecordingsFragment.isAdded()) {
                listRecordingsFragment.onQueryItem(recorderName);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt(Constant.KEY_DEAL_RECORD, QUERY_RECORDER);
                bundle.putString(Constant.KEY_RECORD_TITLE_NAME, recorderName);
                listRecordingsFragment.setArguments(bundle);
            }
        }
    }

    @Override
    public void onDeleteRecorderDevice(int position, String recorderName) {
        // Follows the same flow as onQueryRecorderDevice, but tags the pending request
        // DELETE_RECORDER.
        viewPager.setCurrentItem(position);
        if (pagerAdapter != null) {
            ListRecordingsFragment listRecordingsFragment = (ListRecordingsFragment) pagerAdapter.createFragment(position);
            if (listRecordingsFragment.isAdded()) {
                listRecordingsFragment.onDeleteItem(recorderName);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt(Constant.KEY_DEAL_RECORD, DELETE_RECORDER);
                bundle.putString(Constant.KEY_RECORD_TITLE_NAME, recorderName);
                listRecordingsFragment.setArguments(bundle);
            }
        }
    }

    @Override
    public void onLaunchRecorderDevice(int position, int serviceFlag) {
        // Expects position 0, the record-ready page. serviceFlag goes to onAddRecord when the
        // fragment is attached; otherwise it is stored under Constant.KEY_START_SERVICE in the
        // fragment's arguments.
        viewPager.setCurrentItem(position);
        if (pagerAdapter != null) {
            RecordReadyFragment recordReadyFragment = (RecordReadyFragment) pagerAdapter.createFragment(position);
            if (recordReadyFragment.isAdded()) {
                recordReadyFragment.onAddRecord(serviceFlag);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt(Constant.KEY_START_SERVICE, serviceFlag);
                recordReadyFragment.setArguments(bundle);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RecorderDeviceManager.getInstance().unRegisterCallback(this);
    }
}
