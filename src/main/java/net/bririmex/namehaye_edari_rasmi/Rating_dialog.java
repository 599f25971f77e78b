/*
 * Builds a three-button AlertDialog and forwards each button to the host activity through
 * RatingListener: positive to rateApp, negative to onRatingDeclined and neutral to
 * onRatingDismissed.
 */
package net.bririmex.namehaye_edari_rasmi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

/**
 * The rating prompt shown on exit. Each choice calls the showing activity's RatingListener.
 */
public class Rating_dialog extends DialogFragment {

    public interface RatingListener {
        void rateApp();

        void onRatingDeclined();

        void onRatingDismissed();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity must implement RatingListener, or creating the dialog throws
        // ClassCastException; the listener is fetched again whenever the dialog is recreated.
        final RatingListener listener = (RatingListener) getActivity();
        return new AlertDialog.Builder(getActivity())
                .setTitle("امتیاز به برنامه")
                .setMessage("اگر از برنامه راضی هستید، لطفاً به آن امتیاز دهید.")
                .setPositiveButton("امتیاز می\u200cدهم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // AlertDialog closes itself after any of its buttons, so these callbacks
                        // need not dismiss it.
                        listener.rateApp();
                    }
                })
                .setNegativeButton("نه، ممنون", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRatingDeclined();
                    }
                })
                .setNeutralButton("بعداً", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onRatingDismissed();
                    }
                })
                .create();
    }
}
