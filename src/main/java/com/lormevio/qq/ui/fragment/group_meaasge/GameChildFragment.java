/*
 * Shows the chat groups of one type, read from the "TYPE" argument, in a RecyclerView and keeps
 * them current. initData loads the list through getRedPacketChildGameList, and bindGroups copies
 * it into groups, the same list instance the adapter was built on, so notifying the adapter is
 * enough to redraw. While the view exists the fragment is registered on EventBus. A socket
 * broadcast naming "refreshGroup" for this type reloads the list and posts the group whose id the
 * message carries. Failed or empty loads swap the list for a hint view that is inflated from a
 * ViewStub on first use.
 */
package com.lormevio.qq.ui.fragment.group_meaasge;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralvero.http.EndCallBack;
import com.ralvero.http.SimpleCallBack;
import com.lormevio.qq.api.ApiClient;
import com.lormevio.qq.bean.RedpacketChild;
import com.lormevio.qq.bean.RobInfoRequst;
import com.lormevio.qq.bean.SkChatGroupModel;
import com.lormevio.qq.ui.fragment.BaseLoadFragment;
import com.lormevio.qq.websocket.WebSocketBocarstMessage;
import com.lormevio.qq.adapter.GroupChatAdapter;
import com.lormevio.wuxing173.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GameChildFragment extends BaseLoadFragment{
    /**
     * Sent to the list request and matched against broadcasts. It stays null when no arguments
     * were passed, and it is only set in initUI, so initUI has to run before initData passes it to
     * loadGroups.
     */
    private String type;
    /**
     * Shared with the adapter and never reassigned, only cleared and refilled, so the adapter
     * always reads the current groups.
     */
    private ArrayList<SkChatGroupModel> groups = new ArrayList<>();

    private GroupChatAdapter adapter;

    private RecyclerView recyclerView;
    private ViewStub viewStub;

    private View emptyView;
    private TextView emptyText;
    @Override
    protected void initData() {
        loadGroups(type,null);
    }
    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_group;
    }

    /**
     * Value of objectName that marks a broadcast as a group refresh for this screen.
     */
    private String refreshObjectName = "refreshGroup";
    @Override
    protected void initUI(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if(bundle != null){
            type = bundle.getString("TYPE");
        }

        viewStub = findView(R.id.view_stub);
        recyclerView = findView(R.id.rv);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);
        adapter = new GroupChatAdapter(getContext(),groups);
        recyclerView.setAdapter(adapter);
        // The guard keeps a repeated initUI from registering twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBocarstMsg(WebSocketBocarstMessage msg) {
        if (msg == null) {
            return;
        }
        try {
            // The payload is nested: the message text parses to a RobInfoRequst whose data field
            // is itself a JSON string holding objectName and a chatInfo JSON string with type and
            // id.
            RobInfoRequst robInfoRequst = JSON.parseObject(msg.getDataMessg(), RobInfoRequst.class);
            if (robInfoRequst == null || TextUtils.isEmpty(robInfoRequst.getData())) return;

            JSONObject jsonObject = JSON.parseObject(robInfoRequst.getData());
            String objectName = jsonObject.getString("objectName");
            if (TextUtils.equals(objectName,refreshObjectName)){
                JSONObject obj = JSON.parseObject(jsonObject.getString("chatInfo"));

                String type = obj.getString("type");
                String id = obj.getString("id");

                // Broadcasts for other types are ignored, so only the fragment showing that type
                // reloads and selects.
                if(TextUtils.equals(this.type,type)){
                    loadGroupAndSelect(this.type,id);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the registration in initUI, so broadcasts stop once the views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The empty layout is inflated from the stub only once, and later calls re-show the same view.
     * After inflation ViewStub.setVisibility acts on the inflated view, so the visible branch also
     * hides the hint.
     */
    private void showContentOrEmpty(boolean isShow, String hintMsg){
        if (!isAdded()) return;
        if (isShow){
            recyclerView.setVisibility(View.VISIBLE);
            viewStub.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            if(emptyView == null){
                emptyView = viewStub.inflate();
                emptyText = emptyView.findViewById(R.id.tv_empty);
            }else{
                emptyView.setVisibility(View.VISIBLE);
            }
            emptyText.setText(hintMsg);
        }
    }

    /**
     * On failure the error replaces the list only if nothing is shown yet. With groups already on
     * screen the message is just toasted. The optional callBack is told when the request ends,
     * whether it succeeded or failed.
     */
    public void loadGroups(String type, final EndCallBack callBack){
        ApiClient.getInstance().getRedPacketChildGameList(getContext(), type, new SimpleCallBack<RedpacketChild>() {
            @Override
            public void onSuccess(RedpacketChild response) {
                bindGroups(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                if(groups == null || groups.isEmpty()){
                    showContentOrEmpty(false,errorMsg);
                }else{
                    showToast(errorMsg);
                }
            }

            @Override
            public void onEnd() {
                if(callBack != null){
                    callBack.onEnd();
                }
            }
        });
    }

    private void loadGroupAndSelect(String type, final String id){
        ApiClient.getInstance().getRedPacketChildGameList(getContext(), type, new SimpleCallBack<RedpacketChild>() {
            @Override
            public void onSuccess(RedpacketChild response) {
                // The matching group is posted before binding, so subscribers get it even when the
                // list is unchanged and bindGroups returns early. Only the first match is posted,
                // and with no match nothing is posted.
                List<SkChatGroupModel> enableGroups = response == null ? null : response.getSkChatGroups();

                if(enableGroups != null) for(SkChatGroupModel model:enableGroups){
                    if(TextUtils.equals(id,model.getId())){
                        EventBus.getDefault().post(model);
                        break;
                    }
                }

                bindGroups(response);
            }

            @Override
            public void onFailure(String errorMsg) {
                if(groups == null || groups.isEmpty()){
                    showContentOrEmpty(false,errorMsg);
                }else{
                    showToast(errorMsg);
                }
            }
        });
    }

    /**
     * A null response or an empty group list shows the empty hint. Does nothing once the
     * fragment is detached.
     */
    private void bindGroups(RedpacketChild response){
        if (!isAdded()) return;
        if(response == null){
            showContentOrEmpty(false,Objects.requireNonNull(getContext()).getString(R.string.hint_empty_data));
            return;
        }
        final List<SkChatGroupModel> enableGroups = response.getSkChatGroups();
        if(enableGroups == null || enableGroups.isEmpty()){
            showContentOrEmpty(false,Objects.requireNonNull(getContext()).getString(R.string.hint_empty_data));
            return;
        }

        // A list whose toString equals the current one's is treated as unchanged and skips the
        // redraw.
        if(enableGroups.toString().equals(groups.toString())) return;

        // The list is made visible before refilling, because an earlier empty or failed load may
        // have hidden it.
        showContentOrEmpty(true,"");
        groups.clear();
        adapter.notifyDataSetChanged();
        groups.addAll(enableGroups);
        adapter.notifyDataSetChanged();
    }
}
