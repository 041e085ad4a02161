/*
 * Replaces the paste action of an EditText so clipboard text goes through FaceDataUtil's
 * expression conversion at a 0.7 scale before it replaces the current selection. Both clipboard
 * APIs are handled, and any failure falls back to the standard paste.
 */
package com.norvobex.view;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.norvobex.utile.FaceDataUtil;

public class CustomEditView extends EditText {
    private static final int ID_PASTE = android.R.id.paste;

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onTextContextMenuItem(int id) {
        // Only paste is intercepted; every other menu item goes straight to the default handling.
        if (id == ID_PASTE) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    // getText returns null when the clipboard holds no text, so this throws and
                    // the catch below hands the paste back to super.
                    String value = clipboard.getText().toString();
                    Editable edit = getEditableText();
                    // Min and max normalise a selection made backwards: start 5 and end 2 delete
                    // the range 2 to 5, then insert at 2.
                    int index = Math.min(getSelectionStart(), getSelectionEnd());
                    int end = Math.max(getSelectionStart(), getSelectionEnd());
                    if (index >= 0 && end > index) {
                        edit.delete(index, end);
                    }
                    // A caret at the end of the text, or no selection at all (-1), appends instead
                    // of inserting.
                    if (index >= 0 && index < edit.length()) {
                        edit.insert(index, FaceDataUtil.getIns(getContext()).getExpressionString(getContext(), value, 0.7f));
                    } else {
                        edit.append(FaceDataUtil.getIns(getContext()).getExpressionString(getContext(), value, 0.7f));
                    }
                } else {
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    String value = clipboard.getText().toString();
                    Editable edit = getEditableText();
                    int index = Math.min(getSelectionStart(), getSelectionEnd());
                    int end = Math.max(getSelectionStart(), getSelectionEnd());
                    if (index >= 0 && end > index) {
                        edit.delete(index, end);
                    }
                    if (index >= 0 && index < edit.length()) {
                        edit.insert(index, FaceDataUtil.getIns(getContext()).getExpressionString(getContext(), value, 0.7f));
                    } else {
                        edit.append(FaceDataUtil.getIns(getContext()).getExpressionString(getContext(), value, 0.7f));
                    }
                }
                // Returning true skips super, so the text is not pasted a second time.
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
