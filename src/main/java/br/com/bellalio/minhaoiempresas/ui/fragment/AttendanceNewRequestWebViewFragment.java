/*
 * Shows a web page whose URL the presenter builds from a template screen, a selected product and a
 * selected motive passed in as fragment arguments. newInstance packs those three values into a
 * Bundle, onCreate unpacks them into a new presenter, and onCreateView inflates the layout,
 * attaches the presenter and calls initialize. initialize hides the WebView behind a loading
 * panel, installs a WebViewClient and starts the load. The client's finished and main-frame error
 * callbacks swap the panel back out for the WebView.
 */
package br.com.bellalio.minhaoiempresas.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.mvp.presenter.AttendanceNewRequestWebViewPresenter;

import butterknife.BindView;

public class AttendanceNewRequestWebViewFragment extends BaseFragment  {
    private AttendanceNewRequestWebViewPresenter mPresenter;

    @BindView(R.id.attendance_new_request_web_view_wbv_content)
    protected WebView mWbvContent;
    @BindView(R.id.attendance_new_request_web_view_container_loading)
    protected RelativeLayout mContainerLoading;

    /**
     * The three keys written here must match the ones read back in onCreate, and the motive and
     * template screen go in through putSerializable, so both types have to be Serializable.
     */
    public static Fragment newInstance(Motive.TemplateScreen templateScreen,
                                       String strProductSelected,
                                       Motive motiveSelected) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("PARAM_TEMPLATE_SCREEN", templateScreen);
        arguments.putString("PARAM_PRODUCT_SELECTED", strProductSelected);
        arguments.putSerializable("PARAM_MOTIVE_SELECTED", motiveSelected);

        Fragment fragment = new AttendanceNewRequestWebViewFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on the arguments Bundle that newInstance set, so the fragment should be created
        // through newInstance.
        Motive.TemplateScreen templateScreen = (Motive.TemplateScreen) getArguments().getSerializable("PARAM_TEMPLATE_SCREEN");
        String productSelected = getArguments().getString("PARAM_PRODUCT_SELECTED");
        Motive motiveSelected = (Motive) getArguments().getSerializable("PARAM_MOTIVE_SELECTED");

        mPresenter = new AttendanceNewRequestWebViewPresenter(templateScreen, productSelected, motiveSelected);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base class inflates the layout into mRootView and binds the view fields; initialize
        // runs after this because it uses mWbvContent and mContainerLoading and reads the URL from
        // mPresenter.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.activity_attendance_new_request_webview);
        mPresenter.onCreate(AttendanceNewRequestWebViewFragment.this);
        initialize();
        return mRootView;
    }

    private void initialize() {
        // The loading panel goes up before loadUrl, so the page stays hidden until onPageFinished
        // or a main frame error reveals it.
        showLoading(null, getString(R.string.loading));
        mWbvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets this WebView load every link it navigates to itself instead
                // of passing it to another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload can also fire for a failed subresource, so only a main frame
                // failure shows the message and reveals the page.
                super.onReceivedError(view, request, error);
                if (!request.isForMainFrame()) {
                    return;
                }
                // The WebView is made visible again before the message is shown, so the loading
                // panel doesn't stay up behind the message.
                hideLoading();
                showMessage(getString(R.string.label_attention), getString(R.string.network_unavailable_message));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Reveals the WebView once a page has finished loading.
                hideLoading();
            }
        });

        WebSettings webSettings = mWbvContent.getSettings();
        // LOAD_NO_CACHE makes every load fetch from the network rather than from a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(true);
        //Vamos ativar a execução de javascript (aqui existe um aviso de segurança que deve ser levado em consideração, caso use essa técnica)
        webSettings.setJavaScriptEnabled(true);

        // The URL comes entirely from the presenter, which was built from the fragment arguments
        // in onCreate.
        mWbvContent.loadUrl(mPresenter.getUrl());
    }

    @Override
    public void showLoading(String title, String message) {
        // Title and message are ignored; only the WebView and loading panel visibility are
        // swapped, and hideLoading reverses it.
        mWbvContent.setVisibility(View.GONE);
        mContainerLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        mWbvContent.setVisibility(View.VISIBLE);
        mContainerLoading.setVisibility(View.GONE);
    }
}
