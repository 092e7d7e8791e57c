/*
 * Main screen that builds on the drawer base: it shows HomeFragment, gives the toolbar a flat
 * primary color and turns its navigation icon into a drawer opener. A notification badge in the
 * options menu shows the count from PreferencesWrapper's cached home data. The badge is refreshed
 * when the menu is built, when an "INTENT_FILTER_UPDATE_BADGE" local broadcast arrives while the
 * screen is resumed, and when other code calls it through OnBadgeChange.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.ui.fragment.HomeFragment;
import br.com.bellalio.minhaoiempresas.ui.listener.OnBadgeChange;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;

public class HomeActivity extends BaseWithNavigationDrawerActivity implements OnBadgeChange {

    private TextView mNotificationTextBadge;
    private ImageButton mNotificationImageBadge;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause, so badge broadcasts
     * arrive only while the screen is in the foreground.
     */
    private BroadcastReceiver mBroadcastUpdateBadge;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // HomeFragment is added only on first creation, so a restored instance is not doubled.
        if(savedInstanceState == null) setMainFragment(HomeFragment.newInstance());
        AnalyticsUtils.sendTracker(getApplication(), "Screen Servi\u00e7os \u2010 Home");
        customizeToolbar();
        initializeBroadcastUpdateBadge();
    }

    private void customizeToolbar() {
        mToolbar.setBackgroundColor(ContextCompat.getColor(getBaseContext(), R.color.primary));
        // Elevation and outline providers exist from API 21 onward. Setting both to none removes
        // the shadow under the app bar and toolbar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAppBarLayout.setElevation(0);
            mAppBarLayout.setOutlineProvider(null);
            mToolbar.setElevation(0);
        }
        // Overrides the navigation-icon tap so it always opens the drawer, never closes it, and
        // sends the menu analytics event.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.openDrawer(Gravity.START);
                AnalyticsUtils.sendEvent(getApplication(), "oi\u2010mais\u2010empresas",
                        AnalyticsUtils.LabelWithUf("clicou_btn_menu"));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_notifications);
        View actionView = MenuItemCompat.getActionView(item);
        // Both badge views live inside the action view of the notifications menu item, so they
        // exist only after the menu is inflated.
        mNotificationTextBadge = (TextView) actionView.findViewById(R.id.notification_badge);
        mNotificationImageBadge = (ImageButton) actionView.findViewById(R.id.notification_badge_img);
        mNotificationImageBadge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.sendEvent(getApplication(), "oi\u2010mais\u2010empresas",
                        AnalyticsUtils.LabelWithUf("clicou_btn_notificacoes"));
                ActivityActionsUtils.startNotificationListActivity(getContext());
            }
        });
        // Fills the badge as soon as its views exist, since earlier calls found them null and did
        // nothing.
        updateNotificationBadge();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(HomeActivity.this).registerReceiver(mBroadcastUpdateBadge,
                new IntentFilter("INTENT_FILTER_UPDATE_BADGE"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so the receiver is never
        // registered twice.
        LocalBroadcastManager.getInstance(HomeActivity.this).unregisterReceiver(mBroadcastUpdateBadge);
    }

    private void initializeBroadcastUpdateBadge() {
        mBroadcastUpdateBadge = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The broadcast's contents are ignored. The count is always read again from
                // PreferencesWrapper.
                updateNotificationBadge();
            }
        };
    }

    @Override
    public synchronized void updateNotificationBadge() {
        // Null until onCreateOptionsMenu has run, so any earlier update is skipped.
        if(mNotificationTextBadge != null) {
            Integer numberNotifications = PreferencesWrapper.getInstance().getHome().getNotificationBadge();
            // A count of 0 shows the empty icon and hides the number. A count of 3 shows the full
            // icon and the text "3".
            if (numberNotifications == 0) {
                mNotificationImageBadge.setImageResource(R.drawable.ic_notif_empty);
                mNotificationTextBadge.setVisibility(View.GONE);
            } else {
                mNotificationImageBadge.setImageResource(R.drawable.ic_notif_full);
                mNotificationTextBadge.setVisibility(View.VISIBLE);
                mNotificationTextBadge.setText(String.valueOf(numberNotifications));
            }
        }
    }
}
