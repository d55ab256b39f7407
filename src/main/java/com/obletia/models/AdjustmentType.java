package com.obletia.models;

import com.pridetro.comlibrary.annotation.Title;

/**
 * A bank balance adjustment choice: id is stored as the expense's adjustment type (0 is the
 * "select" prompt), type is "cr" (adds to the balance) or "dr" (subtracts) and label becomes the
 * expense description. The spinner shows the name.
 */
public class AdjustmentType {
    private int id;
    @Title
    private String name;
    private String type;
    private String label;

    public AdjustmentType(int id, String name, String type, String label) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.label = label;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return name;
    }
}
