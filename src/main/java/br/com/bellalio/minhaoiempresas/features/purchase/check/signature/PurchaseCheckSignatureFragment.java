/*
 * Collects a handwritten signature for a purchase and hands it back to the hosting activity. It
 * takes the document from its arguments and watches the signature pad to hide the hint and note
 * whether anything was drawn. On the add button it saves the pad's bitmap through PictureUtils
 * under that document. After a successful save it finishes the activity with OK if the user drew
 * and CANCELED if not; a failed save keeps the screen open.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check.signature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.base.BaseFragment;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PictureUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.gcacace.signaturepad.views.SignaturePad;

public class PurchaseCheckSignatureFragment extends BaseFragment {

    @BindView(R.id.signature_purchase_signature_pad)
    SignaturePad mSignaturePad;

    @BindView(R.id.signature_purchase_signature_pad_hint)
    TextView mHintTextView;

    private String mDocument;
    /**
     * Set by the pad's onSigned callback and never reset, so clearing the pad after drawing still
     * yields OK.
     */
    private boolean mSigned = false;

    public static Fragment newInstance(String document) {
        PurchaseCheckSignatureFragment fragment = new PurchaseCheckSignatureFragment();

        Bundle bundle = new Bundle();
        bundle.putString("PARAM_DOCUMENT", document);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadExtras();
    }

    private void loadExtras() {
        Bundle extras = getArguments();

        if (extras != null && extras.containsKey("PARAM_DOCUMENT")) {
            mDocument = extras.getString("PARAM_DOCUMENT");
        } else {
            mDocument = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mSignaturePad is used right after this call, so the call must leave the views bound.
        super.onCreateView(inflater, container, savedInstanceState, R.layout.fragment_purchase_signature);

        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {

            @Override
            public void onStartSigning() {
                // The hint is hidden as soon as drawing begins and is not shown again here.
                mHintTextView.setVisibility(View.GONE);
            }

            @Override
            public void onSigned() {
                mSigned = true;
            }

            @Override
            public void onClear() {
            }
        });

        return mRootView;
    }

    @OnClick(R.id.purchase_signature_pad_btn_add)
    public void onFinishButtonClicked() {
        AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero‐comprar_assinatura", AnalyticsUtils.LabelWithUf("clicou_btn_adicionar-assinatura"));
        Bitmap signatureBitmap = mSignaturePad.getSignatureBitmap();

        // The bitmap is saved even when nothing was signed; only the result code below depends on
        // mSigned.
        if (PictureUtils.addJpgSignatureToGallery(getContext(), signatureBitmap, mDocument)) {
            Intent returnIntent = new Intent();
            if (mSigned) {
                AnalyticsUtils.sendEvent(getActivity().getApplication(), "quero‐comprar_assinatura", AnalyticsUtils.LabelWithUf("preencheu_txt_assinatura"));
                getActivity().setResult(Activity.RESULT_OK, returnIntent);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);
            }
            getActivity().finish();
        } else {
            // On failure the activity stays open and no result is set, so the user can try again.
            Toast.makeText(getActivity(), "Unable to store the signature", Toast.LENGTH_SHORT).show();
        }
    }
}
