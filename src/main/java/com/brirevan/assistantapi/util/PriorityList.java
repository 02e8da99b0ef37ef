package com.brirevan.assistantapi.util;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * A list kept in priority order: higher priority first, equal priorities in the order added.
 */
public class PriorityList<T> extends AbstractList<T> {

    private final List<T> items = new ArrayList<>();

    private final List<Integer> priorities = new ArrayList<>();

    public void addItem(T item, int priority) {
        int index = 0;
        while (index < priorities.size() && priorities.get(index) >= priority) {
            index++;
        }
        items.add(index, item);
        priorities.add(index, priority);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
