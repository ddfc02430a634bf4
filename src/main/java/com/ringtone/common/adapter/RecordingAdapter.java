/*
 * Binds recordings into list rows and keeps a multi-selection by row position. onBindViewHolder
 * fills in the name, duration, size and selection state. When the list sits in PlayerActivity, it
 * also marks the row at that activity's currentIndex and shows whether it plays. Taps and long
 * taps go to the ItemClickListener with the row's position at the moment of the tap.
 */
package com.ringtone.common.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasator.ringtonemaker.R;
import com.drasator.ringtonemaker.activities.PlayerActivity;
import com.ringtone.common.model.Recording;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of recordings, with a selection; in the player, the current row shows whether it plays.
 */
public class RecordingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gets the tapped row or ringtone control.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * Rows other than recordings: none, as there are no ad rows.
     */
    public final List<Object> extraItems = new ArrayList<>();
    private final Context context;
    private final ItemClickListener listener;
    /**
     * Holds only selected positions, because deselected ones are removed, so its size is the
     * selected count.
     */
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    private List<Recording> recordings;

    public RecordingAdapter(Context context, List<Recording> recordings, ItemClickListener listener) {
        this.context = context;
        this.recordings = recordings;
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying observers, so the rows change only on the next notify
     * call.
     */
    public void setItems(List<Recording> recordings) {
        this.recordings = recordings;
    }

    @Override
    public int getItemCount() {
        // Counts extraItems on top of the recordings.
        return this.recordings.size() + this.extraItems.size();
    }

    public void toggleItem(int position) {
        if (this.selectedItems.get(position)) {
            this.selectedItems.delete(position);
        } else {
            this.selectedItems.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the live array, so later toggles show through it.
     */
    public SparseBooleanArray getSelectedItems() {
        return this.selectedItems;
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    public void clearSelection() {
        // Any row may have changed its activated state, so all rows are rebound.
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_recording, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        Recording recording = this.recordings.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.row_name)).setText(recording.getName());
        ((TextView) row.findViewById(R.id.row_details)).setText(DateUtils.formatElapsedTime(recording.getDuration() / 1000) + "  "
                + Formatter.formatShortFileSize(this.context, recording.getSize()));
        row.setActivated(this.selectedItems.get(position));
        View state = row.findViewById(R.id.row_state);
        // Only the player screen has a current row; elsewhere the state view stays hidden.
        boolean current = this.context instanceof PlayerActivity && ((PlayerActivity) this.context).currentIndex == position;
        state.setVisibility(current ? View.VISIBLE : View.GONE);
        state.setSelected(current && ((PlayerActivity) this.context).isPlaying());
        // Reads the adapter position at tap time, so a row that moved since binding reports where
        // it is now. The ringtone control shares this listener, and the view argument tells the
        // two apart.
        View.OnClickListener click = view -> this.listener.onItemClick(view, holder.getAdapterPosition());
        row.setOnClickListener(click);
        row.findViewById(R.id.row_ringtone).setOnClickListener(click);
        row.setOnLongClickListener(view -> this.listener.onItemLongClick(view, holder.getAdapterPosition()));
    }
}
