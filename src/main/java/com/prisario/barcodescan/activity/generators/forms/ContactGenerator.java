/*
 * Builds a vCard 3.0 text from name, phone and email inputs, and can fill those inputs from a
 * contact chosen in the system contacts picker. initView shows three inputs of the shared base
 * layout and the contact button, and registers the fragment as text watcher on each input.
 * Pressing the button checks contactPermissions under request code 0. The picker itself runs under
 * request code 1, and onActivityResult copies the returned contact into the inputs. buildText
 * reads the inputs each time it is called, so picked and typed values are handled alike.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.util.ContactUtils;
import com.prisario.barcodescan.view.GeneratorEditText;
import com.lb.library.permission.PermissionManager;

import tool.qr.scanner.barcode.scanner.R;

public class ContactGenerator extends BaseGeneratorFragment implements View.OnClickListener {
    private GeneratorEditText nameInput;
    private GeneratorEditText phoneInput;
    private GeneratorEditText emailInput;

    @Override
    protected String getInputText() {
        return nameInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_contacts;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_contacts;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base;
    }

    @Override
    protected String buildText() {
        String name = nameInput.getText();
        String phone = phoneInput.getText();
        String email = emailInput.getText();
        // The name is the only required field. Without it a toast is shown and null is returned
        // instead of text.
        if (GeneratorUtils.isEmpty(name)) {
            showToast(R.string.enter_content_one);
            return null;
        }
        String result = "BEGIN:VCARD\nVERSION:3.0\nN:" + name;
        if (!GeneratorUtils.isEmpty(phone))
            result += "\nTEL:" + phone;
        if (!GeneratorUtils.isEmpty(email))
            result += "\nEMAIL:" + email;
        result += "\nEND:VCARD";
        return result;
    }


    /**
     * Request code 1 here must match the check in onActivityResult.
     */
    public void pickContact() {
        startActivityForResult(new Intent(
                        Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI),
                1);
    }

    @Override
    protected void initView(View view) {
        nameInput = view.findViewById(R.id.input_1);
        phoneInput = view.findViewById(R.id.input_2);
        emailInput = view.findViewById(R.id.input_3);
        nameInput.setVisibility(View.VISIBLE);
        phoneInput.setVisibility(View.VISIBLE);
        phoneInput.setInputType(InputType.TYPE_CLASS_PHONE);
        emailInput.setVisibility(View.VISIBLE);
        nameInput.setHint(getStringById(R.string.main_tip_name));
        phoneInput.setHint(getStringById(R.string.main_tip_phone));
        emailInput.setHint(getStringById(R.string.main_tip_email));
        addContactButton.setVisibility(View.VISIBLE);
        addContactButton.setOnClickListener(this);
        nameInput.getEditText().addTextChangedListener(this);
        phoneInput.getEditText().addTextChangedListener(this);
        emailInput.getEditText().addTextChangedListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Index 0 of the array from readContact is used as the name, 1 as the phone and 2 as the
        // email. A contact with no name only shows a toast and leaves all three inputs as they
        // were. A missing phone or email clears that input rather than keeping its old text.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                String[] user = ContactUtils.readContact(mActivity, data.getData());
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
        if (v == addContactButton) {
            // If ensurePermissions returns true the picker opens at once. Otherwise the request
            // code 0 result reaches onRequestPermissionsResult, which opens the picker once the
            // permissions are held.
            if (ensurePermissions(contactPermissions, 0)) {
                pickContact();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0 && PermissionManager.hasPermissions(mActivity, contactPermissions)) {
            pickContact();
        }
    }
}
