/*
 * Base RecyclerView adapter for a collapsible, checkable tree. It keeps allNodes, every node in
 * preorder, and visibleNodes, the subset currently shown, both rebuilt through TreeBuilder.
 * Positions passed to bindNode, clicks and toggleExpand all index visibleNodes. Each structural
 * change clears node children before relinking, recomputes both lists and calls
 * notifyDataSetChanged. Checking a node cascades to its descendants and can clear ancestors whose
 * children are all unchecked, while subclasses supply the view holder and bindNode.
 */
package com.lannelor.vanalyasis.view.treelist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.lannelor.vanalyasis.bean.Node;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class TreeRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * visibleNodes is derived from allNodes and must be recomputed whenever expansion or
     * membership changes.
     */
    protected List<Node> visibleNodes = new ArrayList<>();
    protected List<Node> allNodes = new ArrayList<>();

    private int defaultExpandLevel = 0;
    private int iconExpandRes = -1;
    private int iconNoExpandRes = -1;

    protected Context context;
    protected LayoutInflater inflater;
    private OnTreeNodeClickListener listener;

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.listener = onTreeNodeClickListener;
    }

    /**
     * Children are cleared first because TreeBuilder only appends when relinking, and each node
     * gets the icon resources that updateIcon later assigns. mTree is not stored.
     */
    public TreeRecyclerAdapter(RecyclerView mTree, Context context, List<Node> data, int defaultExpandLevel, int iconExpand, int iconNoExpand) {
        this.iconExpandRes = iconExpand;
        this.iconNoExpandRes = iconNoExpand;
        for (Node node : data) {
            node.getChildren().clear();
            node.iconExpand = iconExpand;
            node.iconNoExpand = iconNoExpand;
        }
        this.defaultExpandLevel = defaultExpandLevel;
        this.context = context;
        allNodes = TreeBuilder.buildVisibleNodes(data, defaultExpandLevel);
        visibleNodes = TreeBuilder.filterVisible(allNodes);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        final Node node = visibleNodes.get(i);
        // Indent grows with depth: level 2 gives 60 px of left padding, while top and bottom stay
        // fixed at 80 px.
        holder.itemView.setPadding(node.getLevel() * 30, 80, 3, 80);
        holder.itemView.setOnClickListener((view) -> this.onItemClick(i, view));
        this.bindNode(node, holder, i);
    }

    /**
     * Looks the node up again at click time using the bound position; nothing happens without a
     * listener.
     */
    private void onItemClick(int i, View view) {
        if (this.listener != null) {
            this.listener.onNodeClick(this.visibleNodes.get(i), i);
        }

    }

    public abstract void bindNode(Node node, RecyclerView.ViewHolder holder, int i);

    public int getItemCount() {
        return this.visibleNodes.size();
    }


    /**
     * Existing nodes are discarded first, so the given nodes replace the tree rather than add to
     * it.
     */
    public void insertNodes(int position, List<Node> nodes) {
        if (getAllNodes() != null && getAllNodes().size() > 0) {
            getAllNodes().clear();
        }
        insertAndRefresh(position, nodes);
    }

    /**
     * New nodes get this adapter's icons, and existing nodes lose isNewAdd so a rebuild keeps
     * their expand state. Every node's children are cleared before relinking, and a position of -1
     * appends.
     */
    private void insertAndRefresh(int position, List<Node> nodes) {
        for (int i = 0; i < nodes.size(); ++i) {
            Node n = nodes.get(i);
            n.getChildren().clear();
            n.iconExpand = this.iconExpandRes;
            n.iconNoExpand = this.iconNoExpandRes;
        }

        for (int i = 0; i < this.allNodes.size(); ++i) {
            Node n = this.allNodes.get(i);
            n.getChildren().clear();
            n.isNewAdd = false;
        }

        if (position != -1) {
            this.allNodes.addAll(position, nodes);
        } else {
            this.allNodes.addAll(nodes);
        }

        this.allNodes = TreeBuilder.buildVisibleNodes(this.allNodes, this.defaultExpandLevel);
        this.visibleNodes = TreeBuilder.filterVisible(this.allNodes);
        this.notifyDataSetChanged();
    }

    /**
     * Lazily replaces a null list so callers can always iterate.
     */
    public List<Node> getAllNodes() {
        if (this.allNodes == null) {
            this.allNodes = new ArrayList<>();
        }

        return this.allNodes;
    }

    /**
     * Leaves cannot toggle; only visibleNodes is recomputed because the links in allNodes are
     * unchanged.
     */
    public void toggleExpand(int position) {
        Node n = this.visibleNodes.get(position);
        if (n != null && !n.isLeaf()) {
            n.setExpand(!n.isExpand());
            this.visibleNodes = TreeBuilder.filterVisible(this.allNodes);
            this.notifyDataSetChanged();
        }

    }

    /**
     * After cascading down, each unchecked sibling (the node itself included when unchecking) asks
     * the parent to re-evaluate, and only false is passed, so checking a child never checks its
     * parent. For example, uncheck A while sibling B is checked and the parent stays checked;
     * uncheck B too and the parent clears.
     */
    protected void setNodeChecked(Node node, boolean checked) {
        node.setChecked(checked);
        this.setChildrenChecked(node, checked);
        if (node.getParent() != null && node.getParent().getChildren().size() > 0) {
            for (int i = 0; i < node.getParent().getChildren().size(); ++i) {
                if (!((Node) node.getParent().getChildren().get(i)).isChecked()) {
                    this.updateParentChecked((Node) node.getParent(), false);
                }
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Sets the node and all its descendants to the same state, depth first.
     */
    public <T, B> void setChildrenChecked(Node<T, B> node, boolean checked) {
        if (!node.isLeaf()) {
            node.setChecked(checked);
            for (Node child : node.getChildren()) {
                this.setChildrenChecked(child, checked);
            }
        } else {
            node.setChecked(checked);
        }

    }

    /**
     * With true, marks this node and every ancestor. With false, clears the node only when none of
     * its children is checked, then re-evaluates the next ancestor the same way.
     */
    private void updateParentChecked(Node node, boolean checked) {
        boolean hasChecked = false;
        if (checked) {
            node.setChecked(checked);
            if (node.getParent() != null) {
                this.updateParentChecked((Node) node.getParent(), checked);
            }
        } else {
            Iterator iterator = node.getChildren().iterator();

            while (iterator.hasNext()) {
                Node n = (Node) iterator.next();
                if (n.isChecked()) {
                    hasChecked = true;
                }
            }

            if (!hasChecked) {
                node.setChecked(checked);
            }

            if (node.getParent() != null) {
                this.updateParentChecked((Node) node.getParent(), checked);
            }
        }

    }
}
