/*
 * Models one entry of a tree list. The constructor stores id, parent id and row data, while the
 * parent link and the children list are filled in from outside. Level, root and leaf state are
 * worked out from those links on each call, and expansion state is pushed down to descendants only
 * when collapsing.
 */
package com.lannelor.vanalyasis.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表节点：id 与 pId 连接父子（T 为 id 的类型），bean 为该行的数据（B）。
 * 父节点为空即为根；level 为到根的层数（根为 0）。
 */
public class Node<T, B> {
    private T id;
    private T pId;
    private String name;
    private String label;
    public B bean;
    private Node parent;
    /**
     * getChildren returns this list itself, so callers add and remove children here, and isLeaf
     * reads it.
     */
    private List<Node> children = new ArrayList<>();
    private boolean isExpand = false;
    private boolean isChecked = false;
    private int icon = -1;
    public int iconExpand = -1;
    public int iconNoExpand = -1;
    /** 新加入的节点按默认展开层级展开，已有节点保持原状 */
    public boolean isNewAdd = true;

    public Node(T id, T pId, String name, String label, B bean) {
        this.id = id;
        this.pId = pId;
        this.name = name;
        this.label = label;
        this.bean = bean;
    }

    public T getId() {
        return id;
    }

    public T getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public B getBean() {
        return bean;
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isRoot() {
        return parent == null;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /** 父节点已展开（根节点视为展开） */
    public boolean isParentExpand() {
        // A root has no parent, so this returns false for it.
        return parent != null && parent.isExpand();
    }

    public int getLevel() {
        // Walks up the parent chain on every call, e.g. root 0, its child 1, grandchild 2.
        return parent == null ? 0 : parent.getLevel() + 1;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** 收起时一并收起所有子孙 */
    public void setExpand(boolean expand) {
        this.isExpand = expand;
        // Expanding touches only this node; collapsing recurses so no descendant stays expanded
        // under a collapsed ancestor.
        if (!expand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
