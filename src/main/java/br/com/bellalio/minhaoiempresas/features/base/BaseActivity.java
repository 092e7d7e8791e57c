/*
 * Shared base for screens. It inflates a layout with a toolbar and a fragment container, binds
 * views with ButterKnife, and implements the MVPView calls (loading dialog, messages, titles). It
 * also swaps fragments for OnMainFragmentNeedChangeListener, the interface BaseFragment requires
 * of its host activity. Subclasses keep the default base_layout or call the two-argument onCreate
 * with their own layout, which must still contain the toolbar and fragment_container ids. Bindings
 * made in onCreate are released in onDestroy, and one progress dialog reference is held at a time.
 */
package br.com.bellalio.minhaoiempresas.features.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;
import br.com.bellalio.minhaoiempresas.ui.listener.OnMainFragmentNeedChangeListener;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;
import br.com.bellalio.minhaoiempresas.utils.TypefaceSpan;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public abstract class BaseActivity extends AppCompatActivity implements OnMainFragmentNeedChangeListener, MVPView {

    @BindView(R.id.appbar)
    protected AppBarLayout mAppBarLayout;

    @BindView(R.id.toolbar)
    protected Toolbar mToolbar;

    private ProgressDialog mProgressDialog;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses base_layout by default; a subclass that needs another layout calls the two-argument
        // overload instead.
        onCreate(savedInstanceState, R.layout.base_layout);
    }

    protected void onCreate(Bundle savedInstanceState, int layoutId) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, because binding looks the toolbar up in
        // it; the toolbar binding is required, so a layout without it throws here.
        setContentView(layoutId);
        unbinder = ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
    }

    @Override
    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setTitle(final CharSequence title) {
        // The span covers the whole text (0 to length) and applies the headline font asset. Every
        // title change passes through here, including setToolbarTitle and BaseFragment's title
        // calls.
        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan(getContext(), "fonts/SimplonOi-Headline.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setTitle(s);
    }

    /**
     * Both the support and the framework action bar are checked, since either may be null
     * depending on which one the theme provides.
     */
    protected void showUpNavigation() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setMainFragment(Fragment fragment) {
        setMainFragment(fragment, false, false);
    }

    public void setMainFragment(Fragment fragment, boolean addToBackStack) {
        setMainFragment(fragment, addToBackStack, false);
    }

    /**
     * Replaces whatever is in fragment_container. The four animations are enter, exit, pop-enter
     * and pop-exit, so Back plays the reverse slide when the transaction is on the back stack.
     */
    public void setMainFragment(Fragment fragment, boolean addToBackStack, boolean setAnimation) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (setAnimation) {
            fragmentTransaction.setCustomAnimations(R.anim.enter_from_right,
                    R.anim.exit_to_left,
                    R.anim.enter_from_left,
                    R.anim.exit_to_right);
        }
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the swap run even after the activity state was saved, at
        // the cost that the change may not survive a restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Unlike setMainFragment(fragment), both replaceMainFragment overloads always push the
     * transaction onto the back stack, so Back returns to the previous fragment.
     */
    @Override
    public void replaceMainFragment(Fragment fragment) {
        setMainFragment(fragment, true);
    }

    @Override
    public void replaceMainFragment(Fragment fragment, boolean setAnimation) {
        setMainFragment(fragment, true, setAnimation);
    }

    @Override
    public void showLoading(String title, String message) {
        // A dialog still showing is dismissed before its reference is overwritten, so at most one
        // stays on screen. show(..., true, false) makes it indeterminate and not cancelable, so
        // only hideLoading closes it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(this.getContext(), title, message, true, false);
    }

    @Override
    public void hideLoading() {
        // The reference is kept after dismiss, so a later changeLoadingMessage updates a dismissed
        // dialog without showing it again.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void changeLoadingMessage(String message) {
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(message);
        }
    }

    @Override
    public void showMessage(String title, String message) {
        DialogUtils.createDialog(getContext(), title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "Ok").show();
    }

    @Override
    public void showRatingMessage(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        DialogUtils.createRatingDialog(getContext(), title, message, negativeListener, neutralListener, positiveListener).show();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump lets its interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button finishes the activity rather than opening a parent screen, so it goes
        // back to whatever started it.
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the app bar and toolbar references bound in onCreate.
        unbinder.unbind();
    }
}
