/*
 * Builds a calendar event form and turns it into VEVENT text for the QR code. initData starts the
 * event at the next half hour and ends it one hour later. Tapping the start or end row opens a
 * date picker and then, unless the event is all day, a time picker. pickTarget records which
 * endpoint those pickers edit. refreshTimes keeps the start no later than the end and redraws both
 * labels in the current display format.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.GeneratorEditText;
import com.prisario.barcodescan.view.MyEditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tool.qr.scanner.barcode.scanner.R;

public class CalendarFragment extends BaseGeneratorFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private GeneratorEditText titleEdit;
    private GeneratorEditText addressEdit;
    private TextView startView;
    private TextView endView;
    private MyEditText descriptionEdit;
    private CheckBox allDayBox;
    private SimpleDateFormat currentFormat;
    /**
     * Display-only formats for the two time labels. The all-day checkbox switches between them.
     */
    private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
    private final SimpleDateFormat dateOnlyFormat = new SimpleDateFormat("MM-dd");
    private Calendar startTime;
    private Calendar endTime;
    /**
     * 0 means the pickers edit startTime, and 1 means they edit endTime.
     */
    private int pickTarget = 0;

    private void showDatePicker(Calendar calendar) {
        DatePickerDialog picker = new DatePickerDialog(mActivity, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        picker.show();
    }

    /**
     * When the start passes the end, the endpoint that was not just edited moves to one hour from
     * the one that was. Example: end at 14:00 with the start changed to 15:00 makes the end 16:00.
     */
    private void refreshTimes() {
        if (startTime.getTimeInMillis() > endTime.getTimeInMillis()) {
            if (pickTarget == 0) {
                endTime.setTime(startTime.getTime());
                endTime.add(Calendar.HOUR, 1);
            } else if (pickTarget == 1) {
                startTime.setTime(endTime.getTime());
                startTime.add(Calendar.HOUR, -1);
            }
        }
        startView.setText(currentFormat.format(startTime.getTime()));
        endView.setText(currentFormat.format(endTime.getTime()));
    }

    /**
     * Rounds the current time up to the next half hour: 10:10 becomes 10:30, 10:45 becomes 11:00
     * and 10:00 stays. Seconds and milliseconds are left as they are.
     */
    private void initData() {
        currentFormat = dateTimeFormat;
        startTime = Calendar.getInstance();
        int minutes = startTime.get(Calendar.MINUTE);
        if (minutes > 0 && minutes <= 30) {
            startTime.add(Calendar.MINUTE, 30-minutes);
        } else if (minutes > 30) {
            startTime.add(Calendar.MINUTE, 60-minutes);
        }
        endTime = Calendar.getInstance();
        endTime.setTime(startTime.getTime());
        endTime.add(Calendar.HOUR, 1);
        refreshTimes();
    }

    /**
     * Opens on the chosen endpoint's current time in 24-hour mode.
     */
    private void showTimePicker() {
        Calendar calendar = null;
        if (pickTarget == 0) {
            calendar = startTime;
        } else if (pickTarget == 1) {
            calendar = endTime;
        }
        if (calendar != null) {
            TimePickerDialog picker = new TimePickerDialog(mActivity, this, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
            picker.show();
        }
    }

    @Override
    protected String getInputText() {
        if (!TextUtils.isEmpty(titleEdit.getText())) {
            return titleEdit.getText();
        } else if (!TextUtils.isEmpty(addressEdit.getText())) {
            return addressEdit.getText();
        } else {
            String description = descriptionEdit.getText();
            if (!TextUtils.isEmpty(description)) {
                return GeneratorUtils.normalize(description);
            } else {
                return "";
            }

        }
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_calendar;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_calendar;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_calendar;
    }

    @Override
    protected String buildText() {
        String title = titleEdit.getText();
        String address = addressEdit.getText();
        String description = descriptionEdit.getText();
        if (GeneratorUtils.isBlank(title) && GeneratorUtils.isBlank(address) && GeneratorUtils.isBlank(description)) {
            showToast(R.string.text_input_empty);
            return null;
        }

        if (!GeneratorUtils.isBlank(description)) {
            description = GeneratorUtils.normalize(description);
        } else {
            description = "";
        }

        SimpleDateFormat dateFormat;
        // All-day events use date-only stamps such as 20240105. Timed events use a form such as
        // 20240105T143000. Both are formatted in the device's default time zone.
        if (allDayBox.isChecked()) {
            dateFormat = new SimpleDateFormat("yyyyMMdd");
        } else {
            dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
        }
        StringBuilder sb = new StringBuilder();
        sb.append("BEGIN:VEVENT\n");
        sb.append("SUMMARY:").append(title).append("\n");
        sb.append("LOCATION:").append(address).append("\n");
        sb.append("DTSTART:").append(dateFormat.format(startTime.getTime())).append("\n");
        sb.append("DTEND:").append(dateFormat.format(endTime.getTime())).append("\n");
        sb.append("DESCRIPTION:").append(description).append("\n");
        sb.append("END:VEVENT");

        return sb.toString();
    }

    @Override
    protected void initView(View root) {
        String title = getResources().getString(R.string.title);
        String address = getResources().getString(R.string.location);

        titleEdit = root.findViewById(R.id.calendar_title);
        titleEdit.setHint(title);
        addressEdit = root.findViewById(R.id.calendar_address);
        addressEdit.setHint(address);
        startView = root.findViewById(R.id.start);
        endView = root.findViewById(R.id.end);
        descriptionEdit = root.findViewById(R.id.description);
        descriptionEdit.setHint(R.string.common_tips);
        allDayBox = root.findViewById(R.id.all_day);
        allDayBox.setOnClickListener(this);
        root.findViewById(R.id.start_layout).setOnClickListener(this);
        root.findViewById(R.id.end_layout).setOnClickListener(this);
        titleEdit.getEditText().addTextChangedListener(this);
        addressEdit.getEditText().addTextChangedListener(this);
        // Only the title and address feed the empty-state check. Text typed only in the
        // description leaves the create controls disabled.
        editTexts.add(titleEdit.getEditText());
        editTexts.add(addressEdit.getEditText());
        // Must come after the label views are bound, because refreshTimes writes to them.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_day:
                currentFormat = allDayBox.isChecked() ? dateOnlyFormat : dateTimeFormat;
                refreshTimes();
                break;
            case R.id.start_layout:
                pickTarget = 0;
                showDatePicker(startTime);
                break;
            case R.id.end_layout:
                pickTarget = 1;
                showDatePicker(endTime);
                break;
        }
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        if (pickTarget == 0) {
            startTime.set(year, month, dayOfMonth);
        } else if (pickTarget == 1) {
            endTime.set(year, month, dayOfMonth);
        }
        refreshTimes();
        if (!allDayBox.isChecked()) {
            showTimePicker();
        }
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        if (pickTarget == 0) {
            startTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            startTime.set(Calendar.MINUTE, minute);
        } else if (pickTarget == 1) {
            endTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
            endTime.set(Calendar.MINUTE, minute);
        }
        refreshTimes();
    }
}
