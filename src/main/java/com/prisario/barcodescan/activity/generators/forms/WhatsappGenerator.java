/*
 * WhatsApp form that keeps TelGenerator's field and output, changing only the icon and title.
 */
package com.prisario.barcodescan.activity.generators.forms;

import android.annotation.SuppressLint;

import tool.qr.scanner.barcode.scanner.R;

/**
 * Form for a WhatsApp number, the number as typed.
 */
public class WhatsappGenerator extends TelGenerator {
    @SuppressLint("ResourceType")
    @Override
    protected Integer getIconRes() {
        return R.drawable.ic_whatsapp;
    }

    @Override
    protected int getTitleRes() {
        return R.string.main_generator_whatsapp;
    }
}
