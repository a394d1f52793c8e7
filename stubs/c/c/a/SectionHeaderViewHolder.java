// Small replacement for the sectioned RecyclerView adapter library (a header row per section).
package c.c.a;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Section header holder: the header view and the TextView inside it with the given id.
 */
public class SectionHeaderViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;

    public SectionHeaderViewHolder(View itemView, int titleViewId) {
        super(itemView);
        titleView = itemView.findViewById(titleViewId);
    }
}
