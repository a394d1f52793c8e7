/*
 * Builds a Spotify search text from artist and song inputs, at least one of which must be filled.
 * initView shows both inputs, registers the fragment as text watcher on them and adds them to the
 * inherited editTexts list.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;

import com.prisario.barcodescan.activity.generators.GeneratorUtils;
import com.prisario.barcodescan.view.GeneratorEditText;

import tool.qr.scanner.barcode.scanner.R;

public class SpotifyGenerator extends BaseGeneratorFragment {
    private GeneratorEditText artistInput;
    private GeneratorEditText songInput;

    /**
     * Joins only the non-empty parts. Artist A with song B gives A;B, artist A alone gives A, and
     * both empty give the empty song text.
     */
    @Override
    protected String getInputText() {
        String artist = artistInput.getText();
        String song = songInput.getText();

        if (TextUtils.isEmpty(artist))
            return song;

        if (TextUtils.isEmpty(song))
            return artist;

        return artist + ";" + song;
    }

    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_spotify;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_spotify;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_base;
    }

    @Override
    protected String buildText() {
        String artist = artistInput.getText();
        String song = songInput.getText();
        if (GeneratorUtils.isEmpty(artist) && GeneratorUtils.isEmpty(song)) {
            showToast(R.string.text_input_empty);
            return null;
        }
        // Unlike getInputText, both parts always appear around the semicolon. Artist A with no
        // song gives the prefix followed by A; with nothing after the semicolon.
        return "spotify:search:" + artist + ";" + song;
    }

    @Override
    protected void initView(View view) {
        artistInput = view.findViewById(R.id.input_1);
        songInput = view.findViewById(R.id.input_2);
        artistInput.setVisibility(View.VISIBLE);
        songInput.setVisibility(View.VISIBLE);
        artistInput.setHint(getStringById(R.string.main_tip_artist));
        songInput.setHint(getStringById(R.string.main_tip_song));
        artistInput.getEditText().addTextChangedListener(this);
        songInput.getEditText().addTextChangedListener(this);

        editTexts.add(artistInput.getEditText());
        editTexts.add(songInput.getEditText());
    }
}
