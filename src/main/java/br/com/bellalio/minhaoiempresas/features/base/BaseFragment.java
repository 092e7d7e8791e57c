/*
 * Base for fragments, implementing MVPView like BaseActivity: loading dialog, OK and rating
 * dialogs, and headline-font titles, applied through the host activity. onAttach requires the host
 * to implement OnMainFragmentNeedChangeListener and keeps it so subclasses can swap the main
 * fragment. Subclasses build their view by calling the four-argument onCreateView with a layout
 * id, which also binds their ButterKnife fields and records the root used later to decide whether
 * to unbind. A subclass may set mDialogOkListener to react to the OK button of showMessage.
 */
package br.com.bellalio.minhaoiempresas.features.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.mvp.view.MVPView;
import br.com.bellalio.minhaoiempresas.ui.listener.OnMainFragmentNeedChangeListener;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;
import br.com.bellalio.minhaoiempresas.utils.TypefaceSpan;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment implements MVPView {

    protected DialogInterface.OnClickListener mDialogOkListener;
    private ProgressDialog mProgressDialog;
    protected OnMainFragmentNeedChangeListener mOnMainFragmentNeedChangeListener;
    protected View mRootView;
    protected ViewGroup mContainer;
    private Unbinder unbinder;

    @Override
    public void setToolbarTitle(String title) {
        SpannableString s = new SpannableString(title);
        s.setSpan(new TypefaceSpan(getContext(), "fonts/SimplonOi-Headline.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The title goes to the host activity, so this must be called while the fragment is
        // attached.
        getActivity().setTitle(s);
    }

    /**
     * Not an override: subclasses call it from their own onCreateView. attachToRoot is false
     * because the fragment manager adds the returned view to the container itself.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState, int layoutId) {
        mRootView = inflater.inflate(layoutId, container, false);
        mContainer = container;
        unbinder = ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void showLoading(String title, String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = ProgressDialog.show(getContext(), title, message, true, false);
    }

    @Override
    public void hideLoading() {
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
                // The listener is read when the button is clicked, so one set after the dialog
                // opened still runs, and it runs before the dialog is dismissed.
                if (mDialogOkListener != null) {
                    mDialogOkListener.onClick(dialog, which);
                }
                dialog.dismiss();
            }
        }, "Ok").show();
    }

    @Override
    public void showRatingMessage(String title, String message, DialogInterface.OnClickListener negativeListener, DialogInterface.OnClickListener neutralListener, DialogInterface.OnClickListener positiveListener) {
        DialogUtils.createRatingDialog(getContext(), title, message, negativeListener, neutralListener, positiveListener).show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast fails fast with a message naming the host when the activity does not implement
        // the listener.
        try {
            mOnMainFragmentNeedChangeListener = (OnMainFragmentNeedChangeListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnMainFragmentNeedChangeListener");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mRootView is set only by the four-argument onCreateView, which is also where unbinder is
        // assigned, so fragments that never bound skip unbinding.
        if (mRootView != null) {
            unbinder.unbind();
        }
    }

}
