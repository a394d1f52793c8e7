/*
 * Base RecyclerView adapter for history lists that mixes section header rows with history item
 * rows in one list. Each entry's getMode picks its row type: 0 means a header bound here from
 * HeadHistoryBean, and any other value means an item whose binding is left to the subclass's
 * itemBind. The adapter is either in default or edit state, and each ItemViewHolder reads that
 * state to show the menu and favorite icons or the selection checkbox. Taps on any part of an item
 * row go to one OnItemClickListener with the row's adapter position.
 */
package com.google.zxing.client.android.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.zxing.client.android.history.entity.HeadHistoryBean;
import com.google.zxing.client.android.history.entity.HistoryBean;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

public abstract class AbstractHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * STATE_EDIT is 1; isEditState compares only against it, so any value other than 1 behaves as
     * the default state.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_EDIT = STATE_DEFAULT + 1;

    protected Context mContext;
    public AbstractHistoryAdapter(Context context){
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    protected LayoutInflater inflater;
    protected int state = STATE_DEFAULT;
    /**
     * Called by onBindViewHolder for every non-header row with that row's entry; the holder passed
     * in is an ItemViewHolder.
     */
    protected abstract void itemBind(RecyclerView.ViewHolder holder, HistoryBean historyBean, int position);

    public void setFavoriteIcon(int position){

    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public AppCompatImageView logoView;
        public TextView contentView;
        public TextView typeView;
        public AppCompatImageView favoriteIconView;

        /**
         * In edit state the menu button is hidden, and in default state it is shown.
         */
        public void setMenuView() {
            if (isEditState()) {
                menuView.setVisibility(View.GONE);
            } else {
                menuView.setVisibility(View.VISIBLE);
            }
        }

        /**
         * The menu, favorite icon, selector and whole row all share this holder's onClick, so the
         * listener tells them apart by the View it receives.
         */
        public ItemViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.create_item_image);
            contentView = itemView.findViewById(R.id.create_title);
            typeView = itemView.findViewById(R.id.create_type);
            favoriteIconView = itemView.findViewById(R.id.item_favorite);
            menuView = itemView.findViewById(R.id.item_menu);
            selectorView = itemView.findViewById(R.id.item_choose);
            menuView.setOnClickListener(this);

            favoriteIconView.setOnClickListener(this);
            selectorView.setOnClickListener(this);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public AppCompatImageView menuView;
        public AppCompatImageView selectorView;

        /**
         * The checkbox is visible only in edit state, where it shows the row's selection; in
         * default state it is hidden and the selection value is ignored.
         */
        public void setSelector(boolean selected) {
            if (isEditState()) {
                selectorView.setVisibility(View.VISIBLE);
                selectorView.setSelected(selected);
            } else {
                selectorView.setVisibility(View.GONE);
            }

        }

        /**
         * The reverse of setSelector: hidden while editing, and in default state shown with its
         * selected state set from the favorite flag.
         */
        public void setFavoriteIcon(boolean selected) {
            if (isEditState()) {
                favoriteIconView.setVisibility(View.GONE);
            } else {
                favoriteIconView.setVisibility(View.VISIBLE);
                favoriteIconView.setSelected(selected);
            }

        }


        public void setContent(String content) {
            contentView.setText(content);
        }

        public void setLogoView(int resId) {
            // Loads the drawable through Glide, showing ic_text until it is ready.
            Glide.with(mContext).load(resId)
                    .placeholder(R.drawable.ic_text)
                    .into(logoView);

        }

        public void setType(int resId) {
            typeView.setText(resId);
        }
        public void setType(String str) {
            typeView.setText(str);
        }


        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        /**
         * Returns true to consume the long press only when a listener is set; otherwise false lets
         * the press carry on as usual.
         */
        @Override
        public boolean onLongClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemLongClick(getAdapterPosition());
                return true;
            }
            return false;
        }
    }


    /**
     * Setting the state it already has does nothing; a real change redraws every row so menus,
     * favorites and selectors switch together.
     */
    public void setState(int state) {
        if (this.state == state) {
            return;
        }
        this.state = state;
        notifyDataSetChanged();
    }

    public int getState() {
        return state;
    }

    public boolean isEditState() {
        return state == STATE_EDIT;
    }

    class HeadViewHolder extends RecyclerView.ViewHolder {

        TextView head;

        public HeadViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.head_title);
        }

        /**
         * Requires the entry at this position to be a HeadHistoryBean; any other mode-0 entry
         * fails on the cast.
         */
        public void bind(int position) {
            HeadHistoryBean bean = (HeadHistoryBean) mShowList.get(position);
            head.setText(bean.getHeadText());
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType comes from getItemViewType, that is from the entry's getMode.
        RecyclerView.ViewHolder holder = null;
        // view type 0 is a section header, everything else is a history item
        if(viewType == 0){
            View view = inflater.inflate(R.layout.history_head_item, parent, false);
            holder = new HeadViewHolder(view);
        }else{
            View view = inflater.inflate(R.layout.history_create_item, parent, false);
            holder = new ItemViewHolder(view);

        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound or typed.
        return mShowList == null ? 0 : mShowList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Headers are bound here; every other row is left to the subclass.
        if (holder instanceof HeadViewHolder) {
            ((HeadViewHolder) holder).bind(position);
        } else {
            itemBind(holder, mShowList.get(position), position);
        }
    }

    /**
     * Returns the entry's mode as the view type, which onCreateViewHolder maps to a header for 0
     * or an item otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        return mShowList == null ? 0 : mShowList.get(
                position).getMode();
    }

    List<HistoryBean> mShowList = new ArrayList<>();

    /**
     * Keeps the caller's list itself, so delete and revise change that same list, then redraws all
     * rows.
     */
    public void setShowData(List<HistoryBean> data) {
        mShowList = data;
        notifyDataSetChanged();
    }

    /**
     * Changes the list without notifying the adapter; the caller must notify it for the screen to
     * update.
     */
    public void delete(int i) {
        mShowList.remove(i);
    }

    /**
     * Replaces the entry at position in place, keeping list order and size, and likewise sends no
     * change notice.
     */
    public void revise(HistoryBean i, int position) {
        mShowList.remove(position);
        mShowList.add(position, i);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    OnItemClickListener onItemClickListener;

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    /**
     * onItemClick gets the tapped view and position; onItemLongClick gets only the position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(int position);
    }
}
