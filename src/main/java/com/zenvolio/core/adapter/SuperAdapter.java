/*
 * Holds the entity list for subclasses, which supply getView. setEntities replaces the list and
 * addEntities appends to it, and neither one notifies the list view, so callers must call
 * notifyDataSetChanged themselves.
 */
package com.zenvolio.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of entities; a null list counts as empty. */
public abstract class SuperAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater layoutInflater;
    protected List<T> entities;

    public SuperAdapter(Context context, List<T> entities) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.entities = entities;
    }

    public void setEntities(List<T> entities) {
        this.entities = entities;
    }

    public void addEntities(List<T> more) {
        // When no list is set, a new one is created so that appending works. Otherwise the list
        // given earlier is changed in place.
        if (entities == null) {
            entities = new ArrayList<>();
        }
        entities.addAll(more);
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public T getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are added or removed.
        return position;
    }
}
