/*
 * Two static view helpers. One sets a ListView's height to fit every row at once. The other fills
 * a Dialog with the progress layout, starts its animation and shows it.
 */
package iutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.mldj.sql.MySqlHelper;
import com.ovov.lfdj.R;

public class ViewUtil {
    private static MySqlHelper helper;
    private static SQLiteDatabase db;

    public static void setListViewHeightBasedOnChildren(ListView lv) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()是数据源的个数
            // Each row is built fresh without a convertView and measured with measure(0, 0), i.e.
            // UNSPECIFIED specs, so width-dependent rows may measure differently from their
            // laid-out size; cost grows with item count.
            View listItem = listAdapter.getView(i, null, lv);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        // Needs existing layout params, so the ListView should already be in a parent.
        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // Adds a divider between each pair of rows: e.g. 3 rows of 100px with 2px dividers gives
        // 300 + 2*2 = 304. An empty adapter gives minus one divider height, e.g. -2, which
        // LayoutParams reads as WRAP_CONTENT.
        params.height = totalHeight
                + (lv.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        lv.setLayoutParams(params);
    }


    public static void initDialogshare(Context context, Dialog Adialogexit) {

        // Closable by back press and by touching outside the dialog.
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);

        View view = LayoutInflater.from(context).inflate(
                R.layout.progressdialog, null);
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img);
        TextView tipTextView = (TextView) view.findViewById(R.id.tipTextView);
        // 加载动画
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.dialoganimition);
        // 使用ImageView显示动画
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);

        Adialogexit.setContentView(view);
        // 获取Dialog所在的窗体
        Window dialogWindow = Adialogexit.getWindow();
        // 获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The cast requires context to be an Activity.
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay();
        // Window size follows the inflated progress layout, not the screen.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        // 设置窗体属性
        Adialogexit.getWindow().setAttributes(lp);

        // Shows at once; nothing here dismisses the dialog.
        Adialogexit.show();

    }
}
