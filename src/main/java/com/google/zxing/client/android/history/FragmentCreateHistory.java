/*
 * Shows the saved history of generated codes as a list grouped by calendar day, with a row menu
 * for sharing, deleting, adding remarks and reopening an entry. load() clears the selection and
 * edit mode, then hands off to BaseFragment. loadInBackground queries the create history, and
 * onLoadEnded casts its data to the bean list, regroups it with getFormatData and installs a fresh
 * SimpleTimeAdapter. Each row's fields travel as one string joined by SPLIT_CHAR and are split
 * back when bound. The view holders read and change the shared isEditState, isSelectAll and
 * selectItems, which clickDelete and clickSelect also toggle, and each change ends in a full
 * adapter refresh.
 */
package com.google.zxing.client.android.history;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.c.a.SectionHeaderViewHolder;
import c.c.a.SectionedAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.fragment.GeneratorFragment;
import com.google.zxing.client.android.fragment.HistoryFragment;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.prisario.barcodescan.activity.base.BaseFragment;
import com.prisario.barcodescan.activity.generators.GeneratorTypes;
import com.prisario.barcodescan.c.HistoryDeleter;
import com.prisario.barcodescan.c.HistoryUtils;
import com.lb.library.KeyboardUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

/**
 * A page of HistoryFragment that reports title changes back through its setTitle calls.
 * historyFragment may stay null until onCreateView resolves it.
 */
public final class FragmentCreateHistory extends BaseFragment implements OnClickListener {

    private View createNoneLayout;
    private RecyclerView recyclerView;
    private CreateHistoryItem createHistoryItem;
    private SimpleTimeAdapter simpleTimeAdapter;
    /**
     * Source list in query order; bind() maps each row back to an element by its flat index, so
     * the grouping must keep this order.
     */
    private List<CreateHistoryBean> mListItem = new ArrayList<>();
    /**
     * Beans picked in edit mode; membership uses the bean's equals, and the list is passed to
     * HistoryDeleter for deletion.
     */
    private List<CreateHistoryBean> selectItems = new ArrayList<>();
    /**
     * Public flags that the row holders read on every bind; load() resets both.
     */
    public boolean isEditState = false, isSelectAll = false;
    // Separator between the fields of a flattened history row
    public static String SPLIT_CHAR = "Acmeware_Char";
    /**
     * Both formatters are created on first use and then reused.
     */
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mTimeFormat;
    private HistoryFragment historyFragment;

    /**
     * Leaves historyFragment null; onCreateView resolves it from the parent fragment.
     */
    public FragmentCreateHistory() {
    }

    public FragmentCreateHistory(HistoryFragment historyFragment) {
        this.historyFragment = historyFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A page the system restored came through the no-argument constructor; its parent is the
        // HistoryFragment that holds it.
        if (historyFragment == null) {
            historyFragment = (HistoryFragment) getParentFragment();
        }
        View view = inflater.inflate(R.layout.fragment_history_create, container, false);
        createNoneLayout = view.findViewById(R.id.create_layout);
        recyclerView = view.findViewById(R.id.create_recyclerview);
        // This manager is replaced on every onLoadEnded, so it only covers the list before the
        // first load.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        view.findViewById(R.id.history_create_bottom_back).setOnClickListener(this);
        view.findViewById(R.id.history_create_bottom_delete).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, which also drops any edit mode or selection left from before.
        load();
    }

