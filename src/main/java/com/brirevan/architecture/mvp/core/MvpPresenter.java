package com.brirevan.architecture.mvp.core;

/**
 * Holds the attached view until detachView; getView() is null before attaching and after
 * detaching.
 */
public class MvpPresenter<V extends MvpView> {

    private V view;

    @SuppressWarnings("unchecked")
    public void attachView(MvpView view) {
        this.view = (V) view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}
