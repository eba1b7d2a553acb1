/*
 * Centered dialog that lists group types in a three-column grid and reports the confirmed choice.
 * The constructor sets layout_dialog7 as content before building the grid, so the views exist when
 * findViewById runs. Tapping a cell records it as the selection whatever its flags, and shows a
 * toast when its power or open flag is cleared or its maintain flag is set. The confirm button
 * passes the selection to the listener only when its power and open flags are both set.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;

import com.ralvero.http.R;
import com.ralvero.uikit.GridSpacingItemDecoration;
import com.lormevio.qq.bean.GameBean;
import com.lormevio.qq.adapter.GroupTypeAdapter;
import com.lormevio.qq.tools.ToastUtils;

import java.util.List;

public class GroupTypeDialog extends Dialog {


   private List<GameBean.ListBean> groupTypes;
    /**
     * Set via setOnGroupTypeSelectListener. Confirming an available type calls it, and this code
     * does not dismiss the dialog.
     */
    private OnGroupTypeSelectListener listener;
    /**
     * The last tapped cell, null until the first tap. It is kept even when the tapped type is
     * unavailable, so confirm checks its flags again.
     */
    private GameBean.ListBean selectedGroupType;
    public GroupTypeDialog(Context context,List<GameBean.ListBean> groupTypes ) {
        super(context, R.style.DialogTheme);
        this.groupTypes = groupTypes;
        initWindow();
    }

   public void setOnGroupTypeSelectListener(OnGroupTypeSelectListener listener){
        this.listener=listener;

    }


    public void initRecycler() {
        RecyclerView recyclerView = this.findViewById(com.lormevio.wuxing173.R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        // Uses three columns to match the GridLayoutManager span, spaced by the dp12 dimension.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                3, (int) getContext().getResources().getDimension(R.dimen.dp12), true));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(true);
        //初始化时不获取焦点
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        GroupTypeAdapter mAdapter = new GroupTypeAdapter(getContext());
        mAdapter.setData(this.groupTypes);
        mAdapter.setOnTypeClickListener(groupType -> {
            selectedGroupType=groupType;
            // Example: with power and open set and maintain set, the maintenance total time is
            // shown. With power set but open cleared, the other toast is shown. With power and
            // open set and maintain cleared, nothing is shown.
            if (groupType.isPowerFlag()&&groupType.isOpenFlag()){

                if (groupType.isMaintainFlag()){
                    ToastUtils.showToast(groupType.getMaintTotalTime()+"");
                }

            }else{

                ToastUtils.showToast("");
            }
        });
        recyclerView.setAdapter(mAdapter);

        this.findViewById(com.lormevio.wuxing173.R.id.tx_confirm).setOnClickListener(v -> {
            //确认按钮
            if (selectedGroupType==null){
                ToastUtils.showToast("");
                return;
            }
            if (selectedGroupType.isPowerFlag()&&selectedGroupType.isOpenFlag()){
                //返回当前
                listener.onGroupTypeSelected(selectedGroupType);
            }else{
                ToastUtils.showToast("");
            }


        });
    }

    protected void initWindow() {
        Window w = getWindow();
        if (w != null) {
            w.setContentView(com.lormevio.wuxing173.R.layout.layout_dialog7);
            w.setGravity(Gravity.CENTER_HORIZONTAL);
            setCanceledOnTouchOutside(false);
            initRecycler();
        }
    }



    public interface OnGroupTypeSelectListener {
        void onGroupTypeSelected(GameBean.ListBean groupTypeBean);
    }
}
