package com.lormevio.qq.ui.view;

/**
 * A conversation list screen, driven by ConversationListPresenter.
 */
public interface ConversationView extends BaseView {
}