    @Override
    protected void onLoadEnded(Object data) {
        // The loaded data may be null or empty; getFormatData then returns null and the adapter
        // reports zero sections.
        mListItem = (List<CreateHistoryBean>) data;
        // A new adapter is built for every load, so the groups are rebuilt from scratch and the
        // old holders are dropped.
        simpleTimeAdapter = new SimpleTimeAdapter(mActivity, getFormatData());
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(simpleTimeAdapter);
        if (mListItem != null && (mListItem.size() != 0)) {
            createNoneLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            simpleTimeAdapter.notifyDataSetChanged();
        } else {
            createNoneLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

        // The title is updated only while this page is the parent's current page, index 1.
        if (historyFragment != null && historyFragment.getCurrentFragmentIndex() == 1) {
            historyFragment.setTitleLayout(mListItem.isEmpty());
        }
    }

    @Override
    protected Object loadInBackground() {
        return DBManager.getInstance().queryCreateHistory();
    }

    @Override
    public void load() {
        // The selection refers to beans of the list being replaced, so it is cleared before
        // reloading.
        selectItems.clear();
        isEditState = false;
        isSelectAll = false;
        super.load();
    }

    public void clickDelete() {
        // The first press enters edit mode. A second press with nothing selected leaves it; with a
        // selection, deletion is handed to HistoryDeleter.deleteCreateHistory and the list is not
        // refreshed here.
        if (isEditState) {
            if (selectItems.size() == 0) {
                isEditState = false;
            } else {
                HistoryDeleter.deleteCreateHistory(mActivity, mListItem, selectItems);
                return;
            }
        } else {
            isEditState = true;
        }
        simpleTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles select-all: turning it on copies every bean into selectItems, and turning it off
     * leaves the list empty.
     */
    public void clickSelect() {
        selectItems.clear();
        if (isSelectAll) {
            isSelectAll = false;
        } else {
            isSelectAll = true;
            selectItems.addAll(mListItem);
        }
        simpleTimeAdapter.notifyDataSetChanged();
    }



    /**
     * Sections are the day groups from getFormatData, and the items of each section are that day's
     * flattened row strings.
     */
    class SimpleTimeAdapter extends SectionedAdapter {

        private Context context;
        private CreateHistoryItem historyItems;

        SimpleTimeAdapter(Context context, CreateHistoryItem historyItems) {
            this.context = context;
            this.historyItems = historyItems;
        }

        @Override
        protected int getSectionCount() {
            // A null grouping, as returned for an empty history, gives no sections and so no rows.
            return ((historyItems == null) || (historyItems.getData() == null)) ? 0 : historyItems.getData().size();
        }

        @Override
        protected int getItemCountForSection(int section) {
            return historyItems.getData().get(section).getItemArrayList().size();
        }

        @Override
        protected String getSectionHeaderTitle(int section) {
            // Uses the yyyy-MM-dd key, while the bound header text comes from
            // HistoryUtils.formatDay.
            return formatDate(historyItems.getData().get(section).getDatetime());
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.create_list_item, parent, false);
            return new MyItemViewHolder(itemView);
        }

        @Override
        protected SectionHeaderViewHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.head_list_item, parent, false);
            return new HeadHolder(view, R.id.head_title);
        }

        @Override
        protected void onBindSectionHeaderViewHolder(SectionHeaderViewHolder holder, int section) {
            HeadHolder headHolder = (HeadHolder) holder;
            headHolder.bindHead(HistoryUtils.formatDay(mActivity, historyItems.getData().get(section).getDatetime()));
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int section, int position) {
            // Despite the name, this is the whole day group, and position picks a row inside it.
            CreateHistoryItem.ItemBean itemBean = historyItems.getData().get(section);
            MyItemViewHolder holder = (MyItemViewHolder) viewHolder;
            if (itemBean == null) {
                return;
            }
            holder.mCurrentPosition = position;
            holder.mSection = section;
            // The limit of 4 yields date millis, type, content and remarks, and keeps any later
            // separator inside the remarks field.
            String[] items = itemBean.getItemArrayList().get(position).split(SPLIT_CHAR, 4);
            if (items.length != 0) {
                // A non-empty remark replaces the type name as the row's label.
                if (TextUtils.isEmpty(items[3])) {
                    holder.typeText.setText(items[1]);
                } else {
                    holder.typeText.setText(items[3]);
                }
                holder.timeText.setText(formatTime(items[0]));
                // items[0] is the bean's getDateTime value written by getFormatData, so it parses
                // back to epoch milliseconds.
                holder.time = Long.parseLong(items[0]);
                holder.contents = items[2];
                // Looks up the type name in GeneratorFragment.TYPES while bounding the loop by
                // ICON.length, so the two arrays are read as parallel. A match sets the icon and
                // the index and stops the loop; with no match, the last pass falls back to the
                // text label and icon.
                for (int j = 0; j < GeneratorFragment.ICON.length; j++) {
                    if (items[1].equals(GeneratorFragment.TYPES[j])) {
                        holder.logoIcon.setImageResource(GeneratorFragment.ICON[j]);
                        holder.typeIndex = j;
                        break;
                    }
                    if (j == GeneratorFragment.ICON.length - 1) {
                        holder.typeText.setText(mActivity.getString(R.string.main_generator_text));
                        holder.logoIcon.setImageResource(R.drawable.ic_text);
                        // The type index is later handed to the share menu and the encode screen.
                        holder.typeIndex = 3;
                    }
                }
                holder.contentText.setText(HistoryUtils.getContentText(items[2], items[1], true));
            }
            holder.bind();
        }

