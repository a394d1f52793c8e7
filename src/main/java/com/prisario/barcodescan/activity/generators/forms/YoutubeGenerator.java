/*
 * YouTube form with one field and three selector tabs. selectMode stores the tab, restyles the
 * selectors and swaps the field's hint from HINTS. buildText reads selectedMode to choose how the
 * text becomes the code.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;


import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Form for a YouTube code with URL, video ID and channel ID tabs. URL keeps the address as typed,
 * video ID gives a watch link and channel ID a channel link.
 */
public class YoutubeGenerator extends BaseGeneratorFragment implements View.OnClickListener {
    /**
     * Indexed by mode in the selector order: URL, video ID, channel ID.
     */
    private static final int[] HINTS = new int[]{R.string.main_tip_url, R.string.please_input_video_id,
            R.string.please_input_channel_id};
    private GeneratorEditText youtubeInput;
    private TextView[] selectors;
    private int selectedMode = 0;

    private void selectMode(int mode) {
        selectedMode = mode;
        styleSelectors(selectors, mode);
        youtubeInput.setHint(getStringById(HINTS[mode]));
    }

    @Override
    protected String getInputText() {
        return youtubeInput.getText();
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_youtube;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_youtube;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_youtube;
    }

    @Override
    protected String buildText() {
        String content = youtubeInput.getText();
        if (GeneratorUtils.isEmpty(content)) {
            showToast(R.string.enter_content);
            return null;
        }
        if (selectedMode == 2) {
            return "https://www.youtube.com/channel/" + content;
        }
        // Tab 0 (URL): the text is used as typed, with no check that it is a YouTube address.
        if (selectedMode == 0) {
            return content;
        }
        return "https://www.youtube.com/watch?v=" + content;
    }

    @Override
    protected void initView(View view) {
        youtubeInput = view.findViewById(R.id.youtube_input);
        selectors = new TextView[]{view.findViewById(R.id.selector_url), view.findViewById(R.id.selector_video_id),
                view.findViewById(R.id.selector_channel_id)};
        for (TextView selector : selectors) {
            selector.setOnClickListener(this);
        }
        youtubeInput.getEditText().addTextChangedListener(this);
        // Runs after youtubeInput and selectors are set, since selectMode uses both; tab 0 is the
        // default.
        selectMode(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < selectors.length; i++) {
            if (v == selectors[i]) {
                selectMode(i);
            }
        }
    }
}
