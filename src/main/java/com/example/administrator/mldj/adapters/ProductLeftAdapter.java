/*
 * Feeds an expandable list, with ProductList categories as groups and each category's getNext()
 * entries as children. Expanding a group and clicking a child both report to an optional
 * OnProductItemListener. A group expansion passes the sort name and sort id with PARENT_CLICK. A
 * child click passes the group's sort name, the child's parent id and the child's sort id with
 * CHILD_CLICK. The title of an expanded group is drawn in the accent color.
 */
package com.example.administrator.mldj.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.unity.ProductList;

import java.util.List;

public class ProductLeftAdapter extends BaseExpandableListAdapter {
    private static final String TAG = "ProductLeftAdapter";
    private List<ProductList> mList;
    private Context mContext;
    private LayoutInflater inflater;

    public ProductLeftAdapter(List<ProductList> mList, Context mContext) {
        this.mList = mList;
        this.mContext = mContext;
    }


    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getNext() must return a non-null list; its size is that group's child
        // count.
        return mList.get(groupPosition).getNext().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getNext().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public void onGroupExpanded(int groupPosition) {
        // The super call keeps the base expand handling; the listener then fires on every
        // expansion, with null as the item because no child was chosen.
        super.onGroupExpanded(groupPosition);
        if (onProductItemListener != null) {
            onProductItemListener.click( mList.get(groupPosition).getSort_name(),mList.get(groupPosition).getSort_id(),null,PARENT_CLICK);
        }
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        ParentViewHolder holder = null;
        if (convertView == null) {
            holder = new ParentViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pro_item_name, null);
            holder.name = (TextView) convertView.findViewById(R.id.pro_itemname);
            convertView.setTag(holder);
        } else {
            holder = (ParentViewHolder) convertView.getTag();
        }
        // Color is set on every bind because a recycled group view keeps the color of the group it
        // last showed.
        if (isExpanded) {
            if (holder.name != null) {
                holder.name.setTextColor(mContext.getResources().getColor(R.color.colorAccent));
            }
        } else {
            if (holder.name != null) {
                holder.name.setTextColor(mContext.getResources().getColor(R.color.colorblack));
            }
        }
        holder.name.setText(mList.get(groupPosition).getSort_name());

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.pro_son_name, null);
            holder.name = (TextView) convertView.findViewById(R.id.pro_son_name);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The listener sits on the text view, not the whole row, and is replaced each bind so the
        // captured group and child positions match the recycled view's new content.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onProductItemListener != null) {
                    onProductItemListener.click( mList.get(groupPosition).getSort_name(),mList.get(groupPosition).getNext().get(childPosition).getParent_id(),mList.get(groupPosition).getNext().get(childPosition).getSort_id(),CHILD_CLICK);
                }
            }
        });
        holder.name.setText(mList.get(groupPosition).getNext().get(childPosition).getSort_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class ChildViewHolder {
        private TextView name;
    }

    class ParentViewHolder {
        private TextView name;
    }

    public interface OnProductItemListener {
        /**
         * name is the group's sort name; goodtype carries the group sort id or the child's parent
         * id; item carries the child sort id or null; leftOrRighr is PARENT_CLICK or CHILD_CLICK.
         */
        void click(String name,String goodtype,String item,int leftOrRighr);
    }

    /**
     * Stays null until set, and while null expansions and child clicks report nothing.
     */
    private OnProductItemListener onProductItemListener;

    public static final int PARENT_CLICK = 0;
    public static final int CHILD_CLICK = 1;

    public void setOnProductItemListener(OnProductItemListener onProductItemListener) {
        this.onProductItemListener = onProductItemListener;
    }

}