        /**
         * Swaps in new grouped data and redraws without building a new adapter.
         */
        public void refreshView(CreateHistoryItem historyItems) {
            this.historyItems = historyItems;
            notifyDataSetChanged();
        }

        /**
         * Caches the bound row's section, position, flat index, type index, time and content for
         * the click handlers.
         */
        class MyItemViewHolder extends RecyclerView.ViewHolder implements OnClickListener, OnLongClickListener {
            private ImageView logoIcon, menuIcon, favoriteIcon, selectorIcon;
            private TextView contentText, typeText, timeText;
            private CreateHistoryBean item;
            private int index, typeIndex, mSection, mCurrentPosition;
            private long time;
            private String contents;

            MyItemViewHolder(View itemView) {
                super(itemView);
                logoIcon = itemView.findViewById(R.id.create_item_image);
                contentText = itemView.findViewById(R.id.create_title);
                favoriteIcon = itemView.findViewById(R.id.item_favorite);
                typeText = itemView.findViewById(R.id.create_type);
                timeText = itemView.findViewById(R.id.create_time);
                menuIcon = itemView.findViewById(R.id.item_menu);
                selectorIcon = itemView.findViewById(R.id.item_selector);
                menuIcon.setOnClickListener(this);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                favoriteIcon.setOnClickListener(this);
            }

            /**
             * Requires that getFormatData has filled createHistoryItem from the current mListItem;
             * with it null, every row maps to index 0.
             */
            void bind() {
                // Index of this row in the flat list across all sections
                int position = 0;
                if (createHistoryItem != null) {
                    for (int i = 0; i <= mSection; i++) {
                        position += createHistoryItem.getData().get(i).getItemArrayList().size();
                    }
                    // Subtracts the rows of this section from the current one onward. With section
                    // sizes 3 and 2, row 1 of section 1 gives 5 - (2 - 1) = 4, which is 3 + 1.
                    position -= createHistoryItem.getData().get(mSection).getItemArrayList().size() - mCurrentPosition;
                }
                this.index = position;
                this.item = mListItem.get(index);
                if (isEditState) {
                    favoriteIcon.setVisibility(View.GONE);
                    menuIcon.setVisibility(View.GONE);
                    selectorIcon.setVisibility(View.VISIBLE);
                    // The selector reflects membership in selectItems, so select-all and single
                    // taps show up after a refresh.
                    selectorIcon.setSelected(selectItems.contains(item));
                    HistoryUtils.playSelectAnimation(selectorIcon);
                } else {
                    favoriteIcon.setVisibility(View.VISIBLE);
                    menuIcon.setVisibility(View.VISIBLE);
                    selectorIcon.setVisibility(View.GONE);
                    // A non-zero favorite tag counts as favorite, matching the toggle in
                    // changeFavoriteState.
                    favoriteIcon.setSelected(item.getFavoriteTag() != 0);
                }
            }

            @Override
            public void onClick(View view) {
                // In edit mode a tap anywhere on the row toggles selection, and the menu and
                // favorite icons are hidden anyway.
                if (isEditState) {
                    if (selectItems.contains(item)) {
                        selectItems.remove(item);
                    } else {
                        selectItems.add(item);
                    }
                    // Select-all is derived from the counts, so picking the last unselected row
                    // turns it on and removing one turns it off.
                    isSelectAll = selectItems.size() == mListItem.size();
                    historyFragment.setTitleSelect(isSelectAll);
                    simpleTimeAdapter.notifyDataSetChanged();
                } else {
                    if (view == menuIcon) {
                        // Guards against a stale index after the list has shrunk.
                        if (index >= 0 && index < mListItem.size()) {
                            showMenu(view, index, contents, typeIndex, time);
                        }
                    } else if (view == favoriteIcon) {
                        changeFavoriteState(item);
                    } else {
                        if (getActivity() != null) {
                            openEncodeActivity(contents, typeIndex, time);
                        }
                    }
                }
            }

