/*
 * Shows a fixed two-entry list of support contacts and opens a one-to-one chat through NimUIKit
 * when an entry is tapped. initData reads the names, chat accounts and passwords of both contacts
 * from stored values, builds the list and adapter once, and attaches them. initView wires
 * pull-to-refresh, which only redraws the same list. ButterKnife then binds the menu button, which
 * calls toggle on MainActivity.
 */
package com.example.administrator.mldj.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.administrator.mldj.R;
import com.example.administrator.mldj.activitys.MainActivity;
import com.example.administrator.mldj.adapters.MessageAdapter;
import com.example.administrator.mldj.customview.MyListView;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import iutils.Futil;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 即时通讯
 */

public class MessageFragment extends Fragment implements AdapterView.OnItemClickListener {

    private MyListView mListView;
    /**
     * Created once per fragment instance in initData; both entries carry the same label, so they
     * differ only by position.
     */
    private List<String> mList;
    private MessageAdapter adapter;
    private String kefu_name1;
    private String kefu_chat_account1;
    private String kefu_chat_psw1;
    private String kefu_name2;
    private String kefu_chat_account2;
    private String kefu_chat_psw2;

    /**
     * Message 1 is posted two seconds after a pull-to-refresh, so the list is redrawn and the
     * refresh ends after a delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                adapter.notifyDataSetChanged();
                mListView.onRefreshComplete();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_fragment, null);
        // initView must run before initData, because initData sets the click listener and adapter
        // on mListView.
        initView(view);
        initData();
        // Binding goes through MessageFragment_ViewBinding, which routes clicks on R.id.menu to
        // onClick.
        ButterKnife.bind(this, view);
        return view;
    }

    private void initData() {
        kefu_name1 = (String) Futil.getValue2(getContext(), "kefu_name1", 2);
        kefu_chat_account1 = (String) Futil.getValue2(getContext(), "kefu_chat_account1", 2);
        kefu_chat_psw1 = (String) Futil.getValue2(getContext(), "kefu_chat_psw1", 2);

        kefu_name2 = (String) Futil.getValue2(getContext(), "kefu_name2", 2);
        kefu_chat_account2 = (String) Futil.getValue2(getContext(), "kefu_chat_account2", 2);
        kefu_chat_psw2 = (String) Futil.getValue2(getContext(), "kefu_chat_psw2", 2);

        if (mList == null) {
            mList = new ArrayList<>();
            mList.add("示例商城官方客服");
            mList.add("示例商城官方客服");

        }
        if (adapter == null) {
            adapter = new MessageAdapter(mList, getActivity());
        }
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(adapter);
    }

    private void initView(View view) {
        mListView = (MyListView) view.findViewById(R.id.message_listview);
        mListView.setonRefreshListener(new MyListView.OnRefreshListener() {// 刷新
            @Override
            public void onRefresh() {
                adapter.notifyDataSetChanged();
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions 1 and 2 open a chat, with the first and second account respectively; any
        // other position does nothing.
        if (position == 1) {
            NimUIKit.startChatting(getActivity(), kefu_chat_account1, SessionTypeEnum.P2P, null, null);
        } else if (position == 2) {
            NimUIKit.startChatting(getActivity(), kefu_chat_account2, SessionTypeEnum.P2P, null, null);
        }

    }

    @OnClick(R.id.menu)
    public void onClick() {
        ((MainActivity) getActivity()).toggle();
    }
}
