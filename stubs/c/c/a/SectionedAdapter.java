// Small replacement for the sectioned RecyclerView adapter library (a header row per section).
package c.c.a;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A header row before each section's rows; adapter positions map to (section, position in section).
 */
public abstract class SectionedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected static final int TYPE_HEADER = 0;
    protected static final int TYPE_ITEM = 1;

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract String getSectionHeaderTitle(int section);

    protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract SectionHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindSectionHeaderViewHolder(SectionHeaderViewHolder holder, int section);

    protected abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position);

    @Override
    public int getItemCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += 1 + getItemCountForSection(s);
        }
        return count;
    }

    /**
     * {section, position in section}; position -1 is the section's header.
     */
    protected int[] getSectionAndPosition(int adapterPosition) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int size = 1 + getItemCountForSection(s);
            if (adapterPosition < start + size) {
                return new int[]{s, adapterPosition - start - 1};
            }
            start += size;
        }
        throw new IndexOutOfBoundsException("position " + adapterPosition);
    }

    @Override
    public int getItemViewType(int position) {
        return getSectionAndPosition(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_HEADER ? onCreateSectionHeaderViewHolder(parent, viewType)
                : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] sectionAndPosition = getSectionAndPosition(position);
        if (sectionAndPosition[1] < 0) {
            onBindSectionHeaderViewHolder((SectionHeaderViewHolder) holder, sectionAndPosition[0]);
        } else {
            onBindItemViewHolder(holder, sectionAndPosition[0], sectionAndPosition[1]);
        }
    }
}
