/*
 * Sets up a Service with the same presenter lifecycle: onCreate builds the presenter through the
 * subclass's createPresenter and attaches this service as its view, and onDestroy detaches it.
 */
package com.brirevan.architecture.mvp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.brirevan.architecture.mvp.core.IInitProcess;
import com.brirevan.architecture.mvp.core.MvpPresenter;
import com.brirevan.architecture.mvp.core.MvpView;

public abstract class BaseService<V extends MvpView, P extends MvpPresenter<V>> extends Service implements MvpView,IInitProcess {
    protected P presenter;

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means a client calling bindService gets no interface, so the service is
        // only usable when started.
        return null;
    }

    public MvpPresenter getPresenter() {
        return presenter;
    }

    public abstract P createPresenter();
}
