package com.obletia.models;

/**
 * A choice in the promote / left / fail spinner; id 0 is the "select" prompt, 1 promote,
 * 2 left, 3 fail. The spinner shows toString(), the name.
 */
public class StudentStatus {
    private int id;
    private String name;

    public StudentStatus(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
