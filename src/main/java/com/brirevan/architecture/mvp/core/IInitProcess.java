package com.brirevan.architecture.mvp.core;

/**
 * The two steps a screen runs when it is built.
 */
public interface IInitProcess {
    void initView();

    void initData();
}
