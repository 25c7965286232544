/*
 * Concrete tree adapter that draws each visible node as a card with the filer name, address, a
 * second-filing tag and a checkbox, reading the node's bean as a housing-review entity. The base
 * TreeRecyclerAdapter owns the node lists, indentation and whole-row clicks, then calls bindNode.
 * This class wires the checkbox to the base's check propagation and the icon area to its expand
 * toggle. Roots get a coloured card without divider or extra indent, while descendants get a
 * transparent card, a divider and 20 dp of inner padding.
 */
package com.lannelor.vanalyasis.view.treelist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelor.vanalyasis.R;
import com.lannelor.vanalyasis.bean.EHouseReviewEntity;
import com.lannelor.vanalyasis.bean.Node;
import com.lannelor.vanalyasis.util.DensityUtil;
import com.lannelor.vanalyasis.view.VApplication;

import java.util.List;

public class SimpleTreeRecyclerAdapter extends TreeRecyclerAdapter {

    /**
     * Passes everything to the base, which links the nodes and computes the initial visible list
     * before any bind.
     */
    public SimpleTreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> data, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        super(mTree, context, data, defaultExpandLevel, iconExpand, iconNoExpand);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tree_list, parent, false);
        return new TreeNodeViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindNode(Node node, RecyclerView.ViewHolder holder, final int position) {
        TreeNodeViewHolder viewHolder = (TreeNodeViewHolder) holder;
        // The card carries its node as a tag so code holding only the view can recover it.
        viewHolder.card.setTag(node);
        // The listener reads the checkbox after the tap, so the new state is what cascades through
        // setNodeChecked.
        viewHolder.checkBox.setOnClickListener((view) -> this.onCheckClick(node, viewHolder, view));
        // position is captured at bind time and indexes the visible list that toggleExpand reads;
        // notifyDataSetChanged rebinds every row after each change.
        viewHolder.iconLayout.setOnClickListener((view) -> this.onItemClick(position, view));
        // The state is reassigned on every bind because holders are reused; setChecked does not
        // fire the click listener, so this causes no propagation.
        if (node.isChecked()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // -1 is the marker TreeBuilder.updateIcon sets for childless nodes; INVISIBLE keeps the
        // icon's space so labels stay aligned.
        if (node.getIcon() == -1) {
            viewHolder.iconView.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.VISIBLE);
            viewHolder.iconView.setImageResource(node.getIcon());
        }
        viewHolder.label.setText("备案人：" + node.getName());
        // Every node's bean must be an EHouseReviewEntity, or this cast throws ClassCastException.
        EHouseReviewEntity bean = (EHouseReviewEntity) node.bean;

        // The address is written only when present.
        if (bean.getDzmc() != null) {
            viewHolder.addressText.setText(bean.getDzmc());
        }

        // Count "2" shows the second-filing tag, "1" hides it, and null or any other value leaves
        // the tag as it is.
        if (bean.getVerifycount() != null) {
            if (bean.getVerifycount().equals("1")) {
                viewHolder.redTag.setVisibility(View.INVISIBLE);
                viewHolder.redTag.setText("");
            } else if (bean.getVerifycount().equals("2")) {
                viewHolder.redTag.setVisibility(View.VISIBLE);
                viewHolder.redTag.setText("第二次备案");
            }
        }


        // isRoot selects the style; for example, a child at level 2 gets 20 dp inner padding on
        // top of the 60 px item padding from the base.
        if (node.isRoot()) {
            viewHolder.card.setCardBackgroundColor(
                    ContextCompat.getColor(VApplication.getInstances(), R.color.home_statistics));
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.indentLayout.setPadding(0, 0, 0, 0);
        } else {
            viewHolder.card.setCardBackgroundColor(
                    ContextCompat.getColor(VApplication.getInstances(), R.color.transparent));
            viewHolder.divider.setVisibility(View.VISIBLE);
            viewHolder.indentLayout.setPadding(DensityUtil.dpToPx(
                    VApplication.getInstances(), 20.0F), 0, 0, 0);
        }

    }

    /**
     * Delegates with the checkbox's current value; the base then cascades the change and refreshes
     * all rows.
     */
    private void onCheckClick(Node node, TreeNodeViewHolder viewHolder, View view) {
        this.setNodeChecked(node, viewHolder.checkBox.isChecked());

    }

    /**
     * Expanding or collapsing replaces the visible list held by the base.
     */
    private void onItemClick(int position, View view) {
        this.toggleExpand(position);

    }

    /**
     * Holds the row's looked-up views so bindNode avoids repeated findViewById calls.
     */
    class TreeNodeViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout indentLayout;
        View divider;
        CardView card;
        LinearLayout checkLayout, iconLayout;
        CheckBox checkBox;
        TextView label, addressText;
        ImageView iconView;
        TextView typeText;
        TextView redTag;

        TreeNodeViewHolder(View itemView) {
            super(itemView);
            indentLayout = itemView.findViewById(R.id.rl_1);
            divider = itemView.findViewById(R.id.view);
            card = itemView.findViewById(R.id.card_view);
            checkLayout = itemView.findViewById(R.id.llcb);
            iconLayout = itemView.findViewById(R.id.llicon);
            checkBox = itemView.findViewById(R.id.cb_select_tree);
            label = itemView.findViewById(R.id.id_treenode_label);
            addressText = itemView.findViewById(R.id.id_treenode_label_address);
            iconView = itemView.findViewById(R.id.icon);
            typeText = itemView.findViewById(R.id.id_treenode_label_type);
            redTag = itemView.findViewById(R.id.tv_red_tag);
        }
    }

}
