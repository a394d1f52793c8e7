/*
 * Builds a MECARD text for the user's own card from name, phone, email, address, organization and
 * note inputs plus a birthday picked in a date dialog. Name, phone and email can also be filled
 * from a picked contact. initView looks up the inputs, sets their hints, and wires the contact
 * button and the birthday row to onClick. It ends by calling initBirthday, which must run before
 * any click or buildText because both read birthday and dateFormat. The contact flow checks
 * permissions under request code 0, opens the picker under request code 1, and copies the result
 * in onActivityResult.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.util.ContactUtils;
import com.prisario.barcodescan.view.GeneratorEditText;
import com.prisario.barcodescan.view.MyEditText;
import com.lb.library.permission.PermissionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import tool.qr.scanner.barcode.scanner.R;

public class MyCardGenerator extends BaseGeneratorFragment implements View.OnClickListener {
    private GeneratorEditText nameInput;
    private GeneratorEditText phoneInput;
    private GeneratorEditText emailInput;
    private GeneratorEditText addressInput;
    private GeneratorEditText organizationInput;
    private MyEditText noteInput;
    private TextView birthdayView;
    /**
     * Holds the full chosen date. It is created as the current date in initBirthday and changed
     * only in onDateSet.
     */
    private Calendar birthday;
    /**
     * Month-day pattern used only for the on-screen birthday. The MECARD text uses a separate
     * year-month-day pattern.
     */
    private SimpleDateFormat dateFormat;

    /**
     * The birthday starts as today. The view shows month and day only, such as 03-07, while
     * buildText uses the full date held in birthday.
     */
    private void initBirthday() {
        birthday = Calendar.getInstance();
        dateFormat = new SimpleDateFormat("MM-dd");
        birthdayView.setText(dateFormat.format(birthday.getTime()));
    }

    @Override
    protected String getInputText() {
        // Returns the first non-empty field in the order name, phone, email, address,
        // organization, note, or an empty string when all six are empty. With only the
        // organization filled, the organization text is returned.
        if (!TextUtils.isEmpty(nameInput.getText())) {
            return nameInput.getText();
        }
        if (!TextUtils.isEmpty(phoneInput.getText())) {
            return phoneInput.getText();
        }
        if (!TextUtils.isEmpty(emailInput.getText())) {
            return emailInput.getText();
        }
        if (!TextUtils.isEmpty(addressInput.getText())) {
            return addressInput.getText();
        }
        if (!TextUtils.isEmpty(organizationInput.getText())) {
            return organizationInput.getText();
        }
        if (!TextUtils.isEmpty(noteInput.getText())) {
            return noteInput.getText();
        }
        return "";
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_my_card;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_my_card;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_mycard;
    }

    @Override
    protected String buildText() {
        String name = nameInput.getText();
        String phone = phoneInput.getText();
        String email = emailInput.getText();
        String address = addressInput.getText();
        String organization = organizationInput.getText();
        String note = noteInput.getText();

        // Only the name is required; every other field may be empty.
        if (GeneratorUtils.isEmpty(name)) {
            showToast(R.string.name_input_empty);
            return null;
        }

        // All seven fields always appear, each followed by a semicolon and a newline. An empty
        // phone yields the line TEL:; and the text ends with a lone semicolon line. BDAY always
        // carries eight digits: year, then month, then day. If no date was picked, it holds the
        // date that initBirthday captured.
        return "MECARD:\nN:" + name +
                ";\nTEL:" + phone +
                ";\nEMAIL:" + email +
                ";\nADR:" + address +
                ";\nBDAY:" + new SimpleDateFormat("yyyyMMdd").format(birthday.getTime()) +
                ";\nORG:" + organization +
                ";\nNOTE:" + note + ";\n;";
    }

    /**
     * Request code 1 must match the check in onActivityResult.
     */
    public void pickContact() {
        startActivityForResult(new Intent(
                        Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                1);
    }

    @Override
    protected void initView(View view) {
        // The please_input prefix goes only on the note hint; the other hints show the bare field
        // name.
        String pleaseInput = this.getResources().getString(R.string.please_input) + " ";
        String name = this.getResources().getString(R.string.name);
        String phone = this.getResources().getString(R.string.phone_number);
        String email = this.getResources().getString(R.string.email);
        String address = this.getResources().getString(R.string.address);
        String organization = this.getResources().getString(R.string.organization);
        String note = this.getResources().getString(R.string.note);

        nameInput = view.findViewById(R.id.mycard_name);
        nameInput.setHint(name);
        phoneInput = view.findViewById(R.id.mycard_telephone);
        phoneInput.setHint(phone);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        emailInput = view.findViewById(R.id.mycard_email);
        emailInput.setHint(email);
        addressInput = view.findViewById(R.id.mycard_address);
        addressInput.setHint(address);
        organizationInput = view.findViewById(R.id.mycard_institutions);
        organizationInput.setHint(organization);
        noteInput = view.findViewById(R.id.mycard_note);
        noteInput.setHint(pleaseInput + note);
        birthdayView = view.findViewById(R.id.birthday);
        view.findViewById(R.id.birthday_layout).setOnClickListener(this);
        addContactButton.setVisibility(View.VISIBLE);
        addContactButton.setOnClickListener(this);
        nameInput.getEditText().addTextChangedListener(this);
        phoneInput.getEditText().addTextChangedListener(this);
        emailInput.getEditText().addTextChangedListener(this);
        addressInput.getEditText().addTextChangedListener(this);
        organizationInput.getEditText().addTextChangedListener(this);

        editTexts.add(nameInput.getEditText());
        editTexts.add(phoneInput.getEditText());
        editTexts.add(emailInput.getEditText());
        editTexts.add(addressInput.getEditText());
        editTexts.add(organizationInput.getEditText());
        // Called last, so birthdayView has already been found when initBirthday sets its text.
        initBirthday();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                String[] user = ContactUtils.readContact(mActivity, data.getData());
                // A contact without a name only shows a toast. Otherwise phone and email are
                // replaced by the picked values, or cleared when the contact lacks them. Address,
                // organization, note and birthday are never touched here.
                if (TextUtils.isEmpty(user[0])) {
                    showToast(R.string.select_email_is_null_tips);
                } else {
                    nameInput.setEditText(user[0]);
                    if (TextUtils.isEmpty(user[1]))
                        phoneInput.setEditText("");
                    else
                        phoneInput.setEditText(user[1]);
                    if (TextUtils.isEmpty(user[2]))
                        emailInput.setEditText("");
                    else
                        emailInput.setEditText(user[2]);
                }
            } else
                showToast(R.string.select_email_is_null_tips);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // When ensurePermissions returns true the picker opens at once. Otherwise the
                // request code 0 result handled in onRequestPermissionsResult opens it after a
                // grant.
                if (ensurePermissions(contactPermissions, 0)) {
                    pickContact();
                }
                break;
            case R.id.birthday_layout:
            case R.id.birthday:
                // The dialog opens on the date currently stored in birthday.
                new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // month is zero-based, as Calendar expects, so it passes straight through.
                        // The same birthday feeds BDAY in buildText.
                        birthday.set(year, month, dayOfMonth);
                        birthdayView.setText(dateFormat.format(birthday.getTime()));
                    }
                }, birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, or permissions still missing, leaves the screen unchanged.
        if (requestCode == 0 && PermissionManager.hasPermissions(mActivity, contactPermissions)) {
            pickContact();
        }
    }
}
