/*
 * Screen shown when no fiber product is found for a postal code, with a back button and a title
 * rectangle. ProductNotFoundPresenter is attached in onCreate and receives the start, stop and
 * destroy events; it fills the rectangle through setTitleNameWithCnpj.
 */
package br.com.bellalio.minhaoiempresas.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.mvp.presenter.ProductNotFoundPresenter;
import br.com.bellalio.minhaoiempresas.mvp.view.ProductNotFoundView;

import butterknife.BindView;

public class ProductNotFoundActivity extends BaseActivity implements ProductNotFoundView {
    @BindView(R.id.activity_product_not_found_button_back)
    protected Button mButtonBack;

    @BindView(R.id.component_txt_title_in_rectangle)
    protected TextView mTitleNameWithCnpj;

    /**
     * One presenter per activity instance, created with the object and never replaced.
     */
    private final ProductNotFoundPresenter productNotFoundPresenter = new ProductNotFoundPresenter();

    /**
     * The intent carries no extras, so the presenter gets no data from the caller through it.
     */
    public static Intent intent(Context context) {
        return new Intent(context, ProductNotFoundActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // backButtonSetup reads mButtonBack, so the views must be bound by the time this base
        // onCreate returns.
        super.onCreate(savedInstanceState, R.layout.activity_product_not_found);

        // A single space leaves the toolbar with no visible title text.
        setToolbarTitle(" ");
        showUpNavigation();

        backButtonSetup();
        productNotFoundPresenter.onCreate(this);
    }

    private void backButtonSetup() {
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down the activity.
        productNotFoundPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        productNotFoundPresenter.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        productNotFoundPresenter.onStop();
    }

    @Override
    public void setTitleNameWithCnpj(String nameWithCnpj) {
        mTitleNameWithCnpj.setText(nameWithCnpj);
    }
}
