/*
 * Limits an ItemTouchHelper to vertical drags with no swipe, and reports each step of a drag to
 * the adapter as a move between two positions. Returning true tells the helper the move was
 * accepted.
 */
package com.peltero.ios_control_center.listener;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Lets the rows of its adapter be dragged up and down; each move is handed to the adapter. */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {

    /** An adapter whose rows can be moved. */
    public interface ItemTouchHelperAdapter {
        void onItemMove(int fromPosition, int toPosition);
    }

    private final ItemTouchHelperAdapter adapter;

    public SimpleItemTouchHelperCallback(ItemTouchHelperAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press starts no drag, so drags begin only when code calls
        // ItemTouchHelper.startDrag, as from a handle.
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        adapter.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
