/*
 * Provides the shared shell for every generator form. onCreateView inflates a common frame, reads
 * the type name and index from the arguments, inserts the subclass layout and calls the subclass
 * initView. Subclasses register their fields in editTexts and use this class as their text
 * watcher. afterTextChanged reports the empty state to the host's listener. Submitting calls the
 * subclass buildText and hands the result to encodeAndSave, which opens the encode screen and
 * records a create-history entry. A global layout listener measures the soft keyboard and resizes
 * a spacer view so the form stays above it.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.google.zxing.client.android.util.PermissionUtil;
import com.prisario.barcodescan.activity.base.BaseFragment;
import com.prisario.barcodescan.activity.generators.GeneratorTypes;
import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.util.ContactUtils;
import com.lb.library.KeyboardUtil;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.permission.PermissionManager;
import com.lb.library.permission.PermissionRequest;

import java.util.ArrayList;
import java.util.List;

import tool.qr.scanner.barcode.scanner.R;

public abstract class BaseGeneratorFragment extends BaseFragment implements ViewTreeObserver.OnGlobalLayoutListener, View.OnClickListener, TextWatcher {
    public static final String[] contactPermissions = new String[]{Manifest.permission.READ_CONTACTS};

    /**
     * Taken from the "key_type_index" argument. It only sets the title shown on the encode screen.
     */
    private int typeIndex = 0;
    /**
     * Taken from the "key_generators_type" argument. It is stored as the type of the history
     * record.
     */
    private GeneratorTypes.GeneratorType generatorType;
    /**
     * Subclasses add their inputs here during initView. The list is created just before initView
     * runs, so it is empty until then.
     */
    protected List<EditText> editTexts;
    protected AppCompatImageView addContactButton;

    protected abstract Integer getIconRes();

    protected abstract int getTitleRes();

    protected abstract int getLayoutRes();

    ConstraintLayout rootLayout;
    View keyboardSpace;

    protected EmptyStateListener listener;

    /**
     * Highlights the tab at mode (white text on the selected shape) and shows the others as normal.
     */
    protected void styleSelectors(TextView[] selectors, int mode) {
        for (int i = 0; i < selectors.length; i++) {
            selectors[i].setTextColor(i == mode ? Color.WHITE : ContextCompat.getColor(mActivity, R.color.share_item_text_color));
            selectors[i].setBackgroundResource(i == mode ? R.drawable.shape_share_activity_item_selected : R.drawable.shape_share_activity_item_normal);
        }
    }

    public String getStringById(int resId) {
        return mActivity.getResources().getString(resId);
    }

    protected abstract String getInputText();

    protected abstract void initView(View root);

    public void setListener(EmptyStateListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true at once when the permissions are already granted. Otherwise it starts a
     * request, with the contact-permission explanation as the dialog message, and returns false.
     * The caller must then wait for the request's outcome under requestCode before it continues.
     */
    public boolean ensurePermissions(String[] permissions, int requestCode) {
        if (!PermissionManager.hasPermissions(mActivity, permissions)) {
            CommonDialog.MaterialParams param = PermissionUtil.getCommonMaterialParams(mActivity);
            param.message = getResources().getString(R.string.permissions_contact_tip);
            PermissionRequest.Builder builder = new PermissionRequest.Builder(this, requestCode, permissions);
            builder.setParams(param);
            PermissionManager.requestPermissions(builder.build());
            return false;
        } else {
            return true;
        }
    }

    public void showToast(int resId) {
        ToastUtil.showToast(mActivity, resId);
    }

    /**
     * Does nothing for null or empty text. That is how a subclass's buildText returning null
     * cancels a submit.
     */
    public void encodeAndSave(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The abstract is a short summary taken from the subclass's getInputText, not from the
        // encoded payload. It is normalised unless blank.
        String inputText = getInputText();
        String abstractText = inputText;
        if (!GeneratorUtils.isBlank(inputText)) {
            abstractText = GeneratorUtils.normalize(inputText);
        }

        // The same timestamp goes both to the encode screen and to the history record, so the two
        // refer to the same moment.
        long time = System.currentTimeMillis();
        Intent intent = new Intent(getActivity(), EncodeActivity.class);
        intent.setAction("com.google.zxing.client.android.ENCODE");
        intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
        intent.putExtra("ENCODE_DATA", text);
        intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
        intent.putExtra("ENCODE_SHOW_TITLE", GeneratorTypes.typeFromIndex(typeIndex).toString());
        intent.putExtra("INTENT_FLAG_IS_HISTORY", false);
        intent.putExtra("INTENT_FLAG_TIME", time);
        intent.putExtra("INTENT_FLAG_ABSTRACT_DATA", abstractText);
        // 禁止其他应用响应该Intent
        intent.setPackage(mActivity.getPackageName());
        startActivity(intent);
        // 将信息加入数据库
        CreateHistoryBean bean = CreateHistoryBean.obtain();
        bean.setType(generatorType.toString());
        bean.setContent(text);
        bean.setDateTime(time);
        bean.setFavoriteTag(0);
        bean.setRemarks("");
        bean.setAbstractData(abstractText);
        DBManager.getInstance().insertCreateHistory(bean);
    }

    public void submit() {
        encodeAndSave(buildText());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.create_layout) {
            submit();
        }
    }

    protected abstract String buildText();

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onDestroyView() {
        // Hides the keyboard while the views still exist, before the base class tears them down.
        KeyboardUtil.hideKeyboard(null, mActivity);
        super.onDestroyView();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Reports "not empty" as soon as any registered field has text. Example: the title is empty
     * and the address holds "abc", so the result is false. If every registered field is empty, the
     * changed text s decides the result.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (listener != null) {
            boolean isEmpty = true;
            if (!editTexts.isEmpty()) {
                for (EditText editText : editTexts) {
                    if (editText != null) {
                        isEmpty = editText.getText().toString().isEmpty();
                    }
                    if (!isEmpty) {
                        listener.onEmptyChanged(isEmpty);
                        return;
                    }
                }
            }
            listener.onEmptyChanged(s.toString().isEmpty());
        }
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reads the arguments here rather than in onCreate, so both fields are set before
        // initView.
        View root = inflater.inflate(R.layout.fragment_base_input, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeIndex = bundle.getInt("key_type_index");
            generatorType = GeneratorTypes.typeFromName(bundle.getString("key_generators_type"));
        }

        ViewGroup content = root.findViewById(R.id.content);

        rootLayout = root.findViewById(R.id.root);
        // The keyboard-tracking layout listener is registered only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
        // Subclass content is inflated without a parent, so layout params set on its root are not
        // applied from the XML.
        content.addView(inflater.inflate(getLayoutRes(), null, false));
        editTexts = new ArrayList<>();
        AppCompatImageView typeIcon = root.findViewById(R.id.icon);
        // Glide loads the subclass icon and shows the text icon until that load completes.
        Glide.with(mActivity).load(getIconRes()).placeholder(R.drawable.ic_text).into(typeIcon);
        ((TextView) root.findViewById(R.id.label)).setText(getTitleRes());
        keyboardSpace = root.findViewById(R.id.keyboard_space);
        addContactButton = root.findViewById(R.id.add);
        // Called last so that the subclass can use editTexts, addContactButton and keyboardSpace.
        initView(root);
        return root;
    }

    @Override
    public void onGlobalLayout() {
        // Only portrait is measured. In landscape the spacer keeps whatever height it last had.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Rect r = new Rect();
            rootLayout.getWindowVisibleDisplayFrame(r);

            // Example: root height 2000, visible bottom 1200 and navigation bar 100 give 700, so
            // the spacer becomes 700. A visible bottom of 1900 gives 0, so the spacer collapses.
            int heightDiff = rootLayout.getRootView().getHeight() - r.bottom - ContactUtils.getNavigationBarHeight(mActivity);

            if (heightDiff >= 200) { // 表示软键盘显示
                setKeyboardHeight(heightDiff);
            } else {
                setKeyboardHeight(0);
            }
        }
    }

    public void setKeyboardHeight(int height) {
        ViewGroup.LayoutParams params = keyboardSpace.getLayoutParams();
        // Setting the same height again would request another layout, and so another call.
        if (params.height == height) {
            return;
        }
        params.height = height;
        keyboardSpace.setLayoutParams(params);
    }

    public interface EmptyStateListener {
        void onEmptyChanged(boolean isEmpty);
    }
}
