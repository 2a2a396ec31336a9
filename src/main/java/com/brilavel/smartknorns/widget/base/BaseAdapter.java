/*
 * A RecyclerView adapter that keeps its own row list and leaves inflating and binding to a
 * listener. Every row uses the single layout the listener names, and each bind hands the holder,
 * view type, position and item back to that listener.
 */
package com.brilavel.smartknorns.widget.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter whose rows' layout and binding come from its listener. */
public class BaseAdapter<T> extends RecyclerView.Adapter<BaseAdapter.ViewHolder> {
    private final Context mContext;
    private final AdapterDataAndViewManagerListener<T> mListener;
    /**
     * Owned by the adapter: updateDatas and addDatas copy the given items in, so later changes to
     * the caller's list do not show here.
     */
    private final List<T> mList = new ArrayList<>();

    public interface AdapterDataAndViewManagerListener<T> {
        int getItemViewLayout();

        void populateDataIntoItemView(ViewHolder holder, int viewType, int position, T d);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public BaseAdapter(Context context, AdapterDataAndViewManagerListener<T> listener) {
        mContext = context;
        mListener = listener;
    }

    /**
     * Returns the live list; edits made through it show only after a notify call.
     */
    public List<T> getList() {
        return mList;
    }

    /** Replaces the rows. */
    public void updateDatas(List<T> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addDatas(List<T> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mListener.getItemViewLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // getItemViewType is not overridden here, so viewType is 0 unless a subclass changes it.
        mListener.populateDataIntoItemView(holder, getItemViewType(position), position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }
}
