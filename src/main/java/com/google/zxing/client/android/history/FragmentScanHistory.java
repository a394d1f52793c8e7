/*
 * Shows saved scan history as a list grouped into one section per calendar day, with a per-row
 * popup menu, a favorite toggle, remark editing, single delete and a multi-select delete mode.
 * load() clears the selection state and calls super.load(); loadInBackground supplies the
 * DBManager query, and onLoadEnded casts the result into mListItem and builds a fresh
 * SimpleTimeAdapter from getFormatData. getFormatData packs each entry into a delimited string per
 * day, which the adapter splits back apart to fill the row views. View holders read and write the
 * outer mListItem, selectItems, isEditState and isSelectAll, and map each row back to a list index
 * through scanHistoryItem, so that grouping must follow mListItem order.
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
import com.google.zxing.Result;
import com.google.zxing.client.android.ElaborateActivity;
import com.google.zxing.client.android.fragment.HistoryFragment;
import com.google.zxing.client.android.result.ResultHandler;
import com.google.zxing.client.android.result.ResultHandlerFactory;
import com.google.zxing.client.result.ParsedResultType;
import com.prisario.barcodescan.activity.base.BaseFragment;
import com.prisario.barcodescan.c.HistoryDeleter;
import com.prisario.barcodescan.c.HistoryUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

public final class FragmentScanHistory extends BaseFragment implements View.OnClickListener {


    /**
     * Joins five row fields in this order: timestamp, remarks, type label, icon resource id,
     * scanned text. The split in onBindItemViewHolder is limited to five parts, so the scanned
     * text may itself contain this delimiter.
     */
    public static String SPLIT_CHAR = "prisaRio_Char";
    private RecyclerView recyclerView;
    /**
     * Created lazily by formatDate and formatTime, then reused for every call after that.
     */
    private SimpleDateFormat mDateFormat;
    private SimpleDateFormat mTimeFormat;
    /**
     * Flat list in query order, replaced by each load; the index computed in MyItemViewHolder.bind
     * points into it.
     */
    private List<HistoryItem> mListItem = new ArrayList<>();
    private View createNoneLayout;
    private SimpleTimeAdapter simpleTimeAdapter;
    private HistoryFragment historyFragment;
    /**
     * Items picked in edit mode. Membership goes through contains and remove, so it depends on
     * HistoryItem equality.
     */
    private List<HistoryItem> selectItems = new ArrayList<>();
    public boolean isEditState = false;
    public boolean isSelectAll = false;

    /**
     * Used when the system recreates the page; historyFragment is then resolved in onCreateView.
     */
    public FragmentScanHistory() {
    }

    public FragmentScanHistory(HistoryFragment fragment) {
        this.historyFragment = fragment;
    }

    @SuppressLint("InflateParams")
    private void deleteScanItem(int position) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_delete_new, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bounds are checked when OK is pressed, not when the dialog opens, because
                // the list may be reloaded in between.
                if (position >= 0 && position < mListItem.size()) {
                    DBManager.getInstance().deleteScanHistory(mListItem.get(position));
                    mListItem.remove(position);
                    // Regroups the shortened list. When it becomes empty, getFormatData returns
                    // null and shows the empty layout, and getSectionCount treats null as zero
                    // sections.
                    simpleTimeAdapter.refreshView(getFormatData());

                }
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Picks the row icon from the parsed type; any type not listed gets the text icon. The id is
     * stored as decimal text in the packed row string and parsed back with Integer.parseInt when
     * the row is bound.
     */
    private int getIconID(ParsedResultType type) {
        switch (type) {
            case EMAIL_ADDRESS:
                return R.drawable.ic_email;
            case GEO:
                return R.drawable.ic_history_geo_icon;
            case TEL:
                return R.drawable.ic_tel;
            case SMS:
                return R.drawable.ic_sms;
            case CALENDAR:
                return R.drawable.ic_history_calendar_icon;
            case WIFI:
                return R.drawable.ic_wifi;
            case URI:
                return R.drawable.ic_webslite;
            case ADDRESSBOOK:
                return R.drawable.ic_contacts;
            case PRODUCT:
                return R.drawable.ic_barcode;
            case VIN:
                return R.drawable.ic_history_vin_icon;
            default:
                return R.drawable.ic_text;
        }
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
        // onLoadEnded installs a new LinearLayoutManager again after each load.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        view.findViewById(R.id.history_create_bottom_back).setOnClickListener(this);
        view.findViewById(R.id.history_create_bottom_delete).setOnClickListener(this);
        // Starts the first query; the rows appear only once onLoadEnded runs.
        load();
        return view;
    }

    /**
     * Any nonzero tag becomes 0 and 0 becomes 1. It also drops the edit and select-all flags but
     * leaves selectItems as it is.
     */
    public void changeFavoriteState(HistoryItem item) {
        if (item.getFavoriteTag() == 0) {
            item.setFavoriteTag(1);
        } else {
            item.setFavoriteTag(0);
        }
        DBManager.getInstance().updateScanHistoryFavorite(item);
        isEditState = false;
        isSelectAll = false;
        simpleTimeAdapter.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    public void showMenu(View view, final int position) {
        // Captured when the menu opens. Share, remarks and open act on this item, while delete
        // goes by position and rechecks its bounds.
        final HistoryItem historyItem = mListItem.get(position);
        View menuView = mActivity.getLayoutInflater().inflate(R.layout.history_meun, null);
        TextView shareView = menuView.findViewById(R.id.item_meun_share);
        TextView clearView = menuView.findViewById(R.id.item_meun_clear);
        TextView remarksView = menuView.findViewById(R.id.item_meun_remarks);
        TextView openView = menuView.findViewById(R.id.item_meun_open);

        final PopupWindow menuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menuWindow.setFocusable(true);
        menuWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        menuWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        menuWindow.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] - menuWindow.getWidth() + view.getWidth()), location[1] + view.getHeight() / 2);

        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteScanItem(position);
                menuWindow.dismiss();
            }
        });

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An entry with no result shares an empty string instead of failing.
                HistoryUtils.shareText(mActivity, historyItem.getResult() == null ? "" : historyItem.getResult().getText());
                menuWindow.dismiss();
            }
        });


        remarksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRemarks(mActivity, historyItem);
                menuWindow.dismiss();
            }
        });


        openView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openElaborateActivity(historyItem);
                menuWindow.dismiss();
            }
        });
    }


    /**
     * The field is prefilled with the saved remark, or with the scanned text when there is none.
     * An empty entry is refused with a toast and the dialog stays open. Saving persists the remark
     * and reloads the whole list, which also leaves edit mode.
     */
    public void updateRemarks(Context context, final HistoryItem item) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rename_remarks_new, null);
        final EditText editText = view.findViewById(R.id.dialog_rename_edit);
        editText.setText(TextUtils.isEmpty(item.getRemarks()) ? item.getResult().getText() : item.getRemarks());
        editText.setSelectAllOnFocus(true);
        com.lb.library.KeyboardUtil.showKeyboard(editText, context);
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        view.findViewById(R.id.dialog_button_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editStr = editText.getText().toString();
                if (editStr.isEmpty()) {
                    Toast.makeText(context, R.string.dialog_input_null, Toast.LENGTH_SHORT).show();
                    return;
                }
                item.setRemarks(editStr);
                DBManager.getInstance().updateScanHistoryRemarks(item);
                dialog.dismiss();
                load();
            }
        });
        view.findViewById(R.id.dialog_button_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onLoadEnded(Object o) {
        mListItem = (List<HistoryItem>) o;
        simpleTimeAdapter = new SimpleTimeAdapter(mActivity, getFormatData());
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(simpleTimeAdapter);
        if (mListItem == null || mListItem.size() == 0) {
            createNoneLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            createNoneLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            simpleTimeAdapter.notifyDataSetChanged();
        }
        // The parent's title bar changes only while this page is its current tab, index 0.
        if (historyFragment != null && historyFragment.getCurrentFragmentIndex() == 0) {
            historyFragment.setTitleLayout(mListItem.isEmpty());
        }
    }

    /**
     * Clears the selection first, so select-all replaces any earlier picks and deselect-all leaves
     * nothing picked.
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


    public void clickDelete() {
        // The first call only enters edit mode. In edit mode, a non-empty selection is passed to
        // HistoryDeleter.deleteScanHistory and the state stays as it is. An empty selection
        // leaves edit mode.
        if (isEditState) {
            if (selectItems.size() != 0) {
                HistoryDeleter.deleteScanHistory(mActivity, mListItem, selectItems);
                return;
            }
            isEditState = false;
        } else {
            isEditState = true;
        }
        simpleTimeAdapter.notifyDataSetChanged();
    }


    @Override
    protected Object loadInBackground() {
        return DBManager.getInstance().queryScanHistory();
    }

    @Override
    public void load() {
        selectItems.clear();
        isEditState = false;
        isSelectAll = false;
        super.load();
    }

    /**
     * Opens the detail screen only for entries with scanned text. Only the scan timestamp and the
     * "history" marker go into the intent, not the item itself.
     */
    public void openElaborateActivity(HistoryItem item) {
        if (item != null && item.getResult() != null && item.getResult().getText() != null) {
            Intent intent = new Intent(mActivity, ElaborateActivity.class);
            intent.putExtra("time", item.getResult().getTimestamp());
            intent.putExtra("inteTye", "history");
            startActivity(intent);
        }

    }

    /**
     * The grouping built most recently by getFormatData; bind uses it to turn a section and
     * position back into a list index.
     */
    private ScanHistoryItem scanHistoryItem;

    /**
     * Walks mListItem in order and opens a new day bean each time the yyyy-MM-dd string changes.
     * Only neighbouring items merge, so a day that comes back after another day gets a second
     * section. For example, timestamps on days A, A, B give beans [A: 2 rows] and [B: 1 row].
     */
    public ScanHistoryItem getFormatData() {
        if (mListItem == null || mListItem.size() == 0) {
            createNoneLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return null;
        }
        scanHistoryItem = new ScanHistoryItem();
        String timeStr = "";
        ScanHistoryItem.ItemBean itemBean = null;
        for (int i = 0; i < mListItem.size(); i++) {
            String itemTime = formatDate(mListItem.get(i).getResult().getTimestamp());
            // timeStr starts empty, so the first item always opens a section.
            if (!timeStr.equals(itemTime)) {
                if (itemBean != null) {
                    scanHistoryItem.addData(itemBean);
                }
                timeStr = itemTime;
                itemBean = scanHistoryItem.newItemBean();
            }
            if (itemBean != null) {
                // Overwritten by each row, so the bean keeps its last row's timestamp; any row of
                // the same day formats to the same header.
                itemBean.setDatetime(mListItem.get(i).getResult().getTimestamp());
                itemBean.addData(mListItem.get(i).getResult().getTimestamp() + SPLIT_CHAR + mListItem.get(i).getRemarks() + SPLIT_CHAR + getTypeText(mListItem.get(i).getResult()) + SPLIT_CHAR + getIconID(ResultHandlerFactory.makeResultHandler(mActivity, mListItem.get(i).getResult()).getType()) + SPLIT_CHAR + mListItem.get(i).getResult().getText());
                // A bean is otherwise added only when the next day starts, so the final bean is
                // closed here.
                if (i == (mListItem.size() - 1)) {
                    scanHistoryItem.addData(itemBean);
                }
            }
        }
        return scanHistoryItem;
    }


    /**
     * Serves one section per day bean and one row per packed string in it. Only getSectionCount
     * copes with null data; the other callbacks are reached only when there is at least one
     * section.
     */
    class SimpleTimeAdapter extends SectionedAdapter {
        private ScanHistoryItem historyItems;
        private Context context;

        SimpleTimeAdapter(Context context, ScanHistoryItem historyItems) {
            this.context = context;
            this.historyItems = historyItems;
        }

        @Override
        protected int getItemCountForSection(int section) {
            return historyItems.getData().get(section).getItemArrayList().size();
        }

        @Override
        protected int getSectionCount() {
            return historyItems == null || historyItems.getData() == null ? 0 : historyItems.getData().size();
        }

        /**
         * Gives the yyyy-MM-dd key; the visible header text comes from HistoryUtils.formatDay in
         * onBindSectionHeaderViewHolder.
         */
        @Override
        protected String getSectionHeaderTitle(int section) {
            return formatDate(historyItems.getData().get(section).getDatetime());
        }

        @Override
        protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            View createView = LayoutInflater.from(context).inflate(R.layout.create_list_item, parent, false);
            return new MyItemViewHolder(createView);
        }

        @Override
        protected void onBindItemViewHolder(RecyclerView.ViewHolder holder, int section, int position) {
            ScanHistoryItem.ItemBean itemBean = historyItems.getData().get(section);
            MyItemViewHolder viewHolder = (MyItemViewHolder) holder;
            if (itemBean == null) return;
            viewHolder.mCurrentPosition = position;
            viewHolder.mSection = section;
            String item = itemBean.getItemArrayList().get(position);
            String[] data = item.split(SPLIT_CHAR, 5);
            if (data.length != 0) {
                if (TextUtils.isEmpty(data[1])) {
                    viewHolder.typeText.setText(data[2]);
                } else {
                    viewHolder.typeText.setText(data[1]);
                }
                viewHolder.timeText.setText(formatTime(data[0]));
                viewHolder.contentText.setText(data[4]);
                viewHolder.logoIcon.setImageResource(Integer.parseInt(data[3]));
            }
            // Runs after the text fields are set, so the edit, selection and favorite state
            // matches the current flags.
            viewHolder.bind();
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

        /**
         * Accepts null, which shows zero sections.
         */
        public void refreshView(ScanHistoryItem historyItems) {
            this.historyItems = historyItems;
            notifyDataSetChanged();
        }

        /**
         * bindHead casts the whole item view to TextView, so the head_list_item root must be a
         * TextView.
         */
        class HeadHolder extends SectionHeaderViewHolder {

            public HeadHolder(View view, int id) {
                super(view, id);
            }

            public void bindHead(String text) {
                ((TextView) itemView).setText(text);
            }
        }


        /**
         * Keeps its section, its position in the section, and the flat index and item derived from
         * them, for use in click handling.
         */
        class MyItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            private ImageView logoIcon;
            private ImageView menuIcon;
            private ImageView favoriteIcon;
            private ImageView selectorIcon;
            private TextView typeText;
            private TextView timeText;
            private TextView contentText;
            private int mCurrentPosition;
            private int mSection;
            private int index;
            private HistoryItem item;

            MyItemViewHolder(View itemView) {
                super(itemView);
                logoIcon = itemView.findViewById(R.id.create_item_image);
                favoriteIcon = itemView.findViewById(R.id.item_favorite);
                contentText = itemView.findViewById(R.id.create_title);
                typeText = itemView.findViewById(R.id.create_type);
                timeText = itemView.findViewById(R.id.create_time);
                menuIcon = itemView.findViewById(R.id.item_menu);
                selectorIcon = itemView.findViewById(R.id.item_selector);
                menuIcon.setOnClickListener(this);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                favoriteIcon.setOnClickListener(this);
            }

            void bind() {
                // Map (section, position in section) to the index in the flat history list
                if (scanHistoryItem != null) {
                    // Sums the section sizes up to mSection, then steps back over the rest of that
                    // section. With sizes [3, 2], section 1, position 0: endPosition = 5 and index
                    // = 5 - (2 - 0) = 3.
                    int endPosition = 0;
                    for (int i = 0; i <= mSection; i++) {
                        endPosition = scanHistoryItem.getData().get(i).getItemArrayList().size() + endPosition;
                    }
                    index = endPosition - (scanHistoryItem.getData().get(mSection).getItemArrayList().size() - mCurrentPosition);
                } else {
                    // Without a grouping, the row falls back to the first list item.
                    index = 0;
                }
                item = mListItem.get(index);
                if (isEditState) {
                    favoriteIcon.setVisibility(View.GONE);
                    menuIcon.setVisibility(View.GONE);
                    selectorIcon.setVisibility(View.VISIBLE);
                    selectorIcon.setSelected(selectItems.contains(item));
                    HistoryUtils.playSelectAnimation(selectorIcon);
                } else {
                    favoriteIcon.setVisibility(View.VISIBLE);
                    menuIcon.setVisibility(View.VISIBLE);
                    selectorIcon.setVisibility(View.GONE);
                    favoriteIcon.setSelected(item.getFavoriteTag()!=0);
                }
            }

            @Override
            public void onClick(View v) {
                if (isEditState) {
                    if (selectItems.contains(item)) {
                        selectItems.remove(item);
                    } else {
                        selectItems.add(item);
                    }
                    isSelectAll = (selectItems.size() == mListItem.size());
                    historyFragment.setTitleSelect(isSelectAll);
                    simpleTimeAdapter.notifyDataSetChanged();
                } else if (v == menuIcon) {
                    if (index >= 0 && index < mListItem.size()) {
                        FragmentScanHistory.this.showMenu(v, index);
                    }
                } else if (v == favoriteIcon) {
                    FragmentScanHistory.this.changeFavoriteState(item);
                } else {
                    // Skips opening the detail screen when the fragment is no longer attached to
                    // an activity.
                    if (getActivity() == null) {
                        return;
                    }
                    openElaborateActivity(mListItem.get(index));
                }
            }

            @Override
            public boolean onLongClick(View v) {
                if (isEditState) {
                    return false;
                }
                isEditState = true;
                historyFragment.setTitleDelete(isEditState);
                selectItems.add(item);
                isSelectAll = (selectItems.size() == mListItem.size());
                historyFragment.setTitleSelect(isSelectAll);
                simpleTimeAdapter.notifyDataSetChanged();
                return true;
            }
        }
    }


    /**
     * Parallels getIconID: the same types get their own label, and any other type gets the text
     * label.
     */
    public String getTypeText(Result rawResult) {
        ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(mActivity, rawResult);
        int typeId;
        switch (resultHandler.getType()) {
            case EMAIL_ADDRESS:
                typeId = R.string.main_generator_email;
                break;
            case SMS:
                typeId = R.string.main_generator_sms;
                break;
            case URI:
                typeId = R.string.main_generator_website;
                break;
            case WIFI:
                typeId = R.string.main_generator_wifi;
                break;
            case TEL:
                typeId = R.string.main_generator_tel;
                break;
            case CALENDAR:
                typeId = R.string.main_generator_calendar;
                break;
            case GEO:
                typeId = R.string.main_generator_geo;
                break;
            case ADDRESSBOOK:
                typeId = R.string.main_generator_contacts;
                break;
            case PRODUCT:
                typeId = R.string.barcode;
                break;
            case VIN:
                typeId = R.string.main_generator_vin;
                break;
            default:
                typeId = R.string.main_generator_text;
                break;
        }
        return getString(typeId);
    }

    /**
     * Gives the day key used both for grouping and for section titles, in the default time zone.
     * With mDateFormat reused, calls are expected on one thread.
     */
    public String formatDate(long time) {
        if (mDateFormat == null) {
            mDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        return mDateFormat.format(new Date(time));
    }

    /**
     * Takes the timestamp field from a packed row string, written there from a long, and formats
     * its clock time.
     */
    public String formatTime(String time) {
        if (mTimeFormat == null) {
            mTimeFormat = new SimpleDateFormat("HH:mm:ss");
        }
        return mTimeFormat.format(new Date(Long.parseLong(time)));
    }
}
