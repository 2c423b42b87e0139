/*
 * Bottom-anchored dialog holding a WheelView filled from R.array.status, with optional confirm and
 * cancel buttons. Builder collects the button texts and listeners, and createDialog inflates the
 * layout, fills the wheel and wires the buttons. Each wheel selection writes its index into the
 * dialog's `select`. The button listeners receive the dialog itself, so they can read that index
 * through getItem and dismiss it.
 */
package com.ml.qingmu.enterprise.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ml.qingmu.enterprise.R;
import com.ml.qingmu.enterprise.utils.LogUtils;

import java.util.Arrays;
import java.util.List;

public class CustomDialog2 extends Dialog {
    /**
     * Starts at 1 and changes only when the wheel calls onSelected; getItem returns this value.
     */
    private int select = 1;

    public CustomDialog2(Context context) {
        super(context);
    }

    public CustomDialog2(Context context, int theme) {
        super(context, theme);
    }

    public int getItem() {
        return select;
    }

    public static class Builder {
        private Context context;

        private String positiveButtonText;
        private String negativeButtonText;
        private DialogInterface.OnClickListener
                positiveButtonClickListener;
        private DialogInterface.OnClickListener
                negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The string id is resolved at once with the builder's context, so a bad id fails here
         * rather than in createDialog.
         */
        public Builder setPositiveButton(int strId, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getString(strId);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int strId, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getString(strId);
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Create the custom dialog
         */
        @SuppressWarnings("deprecation")
        public CustomDialog2 createDialog() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


            final CustomDialog2 dialog = new CustomDialog2(context, R.style.myDialog);
            View layout = inflater.inflate(R.layout.layout_custom_dialog2, null);
            WheelView wv = (WheelView) layout.findViewById(R.id.wheel);
            wv.setOffset(1);
            List<String> items=Arrays.asList(context.getResources()
                    .getStringArray(R.array.status));
            wv.setItems(items);
            wv.setSeletion(0);
            wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
                @Override
                public void onSelected(int selectedIndex, String item) {
                    LogUtils.i("item1=" + selectedIndex);
                    // The nested Builder writes the private field directly; the dialog is final so
                    // the listener can hold it.
                    dialog.select = selectedIndex;
                }
            });

            // set the confirm button
            if (positiveButtonText != null) {
                ((TextView) layout.findViewById(R.id.positiveButton))
                        .setText(positiveButtonText);
                if (positiveButtonClickListener != null) {
                    layout.findViewById(R.id.positiveButton)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((TextView) layout.findViewById(R.id.negativeButton))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    layout.findViewById(R.id.negativeButton)
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    negativeButtonClickListener.onClick(
                                            dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            }
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(layout);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            // Gravity and zero offsets pin the window to the bottom edge across the full width.
            window.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
            lp.x = 0;
            lp.y = 0;
            window.setAttributes(lp);

            return dialog;
        }
    }
}
