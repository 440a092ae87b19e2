package cn.jj.common.cstmui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * A dialog that shows one layout in the given style; its views are set by id.
 */
public class CustomDialog {
    private Dialog dialog;

    public void create(Activity activity, int layoutId, int styleId) {
        dialog = new Dialog(activity, styleId);
        dialog.setContentView(layoutId);
        dialog.setCancelable(false);
        dialog.show();
    }

    public void setText(int viewId, String text) {
        ((TextView) dialog.findViewById(viewId)).setText(text);
    }

    /**
     * Sizes the dialog as parts of the screen; a part of 0 leaves that side to its content.
     */
    public void setSize(Activity activity, float widthPart, float heightPart) {
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        params.width = widthPart > 0 ? (int) (width * widthPart) : ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = heightPart > 0 ? (int) (height * heightPart) : ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        dialog.findViewById(viewId).setOnClickListener(listener);
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
