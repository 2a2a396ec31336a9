/*
 * Builds and shows a half-translucent edit-text dialog and leaves all checking and saving to the
 * caller's callback. onInput runs once with the starting text and then after every change, so the
 * caller can set the tip line and enable or disable save. onSave and onCancel receive the dialog,
 * so closing it is the caller's job.
 */
package com.brilavel.smartknorns.component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavel.smartknorns.component.dialog.model.DeviceNameEditDialog;
import com.seojin.uiot.R;

public class DialogUtils {

    /** Told of each edit (to check it: the tip line and the save button), of save and of cancel. */
    public interface EditTextDialogCallback {
        void onInput(String input, TextView textView, TextView btn_save);

        void onSave(Dialog dialog, String input);

        void onCancel(Dialog dialog);
    }

    /** A dialog with a title, one line of text to edit, a tip line, cancel and save. */
    public static void showEditTextDialog(Context context, DeviceNameEditDialog model, final EditTextDialogCallback callback) {
        final Dialog dialog = new Dialog(context, R.style.HalfTranslucentDialog);
        dialog.setContentView(R.layout.dialog_edit_text);
        ((TextView) dialog.findViewById(R.id.titleView)).setText(model.getTitle());
        final EditText inputView = dialog.findViewById(R.id.inputView);
        final TextView tipView = dialog.findViewById(R.id.tipView);
        final TextView saveBtn = dialog.findViewById(R.id.saveBtn);
        inputView.setText(model.getEditText());
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                callback.onInput(s.toString(), tipView, saveBtn);
            }
        });
        // Called by hand so the tip and save button match the starting text. The text was set
        // before the watcher was added, so the watcher never saw it.
        callback.onInput(inputView.getText().toString(), tipView, saveBtn);
        // The saved text is trimmed but onInput sees the raw text. For example, "  a " is checked
        // as four characters but saved as "a".
        saveBtn.setOnClickListener(v -> callback.onSave(dialog, inputView.getText().toString().trim()));
        dialog.findViewById(R.id.cancelBtn).setOnClickListener(v -> callback.onCancel(dialog));
        dialog.show();
    }
}
