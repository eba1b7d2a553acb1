package com.lormevio.qq.ui.fragment.group_meaasge;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.qq.ui.activity.group_meaasge.NoticeActivity;
import com.lormevio.qq.ui.dialog.ShortcutDialog;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.wuxing173.R;

import java.util.Objects;

public abstract class NoticeMessageFragment extends BaseLoadFragment {

    @Override
    protected void initUI(Bundle savedInstanceState) {
        ImageView imageView = findView(R.id.iv_right);
        imageView.setImageResource(R.drawable.icon_switch_shortcut);
        imageView.setOnClickListener(v -> new ShortcutDialog(getContext()).show());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TextView tvNotice = findView(R.id.tv_left);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ring);
        int drawableHeight = drawable.getIntrinsicHeight();
        int drawableWidth = drawable.getIntrinsicWidth();
        drawable.setBounds(0, 0, (int) getActivity().getResources().getDimension(com.ralvero.http.R.dimen.dp18),
                (int) getActivity().getResources().getDimension(com.ralvero.http.R.dimen.dp18) * drawableHeight / drawableWidth);
        tvNotice.setCompoundDrawables(drawable, null, null, null);
        tvNotice.setOnClickListener(v -> openNotice(0));
    }

    protected void openNotice(int type) {
        Intent intent = new Intent(getContext(), NoticeActivity.class);
        intent.putExtra("type", type);
        Objects.requireNonNull((Activity) getContext()).startActivity(intent);
    }
}
