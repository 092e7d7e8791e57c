/*
 * Connects the checklist activity's mWbvContent field to the WebView in its layout, and clears it
 * again. The one-argument constructor looks the view up in the activity window's decor view, and
 * findRequiredViewAsType throws if the id is missing or isn't a WebView. unbind works once: it
 * nulls target first, so a second call throws IllegalStateException.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.view.View;
import android.webkit.WebView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class AttendanceNewRequestChecklistWebViewActivity_ViewBinding extends BaseActivity_ViewBinding {

    private AttendanceNewRequestChecklistWebViewActivity target;

    public AttendanceNewRequestChecklistWebViewActivity_ViewBinding(AttendanceNewRequestChecklistWebViewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AttendanceNewRequestChecklistWebViewActivity_ViewBinding(AttendanceNewRequestChecklistWebViewActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mWbvContent = Utils.findRequiredViewAsType(source,
                R.id.attendance_new_request_checklist_wbv_content,
                "field 'mWbvContent'",
                WebView.class);
    }

    @Override
    public void unbind() {
        AttendanceNewRequestChecklistWebViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;
        target.mWbvContent = null;

        super.unbind();
    }
}
