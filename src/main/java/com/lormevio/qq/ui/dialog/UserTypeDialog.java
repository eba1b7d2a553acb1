/*
 * Shows a bottom sheet with three user type options and a cancel option, and reports the chosen
 * type to a listener. initView inflates the layout and keeps the four views. initListener sends
 * all of their clicks to onClick, which closes the sheet on every click.
 */
package com.lormevio.qq.ui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ralvero.common.view.BottomDialog;
import com.lormevio.qq.tools.ViewUtils;
import com.lormevio.wuxing173.R;

public class UserTypeDialog extends BottomDialog implements View.OnClickListener{
    private OnUserTypeChosenListener listener;

    private TextView allTypeView;
    private TextView agentTypeView;
    private TextView memberTypeView;
    private TextView cancelView;

    public UserTypeDialog(Context context) {
        super(context);
    }


    public void setListener(OnUserTypeChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void initListener() {
        allTypeView.setOnClickListener(this);
        agentTypeView.setOnClickListener(this);
        memberTypeView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    public View initView() {
        View view = ViewUtils.inflateView(R.layout.dialog_chose_user_type);
        allTypeView = view.findViewById(R.id.tv_type_all);
        agentTypeView = view.findViewById(R.id.tv_type_agent);
        memberTypeView = view.findViewById(R.id.tv_type_member);
        // This id comes from com.ralvero.http.R and must match the id checked in onClick.
        cancelView = view.findViewById(com.ralvero.http.R.id.tv_cancel);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Any view other than cancel passes its tag, cast to String, to the listener, and a null
        // tag is passed on as null. The dialog closes whether or not a listener is set.
        if (v.getId() != com.ralvero.http.R.id.tv_cancel) {
            // The chosen user type is stored in the view's tag
            String type = (String) v.getTag();
            if (listener != null) listener.onChosen(type);
        }
        dismiss();
    }

    public interface OnUserTypeChosenListener {
        void onChosen(String userType);
    }
}
