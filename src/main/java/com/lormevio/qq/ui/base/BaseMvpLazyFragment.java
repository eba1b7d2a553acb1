/*
 * Same presenter wiring as the plain MVP fragment, but built on BaseLoadFragment. onCreate calls
 * onPreCreate, then creates the presenter and attaches it to the host context, and only then runs
 * super.onCreate. Every other callback, onDestroyView included, calls super and then forwards to a
 * non-null presenter.
 */
package com.lormevio.qq.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lormevio.qq.mvp.base.presenter.BasePresenter;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.qq.ui.view.BaseView;

public abstract class BaseMvpLazyFragment<P extends BasePresenter<V>, V extends BaseView>
    extends BaseLoadFragment {

  /**
   * Null when createPresenter returns null; each forward checks for that.
   */
  public P presenter;

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (presenter != null) {
      presenter.onActivityResult(requestCode, resultCode, data);
    }
  }

  protected void onPreCreate() {

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    onPreCreate();
    // The presenter exists before super.onCreate runs, so BaseLoadFragment's own onCreate work can
    // reach it.
    presenter = createPresenter();
    if (presenter != null) {
      presenter.attach(getContext());
    }
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onDestroy() {

    // Super runs first here, as in every other relay, so the presenter's onDestroy comes after the
    // fragment's own teardown.
    super.onDestroy();

    if (presenter != null) {
      presenter.onDestroy();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (presenter != null) {
      presenter.onDestroyView();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (presenter != null) {
      presenter.onPause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (presenter != null) {
      presenter.onResume();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    if (presenter != null) {
      presenter.onStart();
    }
  }

  @Override
  public void onStop() {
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
