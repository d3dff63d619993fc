/*
 * MainActivity's order tab: new, in-progress, completed and cancelled customer orders as pages of
 * a ViewPager under four tab labels; the menu button opens the side menu.
 */
package com.example.administrator.mldj.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.activitys.MainActivity;
import com.example.administrator.mldj.adapters.OrderFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class Dingdan_fragment extends Fragment implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * The list lives as long as the fragment instance, so the four pages are built only once even
     * when the view is recreated.
     */
    private List<Fragment> list_fragment = new ArrayList<>();
    private TextView[] tabs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dingdan_fragment, null);
        viewPager = (ViewPager) view.findViewById(R.id.dingdan_viewpager);
        // The array order matches the pager pages: tab i selects page i and is highlighted for
        // page i.
        tabs = new TextView[]{(TextView) view.findViewById(R.id.tv_new_order),
                (TextView) view.findViewById(R.id.tv_handle_order),
                (TextView) view.findViewById(R.id.tv_ok_order),
                (TextView) view.findViewById(R.id.tv_cancel_order)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        view.findViewById(R.id.dingdan_menu).setOnClickListener(this);
        // Filled only on first creation; later onCreateView calls reuse the same page fragments
        // under a new adapter.
        if (list_fragment.size() == 0) {
            list_fragment.add(new NewOrderFragment());
            list_fragment.add(new HandleOrderFragment());
            list_fragment.add(new HasOkOrderFragment());
            list_fragment.add(new HasCancelFragment());
        }
        // The child fragment manager makes this fragment, not the activity, own the pages.
        viewPager.setAdapter(new OrderFragmentAdapter(getChildFragmentManager(), list_fragment));
        // Swipes recolor the tabs here, and taps reach this too because setCurrentItem in onClick
        // fires onPageSelected.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Highlights the first tab up front, since the pager is not guaranteed to report its
        // initial page.
        selectTab(0);
        return view;
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab gets the accent color and every other tab gets black.
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.colorAccent : R.color.colorblack));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dingdan_menu) {
            ((MainActivity) getActivity()).toggle();
            return;
        }
        // Finds the tapped tab by identity and moves the pager to the matching index.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                viewPager.setCurrentItem(i);
            }
        }
    }
}
