/*
 * Builds a shared input screen around a subclass view and turns its text into a QR code. onCreate
 * lays out activity_input, fills in the icon, title and content from the abstract methods, then
 * calls initView. A tap on the create button asks getInputText; for non-null text it opens
 * EncodeActivity and stores a create-history entry.
 */
package com.prisario.barcodescan.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.client.android.encode.EncodeActivity;
import com.google.zxing.client.android.history.DBManager;
import com.google.zxing.client.android.history.entity.CreateHistoryBean;
import com.lb.library.AndroidUtil;
import com.prisario.barcodescan.activity.generators.GeneratorTypes;
import com.prisario.barcodescan.activity.generators.GeneratorUtils;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Base of the single-screen input activities: a toolbar with back, the type's icon and title, the
 * subclass content and a create button. The type comes from the "type_index" extra.
 */
public abstract class InputActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Returns null when there is nothing to create; the subclass tells the user why.
     */
    protected abstract String getInputText();

    protected abstract int getIconRes();

    protected abstract int getTitleRes();

    protected abstract View createContentView();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setActionBarHeight and every findViewById below, since
        // they look up views in this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input);
        setActionBarHeight();
        Toolbar toolbar = findViewById(R.id.input_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.end(InputActivity.this);
            }
        });
        ((ImageView) findViewById(R.id.icon)).setImageResource(getIconRes());
        ((TextView) findViewById(R.id.label)).setText(getTitleRes());
        ((ViewGroup) findViewById(R.id.content)).addView(createContentView());
        // The activity itself handles the create button through onClick.
        findViewById(R.id.tv_create).setOnClickListener(this);
        // Runs last, after the createContentView view is in the layout, so the subclass can find
        // its own views.
        initView();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create) {
            String text = getInputText();
            // A null text means the subclass refused the input, so nothing is encoded or saved.
            if (text != null) {
                encodeAndSave(text);
            }
        }
    }

    /**
     * Shows the code and adds it to the create history, as the generator forms do.
     */
    private void encodeAndSave(String text) {
        // Without the type_index extra, index 3 is used.
        GeneratorTypes.GeneratorType type = GeneratorTypes.typeFromIndex(getIntent().getIntExtra("type_index", 3));
        // Blank text is kept as it is; other text is folded to one line, so a, line break, space,
        // b is stored as the abstract "a b".
        String abstractText = GeneratorUtils.isBlank(text) ? text : GeneratorUtils.normalize(text);
        // One timestamp goes into both the intent and the history row, so the two describe the
        // same entry.
        long time = System.currentTimeMillis();
        Intent intent = new Intent(this, EncodeActivity.class);
        intent.setAction("com.google.zxing.client.android.ENCODE");
        intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
        intent.putExtra("ENCODE_DATA", text);
        intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
        intent.putExtra("ENCODE_SHOW_TITLE", type.toString());
        intent.putExtra("INTENT_FLAG_IS_HISTORY", false);
        intent.putExtra("INTENT_FLAG_TIME", time);
        intent.putExtra("INTENT_FLAG_ABSTRACT_DATA", abstractText);
        // Limits the ENCODE action to this app's own activities.
        intent.setPackage(getPackageName());
        startActivity(intent);
        CreateHistoryBean bean = CreateHistoryBean.obtain();
        bean.setType(type.toString());
        bean.setContent(text);
        bean.setDateTime(time);
        bean.setFavoriteTag(0);
        bean.setRemarks("");
        bean.setAbstractData(abstractText);
        // Saved after the screen is started; the type is stored by its string form, the same
        // string shown as the title.
        DBManager.getInstance().insertCreateHistory(bean);
    }
}
