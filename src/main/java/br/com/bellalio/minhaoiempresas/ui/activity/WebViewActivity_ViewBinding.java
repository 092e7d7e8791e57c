package br.com.bellalio.minhaoiempresas.ui.activity;

import android.view.View;
import android.webkit.WebView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

/**
 * Assigns mWbvMainContent from the layout. findRequiredViewAsType throws if the id is missing or
 * the view is not a WebView.
 */
public class WebViewActivity_ViewBinding extends BaseActivity_ViewBinding {

    private WebViewActivity target;

    public WebViewActivity_ViewBinding(WebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mWbvMainContent = Utils.findRequiredViewAsType(source,
                R.id.faq_wbv_main_content,
                "field 'mWbvMainContent'",
                WebView.class);
    }

    @Override
    public void unbind() {
        WebViewActivity target = this.target;
        // A second unbind fails fast instead of clearing the fields again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mWbvMainContent = null;

        super.unbind();
    }
}
