/*
 * A one-wheel string picker in a dialog. Builder collects the list, starting index, title and
 * listener, and create builds the dialog, copies the list in, fills the wheel and positions it.
 * Confirm reads the wheel's middle index and passes both the string at that index and the index
 * itself. The cancel button and the dialog's own cancel both end in onCancel. Because the wheel
 * does not loop, its first and last items are hard ends.
 */
package com.norvobex.view.picker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with one wheel over a list of strings; confirm reports the string in the middle
 * row and its index, cancel (or a tap outside) reports onCancel.
 */
public class DataPickerDialog extends Dialog {

    private final PickerFrame frame;
    private final LoopView loopView;
    private List<String> data = new ArrayList<String>();
    private OnDataSelectedListener listener;

    public DataPickerDialog(Context context) {
        super(context);
        frame = new PickerFrame(context);
        loopView = frame.addWheel(context);
        // Without looping, getSelectedItem clamps to 0..size-1, so data.get(index) in the confirm
        // action stays in range.
        loopView.setNotLoop();
        frame.attach(this);
        PickerFrame.bind(this, frame.confirm, new Runnable() {
            @Override
            public void run() {
                // An empty wheel reports index 0, so data.get(0) would throw; confirm on an empty
                // list therefore reports nothing.
                if (listener != null && !data.isEmpty()) {
                    int index = loopView.getSelectedItem();
                    listener.onDataSelected(data.get(index), index);
                }
            }
        });
        PickerFrame.bind(this, frame.cancel, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Covers cancels that do not come from the cancel button, such as the back key or a tap
        // outside.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /** The strings the wheel offers. */
    public List<String> getData() {
        // This is the live list that confirm reads. The wheel drew from its own copy, so editing
        // this list changes what confirm reports but not what is shown.
        return data;
    }

    /** Index of the string in the middle row. */
    public int getSelection() {
        return loopView.getSelectedItem();
    }

    public void setSelection(int index) {
        // LoopView clamps the index into the list and does not call any listener.
        loopView.setPosition(index);
    }

    public static class Builder {
        private final Context context;
        private List<String> data = new ArrayList<String>();
        private int selection;
        private String title;
        private OnDataSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setData(List<String> data) {
            // A null list becomes empty, so create never copies null.
            this.data = data != null ? data : new ArrayList<String>();
            return this;
        }

        public Builder setSelection(int selection) {
            this.selection = selection;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOnDataSelectedListener(OnDataSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        public DataPickerDialog create() {
            DataPickerDialog dialog = new DataPickerDialog(context);
            // Copies the list so later edits to the caller's list do not reach the dialog.
            dialog.data = new ArrayList<String>(data);
            dialog.listener = listener;
            // A null title is shown as empty text.
            dialog.frame.title.setText(title != null ? title : "");
            dialog.loopView.setArrayList(dialog.data);
            // An out-of-range selection is clamped by setPosition; for example, 9 with three items
            // shows index 2.
            dialog.loopView.setPosition(selection);
            return dialog;
        }
    }

    public interface OnDataSelectedListener {
        void onDataSelected(String itemValue, int position);

        void onCancel();
    }
}
