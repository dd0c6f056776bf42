/*
 * Creates a tips dialog with a title, content text and two buttons, sized to a fraction of the
 * screen width. Callers chain setters on Builder and then call build(). build() inflates
 * R.layout.dialog_tips, creates the TipsDialog, applies the cancel flags, resizes the layout
 * through adjustView, and binds the texts and click handlers. The quit button dismisses the dialog
 * and ends the process, while the action button forwards to an optional OnActionClickListener.
 * build() never shows the dialog, so the caller must call show() on the result.
 */
package com.tt.androidutil.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tt.androidutil.R;
import com.tt.androidutil.utils.DeviceUtil;

public class TipsDialog extends Dialog {

    private static int DIALOG_WIDTH = 800;
    private static int DIALOG_HEIGHT = 350;

    public TipsDialog(@NonNull Context context) {
        super(context);
    }

    public TipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected TipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Run when the action button is clicked; the click handler does not dismiss the dialog, so it
     * stays open unless the implementation closes it.
     */
    public interface OnActionClickListener {
        void onActionClick();
    }


    /**
     * Changes only the width of R.id.dialog_tips_rl and keeps its other params. For example, a
     * 1440px screen gives (int)(1440 * 800/1080f) = 1066px, about 74% of the width.
     */
    private static void adjustView(View view) {

        RelativeLayout dialogView = view.findViewById(R.id.dialog_tips_rl);

        // Scale the dialog width relative to a 1080px-wide design
        ViewGroup.LayoutParams params = dialogView.getLayoutParams();
        // The float literal keeps the ratio from truncating: as int division, 800/1080 is 0 and
        // every dialog would get width 0.
        params.width = (int) (DeviceUtil.getScreenWidth() * (DIALOG_WIDTH / 1080f));
        dialogView.setLayoutParams(params);
    }

    /**
     * Holds settings only, and no view is touched until build(). Each setter returns this, so
     * calls chain in any order.
     */
    public static class Builder {

        private Context mContext;
        private OnActionClickListener mActionListener;
        private String mTitleStr;
        private String mContentStr;
        private String mCancelStr;
        private String mActionStr;
        private int mCancelTextColor;
        private int mConfirmTextColor;
        /**
         * Both flags default to false, so unless changed, neither the back key nor a tap outside
         * closes the dialog.
         */
        private boolean isCancelable = false;
        private boolean isCancelOutside = false;
        private int layoutId;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder isCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder isOutsideCancelable(boolean canceledOnOutside) {
            this.isCancelOutside = canceledOnOutside;
            return this;
        }

        public Builder setTitle(String title) {
            this.mTitleStr = title;
            return this;
        }

        public Builder setContent(String content) {
            this.mContentStr = content;
            return this;
        }

        public Builder setCancelStr(String cancelText) {
            this.mCancelStr = cancelText;
            return this;
        }

        public Builder setActionStr(String actionText) {
            this.mActionStr = actionText;
            return this;
        }

        public Builder setOnActionClickListener(OnActionClickListener listener) {
            this.mActionListener = listener;
            return this;
        }


        public TipsDialog build() {

            // Inflated with no parent, so the root view has no LayoutParams until setContentView
            // attaches it.
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_tips, null);
            TipsDialog dialog = new TipsDialog(mContext);
            dialog.setContentView(view);

            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelOutside);

            // Kept after setContentView because adjustView edits existing LayoutParams rather than
            // creating them.
            adjustView(view);

            TextView titleTv = view.findViewById(R.id.dialog_title);
            TextView contentTv = view.findViewById(R.id.dialog_content);
            TextView quitTv = view.findViewById(R.id.dialog_quit);
            TextView actionTv = view.findViewById(R.id.dialog_action);

            // Any text left unset is null, which TextView shows as empty.
            titleTv.setText(mTitleStr);
            contentTv.setText(mContentStr);
            quitTv.setText(mCancelStr);
            actionTv.setText(mActionStr);

            // The quit button closes the dialog and terminates the process
            quitTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    System.exit(0);
                }
            });

            actionTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reads the Builder's field at click time, so a listener set later on the
                    // same Builder is the one called. With no listener set, the click does
                    // nothing.
                    if (mActionListener != null) {
                        mActionListener.onActionClick();
                    }
                }
            });

            return dialog;
        }

    }

}
