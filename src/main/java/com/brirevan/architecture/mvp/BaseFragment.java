package com.brirevan.architecture.mvp;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.brirevan.architecture.mvp.core.IInitProcess;
import com.brirevan.architecture.mvp.core.MvpPresenter;
import com.brirevan.architecture.mvp.core.MvpView;

/**
 * Creates and attaches the presenter in onCreate, before the view is built; the fragment calls
 * initView and initData itself.
 */
public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends Fragment
    implements MvpView, IInitProcess {

    protected P presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    public P getPresenter() {
        return presenter;
    }

    public abstract P createPresenter();
}
