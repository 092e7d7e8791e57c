/*
 * Notification list screen that acts as a passive view for NotificationListPresenter. The
 * presenter is created in onCreate, gets this activity as its view, receives each lifecycle call
 * after the parent's, and drives loading, empty state and list display through the view methods.
 * When the screen is opened with a tracking id, the notification is first reported to NGTUtils as
 * clicked.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.model.entities.Notification;
import br.com.bellalio.minhaoiempresas.mvp.presenter.NotificationListPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.NotificationListView;
import br.com.bellalio.minhaoiempresas.ui.adapter.NotificationAdapter;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.NGTUtils;

import butterknife.BindView;

public class NotificationListActivity extends BaseActivity implements NotificationListView {

    @BindView(R.id.notification_list_rcv_notifications)
    protected RecyclerView mRcvNotifications;
    @BindView(R.id.notification_list_container_main)
    protected LinearLayout mContainerMain;
    @BindView(R.id.notification_list_container_empty_notifications)
    protected LinearLayout mContainerEmptyNotifications;
    @BindView(R.id.notification_list_pdb_progress)
    protected ProgressBar mProgress;

    /**
     * Created in onCreate and then given onStart, onResume, onStop and onDestroy in step with the
     * activity.
     */
    private NotificationListPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState, @LayoutRes int layoutResID) {
        // The layoutResID argument is not used, and this screen's own layout is always passed up.
        super.onCreate(savedInstanceState, R.layout.acitivity_notification_list);
        AnalyticsUtils.sendTracker(getApplication(), "Screen Servi\u00e7os - Notifica\u00e7\u00f5es");
        showUpNavigation();
        // Runs only on first creation, so recreating the activity does not report the same
        // notification as clicked again.
        if (savedInstanceState == null) {
            loadArguments();
        }
        mPresenter = new NotificationListPresenter();
        // The presenter gets its view here, before onStart forwards the next lifecycle call to it.
        mPresenter.onCreate(this);
    }

    private void loadArguments() {
        if(getIntent() != null && getIntent().getExtras() != null) {
            String trackingId = getIntent().getStringExtra("PARAM_TRACKING_ID");
            // Only a non-empty tracking id is reported, with the CLICKED action.
            if(trackingId != null && !TextUtils.isEmpty(trackingId)) {
                NGTUtils ngtUtils = new NGTUtils(getContext());
                ngtUtils.notificationCallback(trackingId, NGTUtils.NotificationAction.CLICKED);
            }
        }
    }

    @Override
    public void loadNotifications(Notification[] notifications) {
        // Each call installs a new layout manager and adapter, so a new array fully replaces the
        // list shown before.
        mRcvNotifications.setLayoutManager(new LinearLayoutManager(getContext()));
        NotificationAdapter notificationAdapter = new NotificationAdapter(notifications);
        mRcvNotifications.setAdapter(notificationAdapter);
        mRcvNotifications.setHasFixedSize(true);
    }

    @Override
    public void showEmptyNotificationsContent() {
        // The empty state shows the main container and the empty message together. Hiding the list
        // is left to hideNotifications.
        mContainerMain.setVisibility(View.VISIBLE);
        mContainerEmptyNotifications.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNotifications() {
        mRcvNotifications.setVisibility(View.GONE);
    }

    @Override
    public void showMainContent() {
        mContainerMain.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMainContent() {
        // Hides the whole main container, including the list and the empty message inside it.
        mContainerMain.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(String message, String paragraph) {
        // Only the progress bar is shown, and the message texts are not displayed anywhere.
        mProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mProgress.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back event is sent after the parent has handled back.
        AnalyticsUtils.sendEvent(getApplication(), "notificacoes", AnalyticsUtils.LabelWithUf(
                "clicou_btn_voltar"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through onBackPressed, so it sends the same back event as the
                // system back button.
                onBackPressed();
                return true;
        }

        // Other menu items are reported as not handled, and the parent is not called.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The presenter is told about onStart only after the activity itself has started.
        mPresenter.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed after the activity's own teardown.
        mPresenter.onDestroy();
    }
}
