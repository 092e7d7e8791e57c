/*
 * Base activity that binds itself to the application in attachBaseContext, keeps a process-wide
 * list of live activities, styles the action bar from intent extras and offers an About dialog.
 * Entries are added in onCreate and removed in onDestroy, so the last element is the most recently
 * created live activity. backPressTopActivity and finishAll act on that list from the UI thread.
 * finishAll sets the exited flag first, so the onDestroy that empties the list kills the process.
 * When the library is stopped, injection is skipped and the About dialog is not shown.
 */
package org.fenberex.dialmyapp.app;

import android.app.ActionBar;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.config.AppDefaults;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.fenberex.dialmyapp.api.DMAController;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.IconManager;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;

public class AppAwareActivity extends AppCompatActivity {
    public final String logTag = getClass().getSimpleName();
    public BaseApplication application;
    public IconManager iconManager;
    public OnAirManager onAirManager;
    /**
     * Kept in creation order and static, so it spans every AppAwareActivity in the process.
     */
    public static final List<AppAwareActivity> runningActivities = Collections.synchronizedList(new LinkedList());
    // Set once all activities are asked to finish; the last destroyed activity then kills the process
    public static volatile boolean exited = false;
    /**
     * Example: with three activities open, each gets finish(). As each onDestroy removes itself,
     * the third removal leaves the list empty with exited true, and the process is killed.
     */
    public static void finishAll(BaseApplication application) {
        AppAwareActivity.exited = true;
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (AppAwareActivity activity : (List<AppAwareActivity>) AppAwareActivity.getRunningActivities()) {
                    activity.finish();
                }
            }
        });
    }

    public static List getRunningActivities() {
        return runningActivities;
    }

    /**
     * The last list entry is taken as the top activity. Errors from its back handling are logged,
     * not thrown.
     */
    public static void backPressTopActivity(BaseApplication application) {
        application.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!AppAwareActivity.getRunningActivities().isEmpty()) {
                        ((AppAwareActivity) AppAwareActivity.getRunningActivities().get(AppAwareActivity.getRunningActivities().size() - 1)).onBackPressed();
                    }
                } catch (Exception e) {
                    BaseApplication.i("onBackPressed err: " + e.getLocalizedMessage());
                }
            }
        });
    }

    public void logInfo(String message) {
        BaseApplication.i(String.format("@%s %s", logTag, message));
    }

    /**
     * When the library is stopped, application, iconManager and onAirManager all stay null.
     * onAirManager is not assigned in this class and is used right after inject(this), so
     * injection must fill it. startup runs after both steps.
     */
    public void initApplication(Context base) {
        if (DMAController.getStoppedState(base)) {
            return;
        }
        application = InjectingRef.getApplicationInstance(this);
        if (application != null) {
            application.inject(this);
            onAirManager.setOnAir(true);
            application.startup();
        }
    }

    public boolean isNoTitle() {
        Intent intent = getIntent();
        // A missing intent or a missing "no_title" extra both mean a title is shown.
        return intent != null && intent.getBooleanExtra("no_title", false);
    }

    @Override
    public void attachBaseContext(Context context) {
        // The framework calls this before onCreate, so injected members are ready when onCreate
        // reads iconManager.
        super.attachBaseContext(context);
        initApplication(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered first; the matching removal is in onDestroy.
        runningActivities.add(this);
        super.onCreate(savedInstanceState);

        if (isNoTitle()) {
            // Window features must be requested before any content view is set.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                // Opaque black, applied to the main, stacked and split bars alike.
                ColorDrawable solidColor = new ColorDrawable(0xff000000);
                actionBar.setBackgroundDrawable(solidColor);
                actionBar.setStackedBackgroundDrawable(solidColor);
                actionBar.setSplitBackgroundDrawable(solidColor);

                Intent intent = getIntent();
                String title = intent.getStringExtra("title");
                // An empty or absent "title" extra falls back to the library name resource.
                if (TextUtils.isEmpty(title)) {
                    title = getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "dialmyapp_name"));
                }

                setTitle(title);
                String iconUrl = intent.getStringExtra("icon");
                // The icon loads asynchronously, and IconCallback puts it into the action bar once
                // the bitmap arrives. iconManager is null when injection was skipped, so this
                // check also covers a stopped library.
                if (iconUrl != null && iconManager != null) {
                    iconManager.getData(iconUrl, new IconCallback(this, actionBar));
                }
            }
        }

        // Applies only above LOLLIPOP and only when the build flag is on. The task then shows the
        // library name and launcher icon.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && AppDefaults.TASK_DESCRIPTION_ENABLED) {
            Bitmap bm = BitmapFactory.decodeResource(getResources(), LibraryResourcesIdentifierUtil.getDrawableIdentifier(this, "dma_dialmyapp_ic_launcher"));
            String title = getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "dialmyapp_name"));
            ActivityManager.TaskDescription taskDescription = new ActivityManager.TaskDescription(title, bm);
            setTaskDescription(taskDescription);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (!isNoTitle()) {
            inflateMenu(menu);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        runningActivities.remove(this);
        // Both conditions are needed: an empty list alone, as on a normal close, does not end the
        // process.
        if (AppAwareActivity.getRunningActivities().isEmpty() && AppAwareActivity.exited) {
            Process.killProcess(Process.myPid());
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Resource ids are resolved by name at runtime, so the menu id is looked up on each
        // selection.
        if (item.getItemId() == LibraryResourcesIdentifierUtil.getIdIdentifier(this, "menu_about")) {
            showAboutDialog(null, null);
            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The version line is "<version> (build: <build>)", inserted into the about_version template.
     * A null title or icon URL falls back to the library name or launcher icon. With a URL, it
     * waits on the Await for the bitmap before building, and a null bitmap also falls back.
     */
    public final AlertDialog.Builder createAboutBuilder(String title, String iconUrl) {
        BaseApplication.i("app aware activity getAlertInfoBuider");
        DiscoveryManager discoveryManager = application.get(DiscoveryManager.class);
        View view = LayoutInflater.from(this).inflate(LibraryResourcesIdentifierUtil.getLayoutIdentifier(this, "dma_about"), null);
        TextView textView = (TextView) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "version"));
        String template = getString(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "about_version"));
        textView.setText(String.format(template, discoveryManager.getVersion() + " (build: " + discoveryManager.getBuild() + ")"));
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (title == null) {
            builder.setTitle(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "dialmyapp_name"));
        } else {
            builder.setTitle(title);
        }
        if (iconUrl == null) {
            builder.setIcon(LibraryResourcesIdentifierUtil.getDrawableIdentifier(this, "dma_dialmyapp_ic_launcher"));
        } else {
            ITypedCallback.Await bitmapAwait = new ITypedCallback.Await();
            iconManager.getData(iconUrl, bitmapAwait);
            Bitmap bitmap = (Bitmap) bitmapAwait.await(null);
            if (bitmap != null) {
                builder.setIcon(new BitmapDrawable(bitmap));
            } else {
                builder.setIcon(LibraryResourcesIdentifierUtil.getDrawableIdentifier(this, "dma_dialmyapp_ic_launcher"));
            }
        }
        builder.setCancelable(true);
        builder.setView(view);
        builder.setNegativeButton(LibraryResourcesIdentifierUtil.getAndroidStringIdentifier(this, "cancel"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder;
    }

    public void inflateMenu(Menu menu) {
        getMenuInflater().inflate(LibraryResourcesIdentifierUtil.getMenuIdentifier(this, "dma_main"), menu);
    }

    public void showAboutDialog(String name, String iconUrl) {
        // Mirrors initApplication, which leaves application null when stopped; createAboutBuilder
        // dereferences application.
        if (DMAController.getStoppedState(getApplicationContext())) {
            return;
        }
        createAboutBuilder(name, iconUrl).create().show();
    }
}