            @Override
            public boolean onLongClick(View view) {
                // Not consumed while already editing, so a long press there does nothing.
                if (isEditState) {
                    return false;
                }
                // A long press enters edit mode with the pressed row already selected.
                isEditState = true;
                historyFragment.setTitleDelete(true);
                selectItems.add(item);
                isSelectAll = selectItems.size() == mListItem.size();
                historyFragment.setTitleSelect(isSelectAll);
                simpleTimeAdapter.notifyDataSetChanged();
                return true;
            }
        }

        class HeadHolder extends SectionHeaderViewHolder {
            public HeadHolder(View headView, int headTextViewResId) {
                super(headView, headTextViewResId);
            }

            public void bindHead(String text) {
                ((TextView) itemView).setText(text);
            }
        }
    }

    /**
     * Groups neighbouring beans that share a yyyy-MM-dd day, so it relies on the query returning
     * rows ordered by time. For days A, A, B it builds group A with 2 rows and group B with 1.
     * Each group's datetime ends up as that of its last row. On an empty list it also switches to
     * the empty layout and returns null.
     */
    public CreateHistoryItem getFormatData() {
        if (mListItem == null || (mListItem.size() == 0)) {
            createNoneLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return null;
        }
        createHistoryItem = new CreateHistoryItem();
        String currentTime = "";
        CreateHistoryItem.ItemBean itemBean = null;
        for (int i = 0; i < mListItem.size(); i++) {
            String time = formatDate(mListItem.get(i).getDateTime());
            // The starting empty key never equals a formatted date, so the first pass always
            // creates a group and itemBean is never null when rows are added.
            if (!currentTime.equals(time)) {
                currentTime = time;
                if (itemBean != null) {
                    createHistoryItem.addData(itemBean);
                }
                itemBean = createHistoryItem.newItemBean();
            }
            if (itemBean != null) {
                itemBean.setDatetime(mListItem.get(i).getDateTime());
                itemBean.addData(mListItem.get(i).getDateTime() + SPLIT_CHAR
                        + mListItem.get(i).getType() + SPLIT_CHAR
                        + mListItem.get(i).getContent() + SPLIT_CHAR
                        + mListItem.get(i).getRemarks());
                // A group is only added when the next day starts, so the last group must be added
                // after its final row.
                if (i == mListItem.size() - 1) {
                    createHistoryItem.addData(itemBean);
                }
            }
        }
        return createHistoryItem;
    }


    /**
     * Asks for confirmation before deleting one row by its flat index, which is checked again when
     * OK is pressed.
     */
    private void deleteCreateItem(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_delete_new, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position >= 0 && position < mListItem.size()) {
                    // The database delete runs on the shared thread pool, and the list is reloaded
                    // afterwards.
                    com.lb.library.thread.ThreadPool.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            DBManager.getInstance().deleteCreateHistory(mListItem.get(position));
                            load();
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Flips the tag between 0 and 1 on the bean, saves it, and leaves edit mode.
     */
    public void changeFavoriteState(CreateHistoryBean item) {
        if (item.getFavoriteTag() == 0) {
            item.setFavoriteTag(1);
        } else {
            item.setFavoriteTag(0);
        }
        DBManager.getInstance().updateCreateHistoryFavorite(item);
        isEditState = false;
        isSelectAll = false;
        simpleTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Takes epoch milliseconds as text and formats them as a 24-hour time in the device's default
     * time zone; non-numeric text throws NumberFormatException.
     */
    public String formatTime(String date) {
        if (mTimeFormat == null) {
            mTimeFormat = new SimpleDateFormat("HH:mm:ss");
        }
        Date curDate = new Date(Long.parseLong(date));
        return mTimeFormat.format(curDate);
    }

    /**
     * The resulting day string is the grouping key in getFormatData and also the section title.
     */
    public String formatDate(long date) {
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        Date curDate = new Date(date);
        return mDateFormat.format(curDate);
    }

    @SuppressLint("InflateParams")
    public void showMenu(final View v, final int position, final String contents, final int type, final long time) {
        final CreateHistoryBean createItem = mListItem.get(position);
        final View view = mActivity.getLayoutInflater().inflate(R.layout.history_meun, null);
        final TextView shareView = view.findViewById(R.id.item_meun_share);
        final TextView clearView = view.findViewById(R.id.item_meun_clear);
        final TextView remarksView = view.findViewById(R.id.item_meun_remarks);
        final TextView openView = view.findViewById(R.id.item_meun_open);
        final PopupWindow menuWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuWindow.setOutsideTouchable(true);
        // Filled with the anchor's on-screen x and y.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        menuWindow.showAsDropDown(v);
        menuWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - menuWindow.getWidth() + v.getWidth(),
                location[1] + v.getHeight() / 2);

        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteCreateItem(position);
                menuWindow.dismiss();
            }
        });
        shareView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // For type index 14 the content must hold exactly two lines, which are joined into
                // a search URI; any other line count shares an empty string.
                if (type == 14) {
                    String[] parts = contents.split("\\n");
                    String playlist = parts.length == 2 ? "spotify:search:" + parts[0] + ";" + parts[1] : "";
                    HistoryUtils.shareText(mActivity, playlist);
                } else if (type == 15) {
                    // For types 15 and 11 the raw content is put after a fixed URI prefix.
                    String viber = "viber://add?number=" + contents;
                    HistoryUtils.shareText(mActivity, viber);
                } else if (type == 8) {
                    // The prefix is added only when the content does not already contain it.
                    String paypal = contents.contains("https://www.paypal.me/") ? contents : "https://www.paypal.me/" + contents;
                    HistoryUtils.shareText(mActivity, paypal);
                } else if (type == 11) {
                    String whatsapp = "whatsapp://send?phone=" + contents;
                    HistoryUtils.shareText(mActivity, whatsapp);
                } else {
                    HistoryUtils.shareText(mActivity, contents);
                }
                menuWindow.dismiss();
            }
        });
        remarksView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                updateRemarks(mActivity, createItem);
                menuWindow.dismiss();
            }
        });
        openView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                openEncodeActivity(contents, type, time);
                menuWindow.dismiss();
            }
        });
    }

    /**
     * Always encodes as QR_CODE, and setPackage limits the intent to this app's own package.
     */
    public void openEncodeActivity(String contents, int type, long time) {
        if (getActivity() != null) {
            Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
            intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
            intent.putExtra("ENCODE_DATA", contents);
            intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
            // The type name travels as ENCODE_SHOW_TITLE, while the time and the history flag
            // mark the screen as opened from history.
            intent.putExtra("ENCODE_SHOW_TITLE", GeneratorTypes.typeFromIndex(type).toString());
            intent.putExtra("INTENT_FLAG_TIME", time);
            intent.putExtra("INTENT_FLAG_IS_HISTORY", true);
            intent.setPackage(getActivity().getPackageName());
            startActivity(intent);
        }
    }

    /**
     * Edits the remark of one bean in a dialog that opens with the current remark selected.
     */
    public void updateRemarks(final Context context, final CreateHistoryBean createItem) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rename_remarks_new, null);
        final EditText editText = view.findViewById(R.id.dialog_rename_edit);
        editText.setText(createItem.getRemarks());
        editText.setSelectAllOnFocus(true);
        KeyboardUtil.showKeyboard(editText, context);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                String remarks = editText.getText().toString();
                // Empty input is refused with a toast, and the dialog stays open.
                if (remarks.isEmpty()) {
                    Toast.makeText(context, R.string.dialog_input_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                createItem.setRemarks(remarks);
                DBManager.getInstance().updateCreateHistoryRemarks(createItem);
                dialog.dismiss();
                // Reload is needed because the row strings embed the old remark, which decides the
                // row label.
                load();
            }
        });
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
