/*
 * Turns a flat list of nodes into a depth-first ordered tree and derives which nodes are currently
 * shown. buildVisibleNodes links parents and children by comparing ids, collects the roots, and
 * walks each root in preorder, expanding freshly added nodes up to the requested depth.
 * filterVisible then keeps roots and nodes whose parent is expanded, and refreshes their expand
 * icons. Callers must clear each node's children first, because linking only ever appends.
 */
package com.lannelor.vanalyasis.view.treelist;

import com.lannelor.vanalyasis.bean.Node;

import java.util.ArrayList;
import java.util.List;

public class TreeBuilder {
    /**
     * Despite its name, returns all reachable nodes in preorder, not only visible ones; nodes not
     * reachable from a root are dropped. The first root always expands at level 1 only, while
     * later roots use defaultExpandLevel; for example, with level 2, later roots and their
     * children expand but the first root's children do not.
     */
    public static List<Node> buildVisibleNodes(List<Node> allNodes, int defaultExpandLevel) {
        List<Node> result = new ArrayList<>();
        List<Node> nodes = getRootNodes(linkParentChild(allNodes));
        if (nodes != null && nodes.size() > 0) {
            addNodeRecursive(result, nodes.get(0), 1, 1);
            // Removing from the fresh roots list leaves the input list untouched.
            nodes.remove(0);
            for (Node n : nodes) {
                addNodeRecursive(result, n, defaultExpandLevel, 1);
            }
        }
        return result;
    }

    /**
     * Relies on allNodes being in preorder so each kept node appears directly under its parent.
     */
    public static List<Node> filterVisible(List<Node> allNodes) {
        List<Node> visibleNodes = new ArrayList<>();
        for (Node n : allNodes) {
            if (n.isRoot() || n.isParentExpand()) {
                updateIcon(n);
                visibleNodes.add(n);
            }
        }
        return visibleNodes;
    }

    /**
     * Compares every pair once (j > i) and links in whichever direction matches, so input order
     * does not matter; cost grows with the square of the node count.
     */
    private static List<Node> linkParentChild(List<Node> allNodes) {
        for (int i = 0, n = allNodes.size(); i < n; ++i) {
            Node node = allNodes.get(i);
            for (int j = i + 1; j < allNodes.size(); ++j) {
                Node chile = allNodes.get(j);
                // String parent ids compare with equals; other id types go through sameId, which
                // also matches two nulls or the same instance.
                if ((chile.getpId() instanceof String)) {
                    if (chile.getpId().equals(node.getId())) {
                        node.getChildren().add(chile);
                        chile.setParent(node);
                    } else if (chile.getId().equals(node.getpId())) {
                        chile.getChildren().add(node);
                        node.setParent(chile);
                    }
                } else {
                    if (sameId(chile.getpId(), node.getId())) {
                        node.getChildren().add(chile);
                        chile.setParent(node);
                    } else if (sameId(chile.getId(), node.getpId())) {
                        chile.getChildren().add(node);
                        node.setParent(chile);
                    }
                }
            }
        }
        return allNodes;
    }

    private static boolean sameId(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    private static List<Node> getRootNodes(List<Node> allNodes) {
        List<Node> nodes = new ArrayList<Node>();
        for (Node n : allNodes) {
            if (n.isRoot()) {
                nodes.add(n);
            }
        }
        return nodes;
    }

    /**
     * Adds the node before its children, giving preorder. Only nodes still flagged isNewAdd get
     * default expansion, so existing nodes keep their expand state across rebuilds. For example,
     * with defaultExpandLevel 1, a new root at currentLevel 1 expands while its new children at
     * level 2 stay collapsed.
     */
    private static <T, B> void addNodeRecursive(List<Node> result, Node<T, B> node, int defaultExpandLevel, int currentLevel) {
        result.add(node);
        if ((node.isNewAdd) && defaultExpandLevel >= currentLevel) {
            node.setExpand(true);
        }
        if (node.isLeaf()) return;
        for (int i = 0; i < node.getChildren().size(); ++i) {
            addNodeRecursive(result, (Node) node.getChildren().get(i), defaultExpandLevel, currentLevel + 1);
        }
    }

    /**
     * Expanded parents get iconExpand, collapsed parents get iconNoExpand, and leaves get -1,
     * which the view hides.
     */
    private static void updateIcon(Node node) {
        if (node.getChildren().size() > 0 && node.isExpand()) {
            node.setIcon(node.iconExpand);
        } else if (node.getChildren().size() > 0 && !node.isExpand()) {
            node.setIcon(node.iconNoExpand);
        } else {
            node.setIcon(-1);
        }
    }

}
