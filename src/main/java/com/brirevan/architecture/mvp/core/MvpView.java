package com.brirevan.architecture.mvp.core;

/**
 * The view side of a presenter: activities, fragments and services implement it.
 */
public interface MvpView {
}
