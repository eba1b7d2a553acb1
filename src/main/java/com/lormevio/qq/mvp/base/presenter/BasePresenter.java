package com.lormevio.qq.mvp.base.presenter;

import android.content.Context;
import android.content.Intent;

import com.lormevio.qq.ui.view.BaseView;

/**
 * Presenter of an MVP screen. The screen attaches its context and forwards its lifecycle; the
 * hooks do nothing unless a presenter overrides them.
 */
public abstract class BasePresenter<V extends BaseView> {
    protected V view;
    private Context context;

    public BasePresenter(V view) {
        this.view = view;
    }

    public void attach(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}
