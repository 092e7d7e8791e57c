/*
 * Hosts OnlineAccountFragment and passes it the origin read from the intent through the fragment's
 * arguments. On Lollipop and newer it removes the app bar and toolbar elevation and outline. It
 * also reports a notification click for a tracking id found in the extras, once per first
 * creation.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.model.entities.OnlineAccountOriginEnum;
import br.com.bellalio.minhaoiempresas.ui.fragment.OnlineAccountFragment;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.NGTUtils;

/**
 * OnlineAccountActivity
 */
public class OnlineAccountActivity extends BaseActivity {

	private OnlineAccountOriginEnum mOnlineAccountOrigin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AnalyticsUtils.sendTracker(getApplication(), "Screen Conta Online Adesão");

		// setElevation and setOutlineProvider are only available from API 21, hence the version
		// check; older devices keep the default shadow.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mAppBarLayout.setElevation(0);
			mAppBarLayout.setOutlineProvider(null);
			mToolbar.setElevation(0);
		}

		// Runs before the fragment is built, so mOnlineAccountOrigin is already set when it is put
		// into the arguments.
		loadArguments(savedInstanceState);

		// After recreation the fragment manager restores the fragment together with its arguments,
		// so none is created here.
		if (savedInstanceState == null) {
			Fragment fragment = OnlineAccountFragment.newInstance();
			Bundle bundle = new Bundle();
			bundle.putSerializable("PARAM_ONLINE_ACCOUNT_ORIGIN", mOnlineAccountOrigin);
			fragment.setArguments(bundle);
			setMainFragment(fragment);
		}

		showUpNavigation();
	}

	private void loadArguments(Bundle savedInstanceState) {

		if (getIntent() != null && getIntent().getExtras() != null) {

			String trackingId = getIntent().getStringExtra("PARAM_TRACKING_ID");

			// The saved state check keeps a recreated activity from reporting the same click
			// twice.
			if (savedInstanceState == null && trackingId != null && !TextUtils.isEmpty(trackingId)) {
				new NGTUtils(getContext()).notificationCallback(trackingId, NGTUtils.NotificationAction.CLICKED);
			}

			// The origin is accepted only when the extra's class is exactly
			// OnlineAccountOriginEnum; otherwise it stays null and the fragment receives null
			// under the same key.
			if (getIntent().getSerializableExtra("PARAM_ONLINE_ACCOUNT_ORIGIN") != null &&
					getIntent()
					.getSerializableExtra("PARAM_ONLINE_ACCOUNT_ORIGIN")
							.getClass()
							.equals(OnlineAccountOriginEnum.class))
				mOnlineAccountOrigin = (OnlineAccountOriginEnum) getIntent()
						.getSerializableExtra("PARAM_ONLINE_ACCOUNT_ORIGIN");
		}
	}
}
