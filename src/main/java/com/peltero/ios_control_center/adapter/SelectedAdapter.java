package com.peltero.ios_control_center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.listener.OnStartDragListener;
import com.peltero.ios_control_center.listener.SimpleItemTouchHelperCallback;
import com.peltero.ios_control_center.model.ItemIcon;
import com.peltero.ios_control_center.ui.activities.FavoriteControlActivity;

import java.util.Collections;
import java.util.List;

/**
 * The controls on the panel, in its order: each row has a − button that reports it and its
 * position, and a handle that starts its drag. A move swaps the items in the shared list and stores
 * the new order through FavoriteControlActivity.saveList.
 */
public class SelectedAdapter extends RecyclerView.Adapter<MoreAppAdapter.Holder> implements SimpleItemTouchHelperCallback.ItemTouchHelperAdapter {

    public interface OnRemoveActionItem {
        void removeActionItem(ItemIcon item, int position);
    }

    private final Context context;
    private final OnStartDragListener dragListener;
    private final List<ItemIcon> items;
    private final OnRemoveActionItem listener;

    public SelectedAdapter(Context context, OnStartDragListener dragListener, List<ItemIcon> items, OnRemoveActionItem listener) {
        this.context = context;
        this.dragListener = dragListener;
        this.items = items;
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public MoreAppAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        MoreAppAdapter.Holder holder = new MoreAppAdapter.Holder(LayoutInflater.from(context).inflate(R.layout.item_control, parent, false));
        holder.btnAction.setText("−");
        holder.btnAction.setBackgroundColor(Color.parseColor("#FFE53935"));
        holder.btnAction.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.removeActionItem(items.get(position), position);
            }
        });
        holder.ivDrag.setVisibility(View.VISIBLE);
        holder.ivDrag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                dragListener.onStartDrag(holder);
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MoreAppAdapter.Holder holder, int position) {
        holder.ivIcon.setImageDrawable(items.get(position).icon);
        holder.tvName.setText(items.get(position).label);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        if (context instanceof FavoriteControlActivity) {
            ((FavoriteControlActivity) context).saveList();
        }
    }
}
