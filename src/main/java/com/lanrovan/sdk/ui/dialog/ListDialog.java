/*
 * A Dialog whose content is a ListView built in the constructor. setItems shows the strings
 * through a simple ArrayAdapter. The list's own click listener forwards each tap to the listener
 * set later, then dismisses the dialog.
 */
package com.lanrovan.sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A dialog listing text items; a tap reports the item to the listener, then closes the dialog.
 */
public class ListDialog extends Dialog {

    private final ListView listView;
    /**
     * Read at click time, so it can be set or replaced after construction. When null, a tap only
     * closes the dialog.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    public ListDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        listView = new ListView(context);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
                dismiss();
            }
        });
        setContentView(listView);
    }

    public void setItems(List<String> items) {
        // Each call installs a new adapter, replacing the items shown before.
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
