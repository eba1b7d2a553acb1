package com.lormevio.qq.ui.view;

/**
 * The view side of an MVP pair (see mvp.base.presenter.BasePresenter).
 */
public interface BaseView {
}
