/*
 * Shows system notifications in a paging list. initData sets the adapter and the load-more
 * listener and asks for the first page itself, because the list only asks for more once it has
 * rows. Every request goes through loadNotifications, which moves to the next page number before
 * asking the server.
 */
package com.dradatro.carfriend.pages.user;

import butterknife.Bind;

import com.dorvivia.baseframe.base.BaseFragment;
import com.dradatro.carfriend.R;
import com.dradatro.carfriend.module.SysNotificationAdaper;
import com.dradatro.loadingviewlib.PagingListView;

import java.util.HashMap;
import java.util.Map;

/**
 * 系统通知: pages of 20 from the server, the next one when the list is scrolled to its end.
 */
public class SysNotificationFragment extends BaseFragment {

    @Bind(R.id.list_view)
    PagingListView mListView;

    /**
     * The last page asked for; pages start at 1.
     */
    private int page;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sys_notification;
    }

    @Override
    protected void initData() {
        mListView.setAdapter(new SysNotificationAdaper());
        mListView.setOnLoadMoreListener(new SysNotificationLoadMoreListener(this));
        loadNotifications();
    }

    void loadNotifications() {
        // page starts at 0, so the first call asks for page 1 and the second for page 2; the
        // number moves on before any answer arrives.
        page++;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("page", page);
        params.put("size", 20);
        get("http://server.example/api/notification", params, new SysNotificationCallback(this));
    }
}
