/*
 * Order centre for the shop's own purchase orders: all, to pay, to receive, completed and
 * cancelled, as pages of a ViewPager under five tab labels.
 */
package com.example.administrator.mldj.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.mldj.MeiLinApplication;
import com.example.administrator.mldj.R;
import com.example.administrator.mldj.adapters.OrderFragmentAdapter;
import com.example.administrator.mldj.fragments.OderFragmentcomplete;
import com.example.administrator.mldj.fragments.OderFragmentconcel;
import com.example.administrator.mldj.fragments.OderFragmentdelivery;
import com.example.administrator.mldj.fragments.OderFragmentharvest;
import com.example.administrator.mldj.fragments.OderFragmentpayment;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab labels and pages are linked only by index, so the tabs, the fragment list and the adapter
 * must keep the same order and count.
 */
public class ShopOrdersDetail extends BaseActivity implements View.OnClickListener {
    private ViewPager viewPager;
    private TextView[] tabs;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeiLinApplication.getApplication().addActivity(this);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_shop_orders_detail);
        viewPager = (ViewPager) findViewById(R.id.orders_viewpager);
        // Index order here is the contract: tab i selects page i in onClick, and tab i is
        // highlighted when page i shows.
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_order_all),
                (TextView) findViewById(R.id.tv_order_topay),
                (TextView) findViewById(R.id.tv_order_receive),
                (TextView) findViewById(R.id.tv_order_complete),
                (TextView) findViewById(R.id.tv_order_cancel)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        findViewById(R.id.orders_back).setOnClickListener(this);
        // Page i of the pager is element i of this list, matched against tab i.
        List<Fragment> list = new ArrayList<>();
        list.add(new OderFragmentpayment());
        list.add(new OderFragmentdelivery());
        list.add(new OderFragmentharvest());
        list.add(new OderFragmentcomplete());
        list.add(new OderFragmentconcel());
        viewPager.setAdapter(new OrderFragmentAdapter(getSupportFragmentManager(), list));
        // Swipes reach the tabs only through this listener; without it the highlight would not
        // follow swiped pages.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The initial page 0 fires no page-selected event, so the first tab is highlighted by
        // hand.
        selectTab(0);
    }

    /**
     * Colours the tab at position with colorAccent and every other tab with colorblack, so exactly
     * one tab stands out. A position outside 0 to 4 leaves all tabs black.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.colorAccent : R.color.colorblack));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.orders_back) {
            finish();
            return;
        }
        // Compares by identity against the five tab views. A match moves the pager, which then
        // recolours the tabs through onPageSelected.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
