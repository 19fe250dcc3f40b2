/*
 * Shows ItemIcon controls as item_control rows, each with an icon, a label and an accent-coloured
 * + button. Tapping + passes the item and its current position to the listener, which decides what
 * happens to the list. The adapter binds the caller's list and never changes it itself;
 * SelectedAdapter reuses these rows.
 */
package com.peltero.ios_control_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltero.ios_control_center.R;
import com.peltero.ios_control_center.model.ItemIcon;

import java.util.List;

/** The controls not on the panel yet, each with a + button that reports it and its position. */
public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.Holder> {

    public interface OnAddActionItem {
        void addActionItem(ItemIcon item, int position);
    }

    private final Context context;
    /**
     * This is the caller's own list; after changing it, the caller must notify this adapter or the
     * positions and rows fall out of step.
     */
    private final List<ItemIcon> items;
    private final OnAddActionItem listener;

    public MoreAppAdapter(Context context, List<ItemIcon> items, OnAddActionItem listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The button's text, colour and click listener are set once per holder here, so a subclass
        // restyles them after calling super.
        Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_control, parent, false));
        holder.btnAction.setText("+");
        holder.btnAction.setBackgroundColor(context.getResources().getColor(R.color.colorAccent));
        holder.btnAction.setOnClickListener(v -> {
            // Read at click time: once earlier rows have been removed, the holder's position
            // differs from the one it was bound at.
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.addActionItem(items.get(position), position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.ivIcon.setImageDrawable(items.get(position).icon);
        holder.tvName.setText(items.get(position).label);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** A row of item_control. */
    public static class Holder extends RecyclerView.ViewHolder {
        final TextView btnAction;
        final ImageView ivIcon;
        final TextView tvName;
        /**
         * Left as the layout sets it; SelectedAdapter makes it visible and starts drags from it.
         */
        final View ivDrag;

        Holder(View itemView) {
            super(itemView);
            btnAction = itemView.findViewById(R.id.btnAction);
            ivIcon = itemView.findViewById(R.id.ivIcon);
            tvName = itemView.findViewById(R.id.tvName);
            ivDrag = itemView.findViewById(R.id.ivDrag);
        }
    }
}
