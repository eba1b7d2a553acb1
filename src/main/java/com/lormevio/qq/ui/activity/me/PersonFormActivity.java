/*
 * Hosts the personal report fragment for one agent id under a toolbar titled personal report. The
 * static start helper puts the id in the agentId extra, and initData adds a PersonFormFragment for
 * that id to the container.
 */
package com.lormevio.qq.ui.activity.me;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.lormevio.qq.ui.activity.BaseActivity;
import com.lormevio.qq.ui.fragment.reward.PersonFormFragment;
import com.lormevio.wuxing173.R;

public class PersonFormActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;

    /**
     * Opening the screen this way puts the agentId extra in place; without that extra, initData
     * adds no fragment.
     */
    public static void start(Activity activity, int id) {
        Intent intent = new Intent(activity, PersonFormActivity.class);
        intent.putExtra("agentId", id);
        activity.startActivity(intent);
    }

    @Override
    protected void initData() {
        titleView.setText("个人报表");
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("agentId")) {
            PersonFormFragment fragment = PersonFormFragment.newInstance(intent.getIntExtra("agentId", 0));
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The fragment goes into the rl_container view under the tag person.
            fragmentTransaction.add(R.id.rl_container, fragment, "person");
            fragmentTransaction.commit();
        }
    }

    @Override
    protected void initView() {
        titleView = findViewById(R.id.tv_center);
        findViewById(R.id.tv_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_left) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_forms_layout;
    }
}
