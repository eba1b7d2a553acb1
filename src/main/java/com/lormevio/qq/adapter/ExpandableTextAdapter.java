/*
 * Two-level list adapter backed by parallel arrays: groupTitles gives one title per group, and
 * childTitles[g] holds the titles shown under group g. Each group row and child row is a single
 * text view whose lookup is cached in a holder stored as the row's tag, so recycled rows skip
 * findViewById.
 */
package com.lormevio.qq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lormevio.wuxing173.R;

public class ExpandableTextAdapter extends BaseExpandableListAdapter {

    public String[] groupTitles;
    /**
     * Needs a non-null row for every index of groupTitles; a missing or null row throws as soon as
     * that group's children are counted or drawn.
     */
    public String[][] childTitles;

   public ExpandableTextAdapter(String[] groupTitles, String[][] childTitles) {
       this.groupTitles = groupTitles;
       this.childTitles = childTitles;
    }

    @Override
    public int getGroupCount() {
        return groupTitles.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childTitles[groupPosition].length;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childTitles[groupPosition][childPosition];
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions; child ids are only unique within a group, so the first child of group
        // 0 and the first child of group 1 both get id 0.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // The new row takes layout params from the parent but is not attached to it, because the
        // list attaches returned rows itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.partent_item, parent, false);
            holder = new GroupViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.label_group_normal);
            convertView.setTag(holder);
        }else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The title is set on every call, new or recycled, so a reused row never keeps the text of
        // the group it showed before.
        holder.textView.setText(groupTitles[groupPosition]);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_item, parent, false);
            holder = new ChildViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.expand_child);
            convertView.setTag(holder);
        }else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Same lookup as the group row, indexed by both positions; for example group 1, child 2
        // shows childTitles[1][2].
        holder.textView.setText(childTitles[groupPosition][childPosition]);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    static class GroupViewHolder {
        TextView textView;
    }

    static class ChildViewHolder {
        TextView textView;
    }

}
