/*
 * Host page for recharging. It places a RechargeFragment in the R.id.fl container through the
 * child fragment manager. It also sets up the title bar: a right button opens the recharge
 * records, and a left text view with a scaled icon opens a saved URL.
 */
package com.lormevio.qq.ui.fragment.me.pay;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.lormevio.qq.tools.AppUtils;
import com.lormevio.qq.ui.fragment.BaseFragment;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.wuxing173.R;

public class RechargeBaseFragment extends BaseLoadFragment {

    @Override
    protected void initData() {

        // The child manager restores its fragment into this page's view when the screen is
        // recreated, so a new one is added only the first time.
        FragmentManager fm = getChildFragmentManager();
        RechargeFragment channelFragment = new RechargeFragment();

        if (fm.findFragmentById(R.id.fl) == null) {
            fm.beginTransaction().add(R.id.fl, channelFragment).commit();
        }
    }


    @Override
    protected void initUI(Bundle savedInstanceState) {
        setCenterTitle("");
        setRightButton("", R.drawable.icon_recharge, new BaseFragment.OnActionClickListener() {
            @Override
            public void onClick() {
                AppUtils.openRechargeRecord(getActivity());
            }
        });

        TextView textView = findView(R.id.tv_left);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.icon_recharge_kf);
        int intrinsicHeight = drawable.getIntrinsicHeight();
        int intrinsicWidth = drawable.getIntrinsicWidth();
        // The icon is drawn dp18 wide, and its height keeps the aspect ratio through integer math.
        // For example, a 40x60 drawable with dp18 at 36px gets bounds 36 by 36*60/40 = 54.
        drawable.setBounds(0, 0, (int) getActivity().getResources().getDimension(com.ralvero.http.R.dimen.dp18), (int) getActivity().getResources().getDimension(com.ralvero.http.R.dimen.dp18) * intrinsicHeight / intrinsicWidth);
        textView.setCompoundDrawables(drawable, null, null, null);
        // Tapping the left text opens the URL kept by AppUtils.openSavedUrl.
        textView.setOnClickListener(v -> AppUtils.openSavedUrl(getActivity()));
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_recharge_base_layout;
    }
}
