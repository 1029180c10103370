/*
 * Shows local files grouped under headers in an ExpandableListView. Each entry in parent describes
 * one group by a "key", which selects that group's FileBean list in map, and a "name" shown as the
 * header. Group and child views reuse convertView with holder objects. Each child row shows the
 * bean's selection state, size, name, time and either a loaded image or an icon resource. clear()
 * resets every bean's selection.
 */
package com.pelnetro.wellapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.wellapp.bean.FileBean;
import com.pelnetro.wellapp.gzcjapp.R;
import com.pelnetro.wellapp.utils.ImageUtil;
import com.pelnetro.wellapp.utils.StringUtil;

import java.util.List;
import java.util.Map;

public class LocalFileExpandListViewAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Group order comes from this list; every "key" must be present in map, since the count and
     * child lookups call size() and get() on it directly.
     */
    List<Map<String, String>> parent = null;
    /**
     * Maps a group key to the files shown under it; the adapter reads the caller's lists and does
     * not copy them.
     */
    Map<String, List<FileBean>> map = null;


    public LocalFileExpandListViewAdapter(Context context, List<Map<String, String>> parent, Map<String, List<FileBean>> map) {
        mContext = context;
        this.parent = parent;
        this.map = map;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return parent.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: parent.get(0) is {"key":"k1","name":"Docs"} and map has "k1" with 3 beans, so
        // group 0 shows 3 children.
        return map.get(parent.get(groupPosition).get("key")).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is only the display name, not the key.
        return parent.get(groupPosition).get("name");
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return map.get(parent.get(groupPosition).get("key")).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, so they identify a row only while the lists stay unchanged.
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
        GroupHolder groupHolder;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            // Inflated with no parent, so the layout's root layout parameters are not applied.
            convertView = inflater.inflate(R.layout.local_file_parent, null);
            groupHolder.textView = (TextView) convertView.findViewById(R.id.name);
            groupHolder.imageView = (ImageView) convertView.findViewById(R.id.arrow);
            convertView.setTag(groupHolder);
        }
        else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // this.parent is needed because the method parameter named parent hides the field.
        groupHolder.textView.setText(this.parent.get(groupPosition).get("name"));
        // The arrow's selected state follows whether the group is expanded.
        if (isExpanded)
            groupHolder.imageView.setSelected(true);
        else
            groupHolder.imageView.setSelected(false);
        return convertView;
    }

    /**
     * Clears the selection flag on every file in every group. It does not call
     * notifyDataSetChanged, so visible rows show the change only after the caller notifies.
     */
    public void clear() {
        for (int i = 0; i < parent.size(); i++)
            for (int j = 0; j < map.get(parent.get(i).get("key")).size(); j++)
                map.get(parent.get(i).get("key")).get(j).setSelect(false);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.local_file_child, null);
            childHolder.textName = (TextView) convertView.findViewById(R.id.name);
            // The icon and time ids come from the library's R class rather than the app's R.
            childHolder.imageView = (ImageView) convertView.findViewById(com.lhh.apst.library.R.id.icon);
            childHolder.select = (ImageView) convertView.findViewById(R.id.select);
            childHolder.size = (TextView) convertView.findViewById(R.id.size);
            childHolder.time = (TextView) convertView.findViewById(com.lhh.apst.library.R.id.time);
            convertView.setTag(childHolder);
        }
        else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The select view mirrors the bean's flag on every bind, so a reused row does not keep
        // another file's state.
        if (map.get(this.parent.get(groupPosition).get("key")).get(childPosition).isSelect()) {
            childHolder.select.setSelected(true);
        }
        else {
            childHolder.select.setSelected(false);
        }
        childHolder.size.setText(map.get(this.parent.get(groupPosition).get("key")).get(childPosition).getSize());
        childHolder.textName.setText(map.get(this.parent.get(groupPosition).get("key")).get(childPosition).getName());
        childHolder.time.setText(map.get(this.parent.get(groupPosition).get("key")).get(childPosition).getTime());
        // A non-empty URL is loaded through ImageUtil; otherwise the bean's icon resource is
        // shown. Setting one or the other on each bind keeps a recycled row from showing a stale
        // image.
        if(!StringUtil.isEmpty(map.get(this.parent.get(groupPosition).get("key")).get(childPosition).getUrl())) {
            ImageUtil.display(mContext, childHolder.imageView, map.get(this.parent.get(groupPosition).get("key")).get(childPosition).getUrl());
        } else {
            childHolder.imageView.setImageResource(map.get(this.parent.get(groupPosition).get("key")).get(childPosition).getIconResId());
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be clicked.
        return true;
    }

    class GroupHolder {
        TextView textView;
        ImageView imageView;
    }

    class ChildHolder {
        TextView textName;
        ImageView imageView;
        TextView size;
        TextView time;
        ImageView select;
    }
}
