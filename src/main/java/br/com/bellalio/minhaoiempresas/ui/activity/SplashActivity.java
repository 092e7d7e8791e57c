/*
 * Splash screen that collects runtime and extra permissions, then hands control to a
 * SplashPresenter that picks the next screen through the navigation callbacks. onCreate binds the
 * view and calls loadArguments, which starts checkPermissions and reports a notification click.
 * Every outcome of the runtime request leads into continueExtraPermissions, which runs the
 * overlay, background and auto-start steps in order through checkAndAskPermission. Each step
 * starts the next one as its callback, and the last step creates the presenter. Three boolean
 * fields are shared across re-entries into that chain, and lifecycle overrides forward to the
 * presenter only once it exists.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import br.com.bellalio.dialinterceptor.DialInterceptor;
import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.mvp.presenter.SplashPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.SplashView;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;
import br.com.bellalio.minhaoiempresas.utils.NGTUtils;
import br.com.bellalio.minhaoiempresas.utils.PermissionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Set;

import kotlin.jvm.functions.Function0;

public class SplashActivity extends AppCompatActivity implements SplashView,
        ActivityCompat.OnRequestPermissionsResultCallback {

    public static final String PERMISSIONASK_COUNT = "KEY_SPLASH_PERMISSIONASK_COUNT";

    /**
     * Code for the runtime permission dialog, matched in onRequestPermissionsResult; it must
     * differ from the next constant.
     */
    private static final int REQUEST_PERMISSIONS_SPLASH = 12;
    /**
     * Code for returns from an extra-permission screen, matched in onActivityResult to resume the
     * chain.
     */
    private static final int REQUEST_DIAL_MY_APP_CUSTOM_PERMISSION = 13;

    @BindView(R.id.splash_progress)
    protected ProgressBar mProgress;

    /**
     * Stays null until the last extra-permission step calls startPresenter, so every forward to it
     * is null-checked.
     */
    private SplashPresenter mPresenter;

    private int permissionCount;

    /**
     * Each flag is set to checkAndAskPermission's result, which is always true, so it records that
     * a step was started, not that it was granted. On re-entry a step whose flag is set runs its
     * callback at once.
     */
    private boolean mCheckedDrawOverlayPermission = false;
    private boolean mCheckedXiaomiBackgroundPermission = false;
    private boolean mCheckedAutoStartPermission = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);

        loadArguments(savedInstanceState);
    }

    private void loadArguments(Bundle savedInstanceState) {
        // Runs on every creation, including recreation, so the permission flow restarts after a
        // configuration change.
        checkPermissions();

        if (this.getIntent() != null) {
            if (this.getIntent().getExtras() != null) {
                final String trackingId = this.getIntent().getStringExtra("PARAM_TRACKING_ID");

                // A null savedInstanceState limits the click report to the first creation, so a
                // rotation does not report the same tracking id twice.
                if (savedInstanceState == null && trackingId != null && !TextUtils.isEmpty(trackingId)) {
                    NGTUtils ngtUtils = new NGTUtils(this.getContext());
                    ngtUtils.notificationCallback(trackingId, NGTUtils.NotificationAction.CLICKED);
                }
            }
        }
    }

    private void checkPermissions() {
        final PermissionUtils permissionUtils = PermissionUtils.getInstance(this);

        Set<String> permissions = DialInterceptor.getPermissions();
        // READ_PHONE_STATE joins the interceptor's permissions, so a single system dialog asks for
        // all of them.
        permissions.add(Manifest.permission.READ_PHONE_STATE);

        // If everything is already granted, no dialog is shown and the chain starts at once.
        if (permissionUtils.areGranted(permissions)) {
            continueExtraPermissions();
        } else {
            String[] permissionsArray = permissions.toArray(new String[0]);
            // The answer arrives in onRequestPermissionsResult with REQUEST_PERMISSIONS_SPLASH.
            ActivityCompat.requestPermissions(this, permissionsArray, REQUEST_PERMISSIONS_SPLASH);
        }
    }

    /**
     * Handles the user's answer to the permission request. Whether the phone state permission is granted
     * or denied, the flow continues with the extra permissions; if a rationale should be shown, an
     * explanation dialog is displayed first.
     *
     * @param requestCode  The request code passed in
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS_SPLASH) {
            final PermissionUtils permissionUtils = PermissionUtils.getInstance(this);

            // Only READ_PHONE_STATE decides the branch; the interceptor's permissions being
            // refused does not stop the flow.
            if (permissionUtils.isGranted(Manifest.permission.READ_PHONE_STATE)) {
                continueExtraPermissions();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                // Show an explanation to the user; asking again or continuing depends on the answer.
                final String title = "Ops!";
                final String message = "Entendemos que pedir uma permissão é problemático, mas precisamos dela para oferecer uma melhor experiência de usuário. Deseja concedê-la?";

                // The first listener re-runs checkPermissions, which asks again; the second skips
                // ahead to the extra permissions.
                permissionUtils.createExplanationDialog(Manifest.permission.READ_PHONE_STATE, REQUEST_PERMISSIONS_SPLASH,
                        message,
                        title,
                        (dialog, which) -> checkPermissions(),
                        (dialog, which) -> continueExtraPermissions());
            } else {
                // permission has been denied, continue
                continueExtraPermissions();
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code resumes the chain. The step that opened the screen already has its flag
        // set, so it passes straight to the next step.
        if (requestCode == REQUEST_DIAL_MY_APP_CUSTOM_PERMISSION) {
            continueExtraPermissions();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void continueExtraPermissions() {
        // Nested callbacks fix the order: overlay, then background, then auto-start, then the
        // presenter. A step that stops, such as when the activity is finishing, never starts the
        // later ones.
        mCheckedDrawOverlayPermission = checkAndAskPermission(
                DialInterceptor.createOverlayPermissionHandler(this),
                mCheckedDrawOverlayPermission,
                getString(R.string.splash_extra_permission_draw_overlay_title),
                getString(R.string.splash_extra_permission_dialog_common_message,
                        getString(R.string.app_name),
                        getString(R.string.splash_extra_permission_draw_overlay_message)),
                () -> {
                    mCheckedXiaomiBackgroundPermission = checkAndAskPermission(
                            DialInterceptor.createXiaomiBackgroundPermissionHandler(this),
                            mCheckedXiaomiBackgroundPermission,
                            getString(R.string.splash_extra_permission_xiaomi_background_title),
                            getString(R.string.splash_extra_permission_dialog_common_message,
                                    getString(R.string.app_name),
                                    getString(R.string.splash_extra_permission_xiaomi_background_message)),
                            () -> {
                                mCheckedAutoStartPermission = checkAndAskPermission(
                                        DialInterceptor.createAutoStartPermissionHandler(this),
                                        mCheckedAutoStartPermission,
                                        getString(R.string.splash_extra_permission_auto_start_title),
                                        getString(R.string.splash_extra_permission_dialog_common_message,
                                                getString(R.string.app_name),
                                                getString(R.string.splash_extra_permission_auto_start_message)),
                                        () -> {
                                            // Lifecycle callbacks that arrive before this find
                                            // mPresenter null and are skipped.
                                            startPresenter();
                                            // Function0<Void> requires a return value, and null is
                                            // the only Void value.
                                            return null;
                                        });
                                return null;
                            });
                    return null;
                });
    }

    private void startPresenter() {
        // A new presenter is bound to this view; onCreate lets it start driving the screen through
        // the SplashView callbacks.
        mPresenter = new SplashPresenter();
        mPresenter.onCreate(this);
        // A chain ended from a dialog ends while this screen is resumed: no onResume will route it.
        if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            mPresenter.onResume();
        }
    }

    @Override
    public void customizeProgress() {
        // SRC_IN keeps the spinner's shape and alpha but paints it white.
        mProgress.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(getBaseContext(), android.R.color.white),
                        PorterDuff.Mode.SRC_IN);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Before the permission chain ends there is no presenter, and these lifecycle events are
        // dropped.
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public void showLoading(String title, String message) {
    }

    @Override
    public void changeLoadingMessage(String message) {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void goToValidateDocument() {
        ActivityActionsUtils.startValidateDocumentActivity(getContext());
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    @Override
    public void goToRegisterConfirmation() {
        ActivityActionsUtils.startRegisterActivity(getContext());
        finish();
    }

    @Override
    public void goToHome() {
        // Unlike the other navigation methods, this one does not call finish.
        ActivityActionsUtils.startHomeActivity(getContext());
    }

    @Override
    public void goToRegister() {
        Intent intent = new Intent(this, RegisterActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void setToolbarTitle(String toolbarTitle) {
        setTitle(toolbarTitle);
    }

    @Override
    public void showMessage(String title, String message) {
        // Retry asks the presenter to route again and closes the dialog, but only if a presenter
        // exists. Otherwise the dialog stays open. Exit finishes the activity.
        DialogUtils.createDialog(getContext(),
                title,
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mPresenter != null) {
                            mPresenter.goToNextScreen();
                            dialog.dismiss();
                        }
                    }
                },
                "Tentar novamente",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                },
                "Sair")
                .show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped by ViewPump, so views inflated for this activity pass
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showRatingMessage(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        // Not implemented
    }

    /**
     * Returns true on every path, and callers store that in their flag. With the flag set, the
     * callback is posted to the UI thread at once. Otherwise handler.init runs asynchronously, and
     * its completion decides on the UI thread whether to skip, continue or ask the user.
     */
    private boolean checkAndAskPermission(DialInterceptor.PermissionHandler handler, boolean flag, String title, String message, Function0<Void> callback) {
        if (flag) {
            runOnUiThread(callback::invoke);
            return true;
        }

        handler.init(() -> {
            runOnUiThread(() -> {
                // Init may finish after the activity has closed. In that case no dialog is shown
                // and the chain stops here.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // A step that is not required, or is already granted, continues straight to the
                // next one.
                if (!handler.isRequired()) {
                    callback.invoke();
                    return;
                }
                if (handler.isGranted()) {
                    callback.invoke();
                    return;
                }
                // The first button continues without asking. The second opens the handler's
                // request intent, whose return comes back through onActivityResult.
                DialogUtils.createDialog(
                        this,
                        title,
                        message,
                        (dialog, which) -> callback.invoke(), "Negar",
                        (dialog, which) -> {
                            final Intent intent = handler.getRequest();
                            // Without an intent there is nothing to open, so the chain continues
                            // rather than stalling.
                            if (intent == null) {
                                Log.w("SplashActivity", "Trying to request DialMyApp permission but Intent is null");
                                callback.invoke();
                                return;
                            }
                            try {
                                startActivityForResult(intent, REQUEST_DIAL_MY_APP_CUSTOM_PERMISSION);
                            } catch (Exception e) {
                                Log.e("SplashActivity", "Error opening DialMyApp permission Intent", e);
                                callback.invoke();
                            }
                        },
                        "Permitir"
                ).show();
            });
            return null;
        });

        return true;
    }
}
