/*
 * Base list adapter that keeps its own copy of the rows; setItems and addItems change it and
 * notify the list to redraw, and getView is left to subclasses.
 */
package com.ml.qingmu.enterprise.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter holding its rows in {@link #list}; subclasses write getView.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected List<T> list = new ArrayList<>();

    public MyBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows.
     */
    public void setItems(List<T> items) {
        list.clear();
        // Copies the rows, so later edits to the caller's list show only after another set; a null
        // list throws.
        list.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Appends rows, e.g. the next page.
     */
    public void addItems(List<T> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in for the id, so ids are not stable across setItems.
        return position;
    }
}
