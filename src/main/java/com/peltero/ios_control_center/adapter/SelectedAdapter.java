/*
 * Turns the add list into the panel's own list. It reuses MoreAppAdapter's holder and click
 * wiring, restyles the button for removal, and implements the touch-helper callback's move hook.
 * The drag handle passes its holder to OnStartDragListener on touch-down, the helper then reports
 * moves, and each move reorders the list.
 */
package com.peltero.ios_control_center.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.peltero.ios_control_center.listener.OnStartDragListener;
import com.peltero.ios_control_center.listener.SimpleItemTouchHelperCallback;
import com.peltero.ios_control_center.model.ItemIcon;
import com.peltero.ios_control_center.ui.activities.FavoriteControlActivity;

import java.util.Collections;
import java.util.List;

/**
 * The controls on the panel, in its order: MoreAppAdapter's rows with a − button that reports the
 * item and its position, and a handle that starts its drag. A move swaps the items in the shared
 * list and stores the new order through FavoriteControlActivity.saveList.
 */
public class SelectedAdapter extends MoreAppAdapter implements SimpleItemTouchHelperCallback.ItemTouchHelperAdapter {

    public interface OnRemoveActionItem {
        void removeActionItem(ItemIcon item, int position);
    }

    private final Context context;
    private final OnStartDragListener dragListener;
    private final List<ItemIcon> items;

    public SelectedAdapter(Context context, OnStartDragListener dragListener, List<ItemIcon> items, OnRemoveActionItem listener) {
        // The method reference adapts the remove listener to the parent's add interface, so a −
        // tap arrives as removeActionItem with the same item and position; a null listener throws
        // here.
        super(context, items, listener::removeActionItem);
        this.context = context;
        this.dragListener = dragListener;
        // This is the same list object the parent binds, so a swap here changes what both of them
        // show.
        this.items = items;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = super.onCreateViewHolder(parent, viewType);
        holder.btnAction.setText("−");
        holder.btnAction.setBackgroundColor(Color.parseColor("#FFE53935"));
        holder.ivDrag.setVisibility(View.VISIBLE);
        holder.ivDrag.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Starting on touch-down lets a drag begin from the handle without a long press;
                // returning false leaves the event to the other handlers.
                dragListener.onStartDrag(holder);
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // When moves arrive as adjacent steps, successive swaps carry the item along: [A, B, C]
        // dragged from 0 to 2 as 0→1 and then 1→2 becomes [B, C, A].
        Collections.swap(items, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        // The order is saved after every step, and only when the adapter lives in
        // FavoriteControlActivity; in any other context the moves stay in memory only.
        if (context instanceof FavoriteControlActivity) {
            ((FavoriteControlActivity) context).saveList();
        }
    }
}
