/*
 * Builds dialogs for callers to show. The first is a custom loading dialog from
 * R.layout.progressdialog with an animated image and a message. The second is a plain
 * ProgressDialog with a fixed text.
 */
package iutils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.mldj.R;

public class DialogUtils {
    /**
     * 加载框（只创建，由调用者 show / dismiss）
     */
    public static Dialog createLoadingDialog(Context context, String msg) {
        View view = LayoutInflater.from(context).inflate(R.layout.progressdialog, null);
        ImageView img = (ImageView) view.findViewById(R.id.img);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);
        img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dialoganimition));
        Dialog dialog = new Dialog(context, R.style.dialog);
        // Both the back key and a touch outside dismiss it.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Wrap-content sizing fits the window to the layout instead of the theme's default width.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Only configures the dialog, and the caller must call show. Touches outside do not dismiss
     * it, while back still cancels it.
     */
    public static ProgressDialog showProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
