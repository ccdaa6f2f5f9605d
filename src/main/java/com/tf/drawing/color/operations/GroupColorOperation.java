package com.tf.drawing.color.operations;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of colour operations applied one after the other, in the order they were added.
 */
public class GroupColorOperation implements IColorOperation {

    private final List<IColorOperation> operations = new ArrayList<IColorOperation>();

    /**
     * Appends an operation; a group is appended as one step.
     */
    public void add(IColorOperation operation) {
        // Null is ignored, so callers can add an optional operation without checking it.
        if (operation != null) {
            operations.add(operation);
        }
    }

    /**
     * @return the operations in order, read only
     */
    public List<IColorOperation> getOperations() {
        return Collections.unmodifiableList(operations);
    }

    public boolean isEmpty() {
        return operations.isEmpty();
    }

    @Override
    public void apply(FloatColor color) {
        // Order matters. tint then shade is x·t·s + (1−t)·s in linear light, while shade then tint
        // is x·s·t + (1−t).
        for (IColorOperation op : operations) {
            op.apply(color);
        }
    }

    /**
     * @return the colour after all operations
     */
    public Color apply(Color color) {
        // With no operations, the same Color instance is returned, not a copy.
        if (operations.isEmpty()) {
            return color;
        }
        FloatColor fc = new FloatColor(color);
        apply(fc);
        return fc.toColor();
    }

    /**
     * @return a copy holding copies of the operations
     */
    public GroupColorOperation copy() {
        GroupColorOperation c = new GroupColorOperation();
        for (IColorOperation op : operations) {
            // Each operation is cloned, so changing a nested group in the copy leaves this group
            // unchanged.
            c.operations.add(op.cloneOperation());
        }
        return c;
    }

    @Override
    public IColorOperation cloneOperation() {
        return copy();
    }

    @Override
    public String toString() {
        return "GroupColorOperation" + operations;
    }
}
