package com.ringtone.common.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drasator.ringtonemaker.R;
import com.drasator.ringtonemaker.activities.PlayerActivity;
import com.ringtone.common.model.Recording;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of recordings with name, duration and size, a ringtone control and a selection. In the
 * player, the row at its currentIndex shows whether it is playing.
 */
public class RecordingAdapter extends RecyclerView.Adapter<RecordingAdapter.ViewHolder> {

    /**
     * Gets the tapped view (the row, or its ringtone control) and the row's position.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);

        boolean onItemLongClick(View view, int position);
    }

    /**
     * Rows other than recordings (none are added: there are no ad rows).
     */
    public final List<Object> extraItems = new ArrayList<>();
    private final Context context;
    private final ItemClickListener listener;
    private final SparseBooleanArray selectedItems = new SparseBooleanArray();
    private List<Recording> recordings;

    public RecordingAdapter(Context context, List<Recording> recordings, ItemClickListener listener) {
        this.context = context;
        this.recordings = recordings;
        this.listener = listener;
    }

    public void setItems(List<Recording> recordings) {
        this.recordings = recordings;
    }

    @Override
    public int getItemCount() {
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

    public SparseBooleanArray getSelectedItems() {
        return this.selectedItems;
    }

    public int getSelectedCount() {
        return this.selectedItems.size();
    }

    public void clearSelection() {
        this.selectedItems.clear();
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_recording, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Recording recording = this.recordings.get(position);
        holder.name.setText(recording.getName());
        holder.details.setText(DateUtils.formatElapsedTime(recording.getDuration() / 1000) + "  "
                + Formatter.formatShortFileSize(this.context, recording.getSize()));
        holder.itemView.setActivated(this.selectedItems.get(position));
        if (this.context instanceof PlayerActivity && ((PlayerActivity) this.context).currentIndex == position) {
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setSelected(((PlayerActivity) this.context).isPlaying());
        } else {
            holder.state.setVisibility(View.GONE);
        }
        View.OnClickListener click = view -> this.listener.onItemClick(view, holder.getAdapterPosition());
        holder.itemView.setOnClickListener(click);
        holder.ringtone.setOnClickListener(click);
        holder.itemView.setOnLongClickListener(view -> this.listener.onItemLongClick(view, holder.getAdapterPosition()));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView details;
        final ImageView state;
        final ImageView ringtone;

        ViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.row_name);
            this.details = itemView.findViewById(R.id.row_details);
            this.state = itemView.findViewById(R.id.row_state);
            this.ringtone = itemView.findViewById(R.id.row_ringtone);
        }
    }
}
