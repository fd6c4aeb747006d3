/*
 * Shows the documents list with Mp3Adapter's rows unchanged, passing the context and group rows
 * straight to it.
 */
package com.example.ui;

import android.content.Context;

import java.util.List;

/**
 * The documents list (wjgl_wd) has the same rows as the audio list.
 */
public class DocumentAdapter extends Mp3Adapter {

    public DocumentAdapter(Context context, List<SchoolGradeInfo> listData) {
        super(context, listData);
    }
}
