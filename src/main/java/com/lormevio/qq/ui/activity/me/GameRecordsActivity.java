package com.lormevio.qq.ui.activity.me;

import com.lormevio.qq.adapter.RecordsAdapter;
import com.lormevio.qq.ui.activity.RecyclerViewToolbarActivity;

import java.util.ArrayList;

/**
 * Game records list on the toolbar list base. Setup runs in initList, and
 * loadData does nothing.
 */
public class GameRecordsActivity extends RecyclerViewToolbarActivity {
    @Override
    protected void initList() {
        setCenterTitle("游戏记录");
        setupBackButton();
        new ArrayList<>();
        RecordsAdapter recordsAdapter = new RecordsAdapter(this);
        recyclerView.setAdapter(recordsAdapter);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void loadData(Boolean isRefresh) {

    }
}
