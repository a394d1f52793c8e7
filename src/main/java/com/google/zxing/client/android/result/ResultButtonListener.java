/*
 * Binds a button to its index, so a click calls handleButtonPress on the handler with that index.
 */
package com.google.zxing.client.android.result;

import android.view.View;

/**
 * Presses one of a result handler's buttons.
 */
public final class ResultButtonListener implements View.OnClickListener {
    private final ResultHandler resultHandler;
    private final int index;

    public ResultButtonListener(ResultHandler resultHandler, int index) {
        this.resultHandler = resultHandler;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        // The handler picks the action from the index alone.
        resultHandler.handleButtonPress(index);
    }
}
