/*
 * Shows a titled list dialog of labels and runs the action paired with whichever label the user
 * taps; Choosable pairs one label with one action, and the list order sets both the displayed
 * order and the index used on click.
 */
package com.welmevik.app.ui.chat.messages.input;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

import java.util.List;

public class AttachTypeChooser {
    private final Context mContext;

    public AttachTypeChooser(Context context) {
        mContext = context;
    }

    /**
     * Labels are copied into an array in list order, so index which in the click callback maps
     * back to the same Choosable. Picking an item dismisses the dialog, and touching outside it
     * cancels it.
     */
    public AlertDialog buildChooseDialog(String title, final List<Choosable> choiceItems) {
        String[] items = new String[choiceItems.size()];
        for (int i = 0; i < choiceItems.size(); i++) {
            items[i] = choiceItems.get(i).mLabel;
        }
        final AlertDialog dialog = new AlertDialog.Builder(
                new ContextThemeWrapper(mContext, android.R.style.Theme_Holo_Light_Dialog)
        ).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Runnable action = choiceItems.get(which).mOnChooseAction;
                // A Choosable built with a null action still shows its label, but tapping it only
                // closes the dialog.
                if (action == null) {
                    return;
                }
                action.run();
            }
        }).create();

        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    public static class Choosable {
        private final String mLabel;
        private final Runnable mOnChooseAction;

        public Choosable(String label, Runnable onChooseAction) {
            mLabel = label;
            mOnChooseAction = onChooseAction;
        }
    }
}
