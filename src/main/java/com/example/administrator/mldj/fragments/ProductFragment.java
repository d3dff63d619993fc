/*
 * Hosts UpFragment and DownFragment as two pages of a ViewPager under two tab labels, with an
 * underline that slides between the screen halves. Tapping a label selects its page. Every page
 * change animates the line from the old half to the new one using offset, which is half the screen
 * width. The menu button hands off to MainActivity.toggle.
 */
package com.example.administrator.mldj.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.activitys.MainActivity;
import com.example.administrator.mldj.adapters.OrderFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductFragment extends Fragment implements View.OnClickListener {

    private ViewPager viewPager;

    private OrderFragmentAdapter adapter;

    /**
     * Kept in a field across view recreation; it is filled only while empty, so the two page
     * fragments are created once per instance.
     */
    private List<Fragment> list_fragment = new ArrayList<>();

    /**
     * Index of the page that is currently shown; it is compared in onPageSelected to choose the
     * animation's direction.
     */
    private int curIndex = 0;

    private Context context;

    private View scrollView;

    private TextView tv_up, tv_down;

    /**
     * Static, so it is shared by every instance; it holds the last animation built for the
     * underline.
     */
    static Animation animation = null;

    /**
     * offset is half of screenWidth, which is the distance the underline travels between the two
     * tabs.
     */
    private int offset, screenWidth;

    private Fragment upProducts, downProducts;

    private LinearLayout but_menu;

    /**
     * Adds nothing to the default Handler behaviour, since handleMessage only calls super.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.product_slidemenu, null);

        viewPager = (ViewPager) view.findViewById(R.id.shangpin_viewpager);

        scrollView = view.findViewById(R.id.scrollLine);
        tv_up = (TextView) view.findViewById(R.id.tv_shangjia);
        tv_down = (TextView) view.findViewById(R.id.tv_xiajia);
        but_menu = (LinearLayout) view.findViewById(R.id.but_menu);

        tv_up.setOnClickListener(this);
        tv_down.setOnClickListener(this);
        initDivider();
        but_menu.setOnClickListener(this);
        // The empty check stops a repeated onCreateView from adding the two pages a second time.
        if (list_fragment.size() == 0) {
            context = getContext();
            ///初始化加载数据
            upProducts = new UpFragment();
            downProducts = new DownFragment();
            list_fragment.add(upProducts);
            list_fragment.add(downProducts);
        }


        // The pages are nested fragments, so they are managed by the child fragment manager rather
        // than the activity's.
        adapter = new OrderFragmentAdapter(getChildFragmentManager(),
                list_fragment);

        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On a 1080-pixel-wide screen, offset is 540, so moving from page 0 to page 1
                // slides the line from x 0 to x 540 and moving back slides it from 540 to 0.
                switch (position) {
                    case 0:
                        if (curIndex == 1) {
                            animation = new TranslateAnimation(offset, 0, 0, 0);

                        }
                        break;

                    case 1:
                        if (curIndex == 0) {
                            animation = new TranslateAnimation(0, offset, 0, 0);

                        }
                        break;
                    default:
                        break;
                }
                // curIndex is updated before the animation starts so the next page change compares
                // against the page now shown.
                curIndex = position;
                // Fill-after keeps the line at its end position after the 200 ms slide instead of
                // snapping back.
                animation.setFillAfter(true);
                animation.setDuration(200);
                scrollView.startAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_menu:
                ((MainActivity) getActivity()).toggle();
                break;
            case R.id.tv_shangjia:
                viewPager.setCurrentItem(0);
                break;
            case R.id.tv_xiajia:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Measures the screen width to derive offset, then resets the underline's margins; this needs
     * scrollView already found and an attached activity.
     */
    public void initDivider() {
        DisplayMetrics ds = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(ds);
        screenWidth = ds.widthPixels;// 分辨率宽度

        offset = screenWidth / 2;

        System.out.println("****offset*****" + offset);
        System.out.println("****screen*****" + screenWidth);

        // 设置我划过的线段的参数
        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) scrollView
                .getLayoutParams();
        // With zero margins the line starts at the left edge, which matches translation 0 for page
        // 0.
        p.setMargins(0, 0, 0, 0);// 起始距离
        scrollView.setLayoutParams(p);
    }
}
