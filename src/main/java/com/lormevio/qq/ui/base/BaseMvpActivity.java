/*
 * Binds an activity to a presenter of type P and relays lifecycle events to it. onCreate builds
 * the presenter through createPresenter and attaches it before BaseActivity's own onCreate runs;
 * each later callback calls super first and then forwards to the presenter. A null presenter is
 * allowed, because every forward checks for it first.
 */
package com.lormevio.qq.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lormevio.qq.mvp.base.presenter.BasePresenter;
import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.view.BaseView;

/**
 * Mvp基类Activity
 */
public abstract class BaseMvpActivity<P extends BasePresenter<V>, V extends BaseView>  extends BaseActivity {
    /**
     * Set once in onCreate from createPresenter; it may stay null, which turns every forward into
     * a no-op.
     */
    public P   presenter ;

    /**
     * Empty hook that runs first in onCreate, before the presenter exists.
     */
    protected void onPreCreate() {

    }

    @Override
    public void onActivityResult(int p1, int p2, @Nullable Intent p3) {
        super.onActivityResult(p1, p2, p3);
        if (presenter != null) {
            presenter.onActivityResult(p1, p2, p3);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onPreCreate();
        // The presenter is created and attached before super.onCreate, so code run from
        // BaseActivity's onCreate can already reach it.
        presenter  = createPresenter();
        if (presenter!=null)
            presenter.attach(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    /**
     * 子类实现并返回presenter实例
     */
    public abstract P createPresenter();

}
