// Small replacement for the sectioned RecyclerView adapter library (c.c.a, kept under the name its callers use).
package c.c.a;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Section header holder: the header view and the TextView inside it with the given id.
 */
public class a_2 extends RecyclerView.ViewHolder {
    public TextView titleView;

    public a_2(View itemView, int titleViewId) {
        super(itemView);
        titleView = itemView.findViewById(titleViewId);
    }
}
