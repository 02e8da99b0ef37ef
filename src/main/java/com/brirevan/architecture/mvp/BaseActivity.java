/*
 * Gives Android activities a presenter lifecycle and a way to request runtime permissions.
 * onCreate builds the presenter through the subclass's createPresenter, attaches this activity as
 * its view and sets up the permission reminder through PermissionUtil; onDestroy detaches it. A
 * permission request stores its listener so that the later result callback can pass the grant
 * results to it. An empty result closes the activity instead. The reminder hooks default to no
 * check and an empty title and tip.
 */
package com.brirevan.architecture.mvp;

import android.app.Activity;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.brirevan.architecture.mvp.core.IInitProcess;
import com.brirevan.architecture.mvp.core.IPermissionInfo;
import com.brirevan.architecture.mvp.core.MvpPresenter;
import com.brirevan.architecture.mvp.core.MvpView;
import com.brirevan.architecture.mvp.util.PermissionUtil;

public abstract class BaseActivity<V extends MvpView, P extends MvpPresenter<V>> extends Activity
    implements MvpView ,IInitProcess, IPermissionInfo{

    private static final String TAG = "BaseActivity";

    protected P presenter;

    private PermissionListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // Activity's two-argument onCreate calls the one-argument one, which runs init.
        super.onCreate(savedInstanceState, persistentState);
    }

    private void init() {
        // createPresenter must return a non-null presenter, or the attachView call right after it
        // throws a NullPointerException during onCreate.
        presenter = createPresenter();
        presenter.attachView(this);
        PermissionUtil.initPermissionReminder(this, getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    public void requestRunTimePermission(String[] permissions, PermissionListener listener) {
        // The listener is stored so onRequestPermissionsResult can reach it later; a second
        // request made before the first result arrives replaces it.
        mListener = listener;
        PermissionUtil.requestRunTimePermission(permissions, listener, this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults == null || grantResults.length == 0) {
            finish();
            return;
        }
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, mListener);
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract P createPresenter();

    @Override
    public boolean needCheckPermissionReminder() {
        return false;
    }

    @Override
    public String getCtaTitle() {
        return "";
    }

    @Override
    public String getTip() {
        return "";
    }

    @Override
    public void setCheckPermissionReminder() {
    }
}
