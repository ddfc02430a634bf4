/*
 * Runs the multi-select bar of HistoryActivity, which offers delete and share. Share gathers the
 * paths of the selected rows, hands them to the activity and closes the bar. Closing the bar by
 * any route clears the adapter's selection and the activity's action-mode reference.
 */
package com.drasator.ringtonemaker.activities;

import android.util.SparseBooleanArray;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.view.ActionMode;

import com.drasator.ringtonemaker.R;

import java.util.ArrayList;
import java.util.List;

class HistoryActionModeCallback implements ActionMode.Callback {
    final HistoryActivity activity;

    HistoryActionModeCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_history_action, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            // Delete leaves it to the activity whether the bar closes.
            this.activity.deleteSelected();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            SparseBooleanArray selectedItems = this.activity.adapter.getSelectedItems();
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < selectedItems.size(); i++) {
                // Each key of the selection array is a row position, used here to index the
                // activity's recordings.
                paths.add(this.activity.recordings.get(selectedItems.keyAt(i)).getPath());
            }
            this.activity.shareFiles(paths);
            // Finishing leads to onDestroyActionMode, which clears the selection after the paths
            // are read.
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Also runs on the back key or the close button, so the selection never outlives the bar.
        this.activity.adapter.clearSelection();
        this.activity.clearActionMode();
    }
}
