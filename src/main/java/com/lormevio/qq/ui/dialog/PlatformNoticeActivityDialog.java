/*
 * Shows platform notices passed in the launch intent as an expandable list inside a square,
 * dialog-like activity. onCreate binds the list before filling it, because fillNotices needs the
 * list view. Each notice becomes one group whose single child is its content. At most one group
 * stays expanded, and tapping the open content collapses it.
 */
package com.lormevio.qq.ui.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.lormevio.qq.bean.SysNotice;
import com.lormevio.qq.adapter.ExpandableTextAdapter;
import com.lormevio.wuxing173.R;

import java.util.List;

public class PlatformNoticeActivityDialog extends Activity implements View.OnClickListener {
    private ExpandableListView noticeList;
    /**
     * Stays null when the intent has no notices or an empty list. The expand listener reads it,
     * but no group can expand without an adapter.
     */
    private ExpandableTextAdapter adapter;

    private void fillNotices() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("notices")) {
            List<SysNotice> sysNoticeList = intent.getParcelableArrayListExtra("notices");
            if (sysNoticeList != null && sysNoticeList.size() > 0) {
                int size =sysNoticeList.size();
                String[] group_title =  new String[size];
                String[][] item_title = new String[size][];
                for (int i = 0;i<size;i++){
                    SysNotice sysNotice =sysNoticeList.get(i);
                    String title =sysNotice.getTitle();
                    String[] item =new String[]{sysNotice.getContent()};
                    // Titles are numbered from 1 with no separator, so a third notice titled
                    // Update becomes 3Update.
                    group_title[i]=(i+1)+""+title;
                    item_title[i]=item;
                }
                adapter =new ExpandableTextAdapter(group_title,item_title);
                noticeList.setAdapter(adapter);
            }
        }
    }

    private void initViews() {
        noticeList = (ExpandableListView) this.findViewById(R.id.expend_list);
        noticeList.setGroupIndicator(null);
        findViewById(R.id.dialog_cancel).setOnClickListener(this);
        // Accordion behavior: expanding one group collapses every other group.
        noticeList.setOnGroupExpandListener(groupPosition -> {
                    int groupCount = adapter.getGroupCount();
                    for (int i = 0; i < groupCount; i++) {
                        if (i != groupPosition) {
                            noticeList.collapseGroup(i);
                        }
                    }
                    //取消其它组
                }
        );
        noticeList.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            noticeList.collapseGroup(groupPosition);//点击某item时，收缩自己这一组
            // Returning true marks the click as handled.
            return true;
        });

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        DisplayMetrics dm =new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);


        View decorView =getWindow().getDecorView();
        ViewGroup.LayoutParams layoutParams =decorView.getLayoutParams();

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) layoutParams;
        // Both sides use widthPixels, so the window is a square four fifths of the screen width.
        // Multiplying before dividing keeps integer precision; for example, 1080 gives 864 by 864.
        params.width = dm.widthPixels*4/5;
        params.height = dm.widthPixels*4/5;
        getWindowManager().updateViewLayout(decorView,params);
        // ColorDrawable(0) makes the window background transparent, so only the decor view's white
        // line shape shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        decorView.setBackgroundResource(R.drawable.btn_white_line_shape);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.dialog_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_platform_notice);
        getWindow().setBackgroundDrawable(null);
        initViews();
        fillNotices();
    }
}
