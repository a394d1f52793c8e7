/*
 * Hosts a single generator form and the toolbar's create controls. onCreate reads the requested
 * list index from the launching intent, converts it to a generator type and only then builds the
 * views. On a first start, initView adds the matching form fragment with the type name and index
 * as arguments. The form reports whether its inputs are empty, and that toggles the create
 * controls. Tapping either control asks the form to submit.
 */
package com.prisario.barcodescan.activity.generators;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.prisario.barcodescan.activity.base.BaseActivity;
import com.prisario.barcodescan.activity.generators.forms.BaseGeneratorFragment;
import com.prisario.barcodescan.activity.generators.forms.GeneratorFactory;
import com.prisario.barcodescan.helper.ActivityHelper;
import com.lb.library.AndroidUtil;
import com.lb.library.StatusBarUtil;

import tool.qr.scanner.barcode.scanner.R;

public class GeneratorsActivity extends BaseActivity implements View.OnClickListener {

    private GeneratorTypes.GeneratorType generatorType;
    /**
     * Index 3 maps to Text in GeneratorTypes.typeFromIndex. It is also the fallback when the
     * intent carries no index.
     */
    private int typeIndex = 3; // 默认为Text
    BaseGeneratorFragment fragment;

    /**
     * Both the text and the icon act as the create button, so they are enabled and disabled
     * together.
     */
    private void setCreateEnabled(boolean enabled) {
        createText.setEnabled(enabled);
        createIcon.setEnabled(enabled);
    }


    private TextView createText;
    private ImageView createIcon;

    /**
     * Needs generatorType and typeIndex to be set already, because a new form fragment is built
     * from them.
     */
    private void initView() {
        // Sizes the spacer under the toolbar to the status bar height, so the toolbar is not drawn
        // beneath a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View topView = findViewById(R.id.action_bar_margin_top);
            if (topView != null) {
                ViewGroup.LayoutParams layoutParams = topView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
                }
                layoutParams.height = StatusBarUtil.getStatusBarHeight(this);
                topView.setLayoutParams(layoutParams);
            }
        }
        Toolbar toolbar = findViewById(R.id.generators_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidUtil.end(GeneratorsActivity.this);
            }
        });
        createText = findViewById(R.id.tv_create);
        createText.setOnClickListener(this);
        createIcon = findViewById(R.id.tv_create_icon);
        createIcon.setOnClickListener(this);

        // Starts disabled until the form reports that it has some input.
        setCreateEnabled(false);

        // A form the system restored after a rebuild stays; only a first start adds one.
        fragment = (BaseGeneratorFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
        if (fragment == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            fragment = GeneratorFactory.createGenerator(generatorType);
            Bundle bundle = new Bundle();
            bundle.putString("key_generators_type", generatorType.toString());
            bundle.putInt("key_type_index", typeIndex);
            fragment.setArguments(bundle);
            transaction.add(R.id.fragment, fragment);
            transaction.commit();
        }

        // The listener is set again on a restored fragment as well, because the fragment only
        // holds it in a plain field.
        fragment.setListener(new BaseGeneratorFragment.EmptyStateListener() {
            @Override
            public void onEmptyChanged(boolean isEmpty) {
                setCreateEnabled(!isEmpty);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AndroidUtil.end(this);
    }

    @Override
    public void onClick(View v) {
        // Both create views go through the same submit path.
        switch (v.getId()) {
            case R.id.tv_create:
            case R.id.tv_create_icon:
                fragment.submit();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_generators);

        // Runs only on a fresh start, not when the activity is rebuilt from saved state.
        if (savedInstanceState == null) {
            ActivityHelper.onActivityCreate(this, null);
        }
        // 如果从其他界面带过来数据，则取其中的type
        Intent intent = getIntent();
        if (intent != null) {
            // An intent without "type_index" yields 3, which is Text.
            typeIndex = intent.getIntExtra("type_index", 3);
        } else {
            typeIndex = 3;
        }
        // Must run before initView, which reads generatorType when it creates the form.
        generatorType = GeneratorTypes.typeFromIndex(typeIndex);

        initView();
    }
}
