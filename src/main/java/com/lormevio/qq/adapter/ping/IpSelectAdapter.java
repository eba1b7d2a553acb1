/*
 * Shows a list of network lines to choose from. Adapter position 0 is a header row; every later
 * position p shows data item p - 1, labelled "线路" followed by p. A row's icon and text come from
 * the bean's time string, and its status text from whether p equals selectedPosition. A spinner
 * stays visible until the bean reports it is finished. Binding an unfinished row asks the
 * IpSelectListener to handle that data index. Tapping a row moves the selection, redraws the old
 * and new rows and reports the data index to mClickListener.
 */
package com.lormevio.qq.adapter.ping;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvero.common.ui.adapter.RecyclerViewBaseAdapter;
import com.lormevio.qq.bean.common.IpSelectListBean;
import com.lormevio.wuxing173.R;

import java.util.List;

public class IpSelectAdapter extends RecyclerViewBaseAdapter<IpSelectListBean> {

    private LayoutInflater inflater;
    /**
     * The view type that onCreateViewHolder checks to inflate the header layout.
     */
    private int headViewType = 1001;
    /**
     * An adapter position, so data index + 1; -1 means no line is shown as connected.
     */
    private int selectedPosition = -1;

    public IpSelectAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    // position 0 is the header, so the data items are shifted by one
    @Override
    public int getItemCount() {
        // With null data even the header is hidden; otherwise the count is data size + 1, for
        // example 3 lines give 4 rows.
        return mdata == null ? 0 : mdata.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return headViewType;
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IpViewHolder) {
            IpSelectListBean bean = this.mdata.get(position - 1);
            IpViewHolder ipViewHolder = (IpViewHolder) holder;
            ipViewHolder.nameView.setText("线路" + (position));
            /**切换 判断显示连接失败 */
            if (!TextUtils.isEmpty(bean.getTime())) {
                if (bean.getTime().equals("连接失败")) {
                    ipViewHolder.wifiIcon.setImageResource(R.drawable.icon_ping_erro);
                } else {
                    // The last three characters are dropped and the rest is parsed. For example,
                    // "45.0" followed by any three characters gives 45.0, which falls in (30, 60]
                    // and shows ic_wifi_4. Unparsable text throws here. A negative value leaves
                    // the icon unchanged.
                    double pingIp2 = Double.parseDouble(bean.getTime().substring(0, bean.getTime().length() - 3));
                    //延迟判断
                    if (0 <= pingIp2 && pingIp2 <= 30) {
                        ipViewHolder.wifiIcon.setImageResource(R.drawable.ic_wifi_5);
                    } else if (30 < pingIp2 && pingIp2 <= 60) {
                        ipViewHolder.wifiIcon.setImageResource(R.drawable.ic_wifi_4);
                    } else if (60 < pingIp2 && pingIp2 <= 100) {
                        ipViewHolder.wifiIcon.setImageResource(R.drawable.ic_wifi_3);
                    } else if (100 < pingIp2 && pingIp2 <= 200) {
                        ipViewHolder.wifiIcon.setImageResource(R.drawable.ic_wifi_2);
                    } else if (200 < pingIp2) {
                        ipViewHolder.wifiIcon.setImageResource(R.drawable.ic_wifi_1);
                    }
                }

            }
            // The failure text is shown in gray; any other time, including an empty one, is shown
            // as is in blue.
            if (!TextUtils.isEmpty(bean.getTime()) && bean.getTime().equals("连接失败")) {
                ipViewHolder.wifiView.setText("连接失败");
                ipViewHolder.wifiView.setTextColor(mContext.getResources().getColor(R.color.color_80));
            } else {
                ipViewHolder.wifiView.setText(bean.getTime());
                ipViewHolder.wifiView.setTextColor(mContext.getResources().getColor(R.color.colorBlue9));
            }
            // Both sides of this comparison are adapter positions, so the header never matches.
            if (selectedPosition == position) {
                ipViewHolder.statusView.setText("状态：已连接");
                ipViewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.colorBlue9));
            } else {
                ipViewHolder.statusView.setText("状态：未连接");
                ipViewHolder.statusView.setTextColor(mContext.getResources().getColor(R.color.color_80));
            }

            ipViewHolder.nextLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. Redrawing the previous row returns
                    // it to the not connected status, so at most one row shows as connected.
                    int oldSelectedPosition = selectedPosition;
                    selectedPosition = position;
                    notifyItemChanged(oldSelectedPosition);
                    notifyItemChanged(selectedPosition);

                    // Reports the data index, not the adapter position.
                    mClickListener.OnClickListener(position - 1);
                }
            });

            boolean isFinish = bean.isFinish();
            // Each bind of an unfinished row calls the listener again, including rebinds while
            // scrolling, until the bean reports it is finished. Without a listener, the spinner's
            // visibility is left unchanged.
            if (!isFinish) {
                if (listener != null) {
                    ipViewHolder.loadingBar.setVisibility(View.VISIBLE);
                    listener.onPositionBound(position - 1);
                }
            } else {
                ipViewHolder.loadingBar.setVisibility(View.GONE);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == headViewType) {
            View v = inflater.inflate(R.layout.item_ip_select_head, parent, false);
            return new HeadViewHolder(v);
        }
        View v = inflater.inflate(R.layout.item_ip_select, parent, false);
        return new IpViewHolder(v);
    }

    @Override
    public void setData(List<IpSelectListBean> data) {
        // Replaces the list by reference and does not notify, so the caller must trigger a redraw.
        mdata = data;
    }

    // 设置选中项
    public void setSelectedPosition(int position) {
        // Expects an adapter position (data index + 1). It does not redraw any row on its own.
        this.selectedPosition = position;
    }

    public void onLineSelected(int position) {

    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        public HeadViewHolder(View itemView) {

            super(itemView);
        }
    }

    public class IpViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView statusView;
        private TextView wifiView;
        private ImageView wifiIcon;
        private ProgressBar loadingBar;
        private ConstraintLayout nextLayout;

        public IpViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_name);
            statusView = itemView.findViewById(R.id.tv_status);
            wifiView = itemView.findViewById(R.id.tv_wifi);
            wifiIcon = itemView.findViewById(R.id.iv_wifi);
            nextLayout = itemView.findViewById(R.id.cl_next);
            loadingBar = itemView.findViewById(R.id.mProgressBar);
        }
    }

    public void setBindListener(IpSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Null until setBindListener is called, in which case binding does not request any check.
     */
    private IpSelectListener listener;

    public interface IpSelectListener {
        /**
         * Receives the data index of a row bound before its bean reports it is finished.
         */
        void onPositionBound(int position);
    }
}
