/*
 * Shows a two-row list dialog and forwards the tapped row to the host activity's ShareListener:
 * row 0 goes to shareApk and any other row to shareText.
 */
package net.bririmex.namehaye_edari_rasmi.classes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The drawer's share dialog: send the app file or a text with the download links.
 */
public class My_Dialog extends DialogFragment {

    public interface ShareListener {
        void shareApk();

        void shareText();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity must implement ShareListener, or creating the dialog throws
        // ClassCastException.
        final ShareListener listener = (ShareListener) getActivity();
        String[] choices = {"ارسال فایل برنامه", "ارسال متن با لینک دانلود"};
        return new AlertDialog.Builder(getActivity())
                .setTitle("اشتراک\u200cگذاری برنامه")
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the row's index in choices, so reordering that array swaps the
                        // two actions.
                        if (which == 0) {
                            listener.shareApk();
                        } else {
                            listener.shareText();
                        }
                        // DialogFragment.dismiss removes the fragment as well as closing its
                        // dialog.
                        dismiss();
                    }
                })
                .create();
    }
}
