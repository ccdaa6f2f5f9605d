package com.tf.show.doc.anim;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An element of a slide's timing or transition tree: its name, attributes (by attribute name, typed as
 * the class's Information annotations say) and child elements in document order. The name constants of
 * a subclass, annotated with Information, tell which class each child element and attribute becomes.
 */
public class DocElement {

    private final String name;

    /**
     * LinkedHashMap keeps first-set order; setting a key again keeps its place, and toString shows
     * that order.
     */
    private final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    private final List<DocElement> children = new ArrayList<DocElement>();

    private String textContent;

    private DocElement parent;

    public DocElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setAttributeValue(String attributeName, Object value) {
        attributes.put(attributeName, value);
    }

    /**
     * @return the attribute's value, or null
     */
    public Object getAttributeValue(String attributeName) {
        return attributes.get(attributeName);
    }

    public void appendChildNode(DocElement child) {
        // A null child is ignored, which lets setChild(name, null) just remove.
        if (child != null) {
            children.add(child);
            child.parent = this;
        }
    }

    public List<DocElement> getChildNodes() {
        // A read-only view, not a copy: later appends show through, and changes must go through
        // the DocElement methods.
        return Collections.unmodifiableList(children);
    }

    /**
     * @return the first child of the name, or null
     */
    public DocElement getChild(String childName) {
        for (DocElement c : children) {
            if (c.name.equals(childName)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Replaces the children of the child's name with the child (removes them for null).
     */
    protected void setChild(String childName, DocElement child) {
        // Walks backwards so removing index i does not shift the children still to be checked.
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i).name.equals(childName)) {
                children.remove(i);
            }
        }
        appendChildNode(child);
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String text) {
        this.textContent = text;
    }

    @Override
    public String toString() {
        // E.g. a tn element with val 5 and no children prints tn{val=5}[].
        return name + attributes + children;
    }

    // for the .ppt import

    /** @return the element this one was last appended to, or null */
    public DocElement getParentNode() {
        return parent;
    }

    /** @return the children of the name, in order */
    public List<DocElement> getChildNodes(String childName) {
        // A fresh list each call; changing it does not touch the children.
        List<DocElement> list = new ArrayList<DocElement>();
        for (DocElement c : children) {
            if (c.name.equals(childName)) {
                list.add(c);
            }
        }
        return list;
    }

    /** Removes the children of the name. */
    public void removeChildNode(String childName) {
        setChild(childName, null);
    }
}
