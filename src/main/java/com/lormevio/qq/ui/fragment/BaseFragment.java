package com.lormevio.qq.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvero.common.view.ProgressDialog;
import com.lormevio.qq.tools.ToastUtils;
import com.lormevio.qq.ui.dialog.ConfirmDialog;
import com.lormevio.wuxing173.R;
import com.yanzhenjie.kalle.j;

/**
 * Inflates the layout once and keeps rootView, so a recreated view returns the same instance.
 */
public abstract class BaseFragment extends Fragment {

    protected ProgressDialog progressDialog;
    protected View rootView;
    /**
     * Created lazily and shared by showConfirmDialog, showTip and getTipDialog.
     */
    private ConfirmDialog tipDialog = null;

    public BaseFragment() {
    }

    public void showConfirmDialog(String tittle, String message, String confirmButton, ConfirmDialog.ConfirmCallback callback) {
        if (null == tipDialog)
            tipDialog = new ConfirmDialog(getActivity());
        tipDialog.displayWithContent(tittle, message, confirmButton, callback);
    }

    protected void setCenterTitle(String title) {
        // The null check lets layouts without tv_center use this.
        if (findView(R.id.tv_center) != null)
            ((TextView) findView(R.id.tv_center)).setText(title);
    }

    public void showTip(String message) {
        if (null == tipDialog)
            tipDialog = new ConfirmDialog(getActivity());

        tipDialog.displayMessage(message);
    }


    public void dismissProgress() {
        // Does nothing when no progress dialog exists or it is not showing.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initUI and initData run only on the first creation. Later calls reuse rootView
        // unchanged.
        if (null == rootView) {
            int fragmentLayout = getFragmentLayout();
            rootView = inflater.inflate(fragmentLayout, container, false);
            initUI(savedInstanceState);
            initData();
        }
        return rootView;
    }

    protected abstract void initUI(Bundle savedInstanceState);

    protected abstract void initData();

    @LayoutRes
    protected abstract int getFragmentLayout();

    @Override
    public void onDestroy() {
        j.a(this);
        super.onDestroy();
    }

    /**
     * Requires onCreateView to have run; before that rootView is null and this throws.
     */
    protected <V extends View> V findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    public void showToast(@NonNull String message) {
        ToastUtils.showToast(message);
    }

    public ConfirmDialog getTipDialog() {
        if (null == tipDialog)
            tipDialog = new ConfirmDialog(getActivity());

        return tipDialog;
    }

    public interface OnActionClickListener {
        void onClick();
    }

    protected void setRightButton(String text, int iconRes, OnActionClickListener listener) {
        // Does nothing if the layout lacks tv_right. listener is invoked directly on click, so it
        // must not be null. The icon is placed at the start side.
        if (findView(R.id.tv_right) != null) {
            TextView tvRight = findView(R.id.tv_right);
            tvRight.setText(text);
            tvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(iconRes), null, null, null);
            tvRight.setOnClickListener(view -> {
                listener.onClick();
            });
        }
    }
}
