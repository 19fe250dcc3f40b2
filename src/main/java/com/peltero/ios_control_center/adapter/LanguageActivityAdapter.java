/*
 * Lists the offered languages as single-choice rows and keeps one of them marked. A tap unchecks
 * the previous row, checks the tapped one and reports its index to the listener. The adapter holds
 * its own list from createArraylistLanguage, so the reported index is a position in that same
 * order.
 */
package com.peltero.ios_control_center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltero.ios_control_center.GlobalConstant;
import com.peltero.ios_control_center.model.Language;

import java.util.List;

/** The languages of GlobalConstant.createArraylistLanguage; the tapped row is marked and its index reported. */
public class LanguageActivityAdapter extends RecyclerView.Adapter<LanguageActivityAdapter.Holder> {

    public interface OnLanguageClick {
        void onClick(int position);
    }

    private final Context context;
    private final OnLanguageClick listener;
    private final List<Language> languages = GlobalConstant.createArraylistLanguage();
    /**
     * Starts at 0, so the first row, English, shows as checked until a row is tapped.
     */
    private int selected;

    public LanguageActivityAdapter(Context context, OnLanguageClick listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        Holder holder = new Holder((CheckedTextView) LayoutInflater.from(context)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false));
        // The listener is set once per holder and reads the position when tapped, because a
        // recycled holder shows other rows; NO_POSITION means the row is being laid out or
        // removed.
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                // Rebinding the old row before selected moves is what clears its check; both rows
                // redraw through onBindViewHolder.
                notifyItemChanged(selected);
                selected = position;
                notifyItemChanged(selected);
                listener.onClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(languages.get(position).getName());
        holder.name.setChecked(position == selected);
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckedTextView name;

        Holder(CheckedTextView itemView) {
            super(itemView);
            name = itemView;
        }
    }
}
