/*
 * Shows one billing item's details, passed in through the launching intent, and lets the user copy
 * its barcode, download its PDF or have it sent by email. The download and email buttons build a
 * period string and a formatted terminal, record a share request, then call the use case. Results
 * arrive as events on the activity's own Otto bus, and the @Subscribe methods hide the loading
 * dialog and show a message, an optional rating dialog or a PDF viewer chooser. The bus is
 * registered in onCreate and unregistered in onDestroy, and the use case is built with that same
 * bus. The intent extras and the stored Home must be loaded before the views are filled and before
 * any button is used.
 */
package br.com.bellalio.minhaoiempresas.components.duplicateAccount;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.domain.impl.DuplicateAccountUseCase;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.DownloadPdfSuccessfully;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountItem;
import br.com.bellalio.minhaoiempresas.model.entities.DuplicateAccountItemGrouper;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.HomeMenu;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequestResponse;
import br.com.bellalio.minhaoiempresas.model.entities.SendEmailBody;
import br.com.bellalio.minhaoiempresas.model.entities.SharePdfRequest;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.ForbiddenException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkErrorException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NotFoundException;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.PermissionUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.RatingUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

public class DuplicateAccountActivity extends BaseActivity {

    /**
     * Bus created for each activity instance and handed to the use case in onCreate, so the
     * subscribers below receive events posted on it.
     */
    private Bus mBus;

    private DuplicateAccountUseCase mDuplicateAccountUseCase;

    /**
     * Product type read from the intent, passed unchanged to the download call, the email call and
     * the share request.
     */
    private String mProductType;
    private DuplicateAccountItem mDuplicateAccountItem;
    private DuplicateAccountItemGrouper mDuplicateAccountItemGrouper;
    /**
     * Preferences access and the Home read from it; sharePdfCallback reads the company CNPJ from
     * mHome, so it must be non-null before the download or email button is pressed.
     */
    private PreferencesWrapper mPreferences;
    private Home mHome;

    @BindView(R.id.duplicate_account_txt_period)
    protected TextView mTxtPeriod;

    @BindView(R.id.duplicate_account_txt_status)
    protected TextView mTxtStatus;

    @BindView(R.id.duplicate_account_txt_terminal)
    protected TextView mTxtTerminal;

    @BindView(R.id.duplicate_account_txt_date)
    protected TextView mTxtDate;

    @BindView(R.id.duplicate_account_txt_invoice_type)
    protected TextView mTxtInvoiceType;

    @BindView(R.id.duplicate_account_txt_value)
    protected TextView mTxtValue;

    @BindView(R.id.duplicate_account_txt_barcode)
    protected TextView mTxtBarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout id goes to the base onCreate, and setupViews writes into the bound TextViews,
        // so this call must come first.
        super.onCreate(savedInstanceState, R.layout.activity_duplicate_account);

        // 1. Back Navigation
        showUpNavigation();

        // 2. Title
        setToolbarTitle("NOVA SOLICITAÇÃO");

        // 3. Views
        loadArguments();
        // loadArguments must run before setupViews, because setupViews reads the item and grouper
        // that loadArguments fills.
        setupViews();

        // 4. Bus
        mBus = new Bus();
        mBus.register(this);

        // The use case gets the bus this activity is already registered on, so events posted on it
        // reach the @Subscribe methods.
        mDuplicateAccountUseCase = new DuplicateAccountUseCase(mBus);
    }

    @Override
    protected void onDestroy() {
        // mBus is still null if onCreate stopped before creating it, and unregister is skipped in
        // that case.
        if (mBus != null) {
            mBus.unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The request code 7789 must match the one passed to startActivityForResult in
        // showPdfPicker.
        switch (requestCode) {
            // PDF app picker
            case 7789:
                if (resultCode == RESULT_OK) {
                    // The ACTION_PICK_ACTIVITY chooser returns the Intent for the picked app in
                    // data. It is launched only on RESULT_OK, so cancelling the chooser opens
                    // nothing.
                    startActivity(data);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.REQUEST_EXTERNAL_STORAGE: {

                // If request is cancelled, the result arrays are empty.
                boolean isPermitted = grantResults.length != 0;
                // Every entry must be granted. For example, [GRANTED, DENIED] ends as false, and
                // an empty array starts false and stays false.
                for (int result : grantResults) {
                    isPermitted &= result == PackageManager.PERMISSION_GRANTED;
                }

                if (isPermitted) {
                    // When all permissions are granted, the download is started again by calling
                    // onDownloadPressed directly.
                    onDownloadPressed();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private void loadArguments() {
        mPreferences = PreferencesWrapper.getInstance();
        mHome = mPreferences.getHome();

        // Without extras all three fields stay null. setupViews dereferences mDuplicateAccountItem
        // without a check, so the item extra is required.
        if (getIntent() != null && getIntent().getExtras() != null) {
            String productType = getIntent().getStringExtra("PARAM_DUPLICATE_ACCOUNT_PRODUCT_TYPE");
            DuplicateAccountItem duplicateAccountItem = (DuplicateAccountItem) getIntent().getSerializableExtra("PARAM_DUPLICATE_ACCOUNT_ITEM");
            DuplicateAccountItemGrouper duplicateAccountItemGrouper = (DuplicateAccountItemGrouper) getIntent().getSerializableExtra("PARAM_DUPLICATE_ACCOUNT_ITEM_GROUPER");
            mProductType = productType;
            mDuplicateAccountItem = duplicateAccountItem;
            mDuplicateAccountItemGrouper = duplicateAccountItemGrouper;
        }
    }

    private void setupViews() {
        // The grouper itself is null-checked here, but the item is not. Each item field is checked
        // on its own, so a missing value leaves that view with its layout text.
        if (mDuplicateAccountItemGrouper != null && mDuplicateAccountItemGrouper.getPeriod() != null) {
            mTxtPeriod.setText(mDuplicateAccountItemGrouper.getPeriod().toUpperCase());
        }

        if (mDuplicateAccountItem.getStatus() != null) {
            mTxtStatus.setText(mDuplicateAccountItem.getStatus().toUpperCase());
        }

        if (mDuplicateAccountItem.getTerminal() != null) {
            mTxtTerminal.setText(mDuplicateAccountItem.getTerminal());
        }

        if (mDuplicateAccountItem.getDueDate() != null) {
            mTxtDate.setText(mDuplicateAccountItem.getDueDate());
        }

        if (mDuplicateAccountItem.getInvoiceType() != null) {
            mTxtInvoiceType.setText(mDuplicateAccountItem.getInvoiceType());
        }

        if (mDuplicateAccountItem.getValue() != null) {
            mTxtValue.setText(mDuplicateAccountItem.getValue());
        }

        if (mDuplicateAccountItem.getBarcode() != null) {
            mTxtBarcode.setText(mDuplicateAccountItem.getBarcode());
        }
    }

    @OnClick(R.id.duplicate_account_btn_download)
    protected void onDownloadPressed() {
        // The loading dialog stays up until a result or error handler calls hideLoading.
        showLoading(null, getString(R.string.attendance_new_request_duplicate_account_downloading_pdf));

        // The period must contain '/'. Its two parts are swapped and joined, so "03/2020" becomes
        // "202003". A period with no '/' makes values[1] throw.
        String[] values = mDuplicateAccountItemGrouper.getPeriod().split("/");
        String period = values[1] + values[0];
        String formattedTerminal = StringUtils.formatMsisdn(mDuplicateAccountItem.getTerminal());

        // The share record goes out before the download request. Both are sent through the use
        // case with the same formatted terminal.
        sharePdfCallback(formattedTerminal, "DOWNLOAD");
        mDuplicateAccountUseCase.downloadItemPdf(this, mProductType, formattedTerminal, period);
    }

    @OnClick(R.id.duplicate_account_btn_copy_barcode)
    protected void onCopyBarcodePressed() {
        // If the item has no barcode, nothing is copied and no toast is shown.
        if (mDuplicateAccountItem.getBarcode() != null) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Barra de códigos copiado", mDuplicateAccountItem.getBarcode());
            clipboard.setPrimaryClip(clip);

            Toast.makeText(this, "Barra de códigos copiado", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.duplicate_account_btn_send_by_email)
    protected void onSendByEmailPressed() {
        showLoading(null, getString(R.string.attendance_new_request_duplicate_account_downloading_pdf));

        // Same period swap as in onDownloadPressed. The email body carries that period, the
        // barcode and the formatted terminal.
        String[] values = mDuplicateAccountItemGrouper.getPeriod().split("/");
        String period = values[1] + values[0];
        String formattedTerminal = StringUtils.formatMsisdn(mDuplicateAccountItem.getTerminal());

        sharePdfCallback(formattedTerminal, "EMAIL");
        mDuplicateAccountUseCase.sendItemPdfToEmail(mProductType, new SendEmailBody(period, mDuplicateAccountItem.getBarcode(), formattedTerminal));
    }

    /**
     * Opens the PDF at uri through an app chooser. If no installed app resolves the view intent,
     * nothing happens.
     */
    public void showPdfPicker(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/pdf");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


        PackageManager pm = getPackageManager();
        if (intent.resolveActivity(pm) != null) {

            // Read access is granted to every package that can view the PDF. The picked app is
            // launched later, in onActivityResult, from the Intent the chooser returns.
            List<ResolveInfo> list = getContext().getPackageManager().queryIntentActivities(intent, 0);
            for (ResolveInfo resInfo : list) {
                String packageName = resInfo.activityInfo.packageName;
                getContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            Intent chooserIntent = new Intent();
            // ACTION_PICK_ACTIVITY returns the chosen activity instead of starting it, which is
            // why the launch happens in onActivityResult under request code 7789.
            chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Abrir com");
            chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
            chooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(chooserIntent, 7789);
        }
    }

    public void showDownloadPdfRating(String title, String message,
                                      DialogInterface.OnClickListener onClickLeftButtonListener,
                                      DialogInterface.OnClickListener onClickMiddleButtonListener,
                                      DialogInterface.OnClickListener onClickRightButtonListener) {
        // Sends a screen tracker and then delegates to the base rating dialog. showEmailPdfRating
        // differs only in the tracker name.
        AnalyticsUtils.sendTracker(getApplication(), "Screen Solicitar 2º Via de Compras  - Baixar PDF Tela Desvio Loja");
        super.showRatingMessage(title, message, onClickLeftButtonListener, onClickMiddleButtonListener, onClickRightButtonListener);
    }

    public void showEmailPdfRating(String title, String message,
                                   DialogInterface.OnClickListener onClickLeftButtonListener,
                                   DialogInterface.OnClickListener onClickMiddleButtonListener,
                                   DialogInterface.OnClickListener onClickRightButtonListener) {
        AnalyticsUtils.sendTracker(getApplication(), "Screen Solicitar 2º Via de Compras  - Enviar Para Email Tela Desvio Loja");
        super.showRatingMessage(title, message, onClickLeftButtonListener, onClickMiddleButtonListener, onClickRightButtonListener);
    }

    /**
     * Tags the action with a share type ("DOWNLOAD" or "EMAIL" from the two callers), the product
     * type, the CNPJ, the msisdn and the attendance functionality, and hands the request to the
     * use case.
     */
    public void sharePdfCallback(String msisdn, String shareType) {
        SharePdfRequest sharePdfRequest = new SharePdfRequest();
        sharePdfRequest.setAccountType(mProductType);
        sharePdfRequest.setCnpj(mHome.getCompany().getCnpj());
        sharePdfRequest.setShareType(shareType);
        sharePdfRequest.setMsisdn(msisdn);
        sharePdfRequest.setFunctionality(HomeMenu.Key.ATTENDANCE.getDescribe());

        mDuplicateAccountUseCase.sharePdfCallback(sharePdfRequest);
    }

    @Subscribe
    public void onNewRequestCreatedSuccessfully(BaseResponse<NewRequestResponse> response) {
        if (response.getBody() != null) {
            hideLoading();

            showMessage(response.getTitle(), response.getMessage());
        }
    }

    @Subscribe
    public void onDownloadPdfSuccessfully(DownloadPdfSuccessfully downloadPdfSuccessfully) {
        hideLoading();

        String message = getString(R.string.attendance_new_request_duplicate_account_downloading_pdf_message_successfully);
        // When a rating may be shown, each of the three buttons logs its own label and then opens
        // the PDF. Otherwise the PDF opens directly.
        if (new RatingUtils(this).getCanShowRating()) {
            showDownloadPdfRating(
                    "Feito!",
                    message,
                    // Nunca
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_baixarpdf_sucesso_desvio", AnalyticsUtils.LabelWithUf("cart_nunca"));

                            if (downloadPdfSuccessfully.getUri() != null) {
                                showPdfPicker(downloadPdfSuccessfully.getUri());
                            }
                        }
                    },
                    //  Avaliar agora
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_baixarpdf_sucesso_desvio", AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));

                            if (downloadPdfSuccessfully.getUri() != null) {
                                showPdfPicker(downloadPdfSuccessfully.getUri());
                            }
                        }
                    },
                    // Mais tarde
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_baixarpdf_sucesso_desvio", AnalyticsUtils.LabelWithUf("cart_mais-tarde"));

                            if (downloadPdfSuccessfully.getUri() != null) {
                                showPdfPicker(downloadPdfSuccessfully.getUri());
                            }
                        }
                    }
            );
        } else if (downloadPdfSuccessfully.getUri() != null) {
            showPdfPicker(downloadPdfSuccessfully.getUri());
        }
    }

    @Subscribe
    public void onResponseEmailPdf(BaseResponse response) {
        // Responses with a body are left to onNewRequestCreatedSuccessfully and are ignored here,
        // so the loading dialog is not touched.
        if (response.getBody() == null) {
            hideLoading();

            // isOk selects between success (a rating dialog or a plain message) and an error
            // message. Both use the response's own title and text.
            if (response.isOk()) {
                String title = response.getTitle();
                String message = response.getMessage();

                if (new RatingUtils(getContext()).getCanShowRating()) {
                    showEmailPdfRating(
                            title,
                            message,
                            // nunca
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_email_sucesso_desvio", AnalyticsUtils.LabelWithUf("cart_nunca"));
                                }
                            },
                            // Avaliar agora
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_email_sucesso_desvio", AnalyticsUtils.LabelWithUf("cart_avaliar-agora"));
                                }
                            },
                            // Mais tarde
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    AnalyticsUtils.sendEvent(getContext(), "atendimento_nova-solicitacao_email_sucesso_desvio", AnalyticsUtils.LabelWithUf("cart_mais-tarde"));
                                }
                            }
                    );
                } else {
                    // Without a rating, the default-screen tracker and a "cart_ok" event are sent
                    // around a plain message.
                    AnalyticsUtils.sendTracker(getApplication(), "Screen Solicitar 2º Via de Compras  - Enviar Para Email Tela Padrão");
                    showMessage(title, message);
                    AnalyticsUtils.sendEvent(getApplication(), "atendimento_nova-solicitacao_email_sucesso_padrao", AnalyticsUtils.LabelWithUf("cart_ok"));
                }
            } else {
                showMessage(response.getTitle(), response.getMessage());
            }
        }
    }

    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable networkUnavailable) {
        // Network unavailability shows fixed resource strings, not text from the event.
        hideLoading();
        showMessage(
                getString(R.string.label_attention),
                getContext().getString(R.string.network_unavailable_message));
    }

    /**
     * These exceptions are passed to onNetworkError, so they are NetworkErrorException subtypes
     * and share its display logic.
     */
    public void onForbidden(ForbiddenException forbiddenException) {
        onNetworkError(forbiddenException);
    }

    public void onBadRequest(BadRequestException badRequestException) {
        onNetworkError(badRequestException);
    }

    @Subscribe
    public void onNetworkError(NetworkErrorException networkErrorException) {
        hideLoading();
        // The exception's title and message are shown only when the message is non-empty.
        // Otherwise a generic attention message replaces both.
        if (StringUtils.isNotEmpty(networkErrorException.getMessage())) {
            showMessage(
                    networkErrorException.getTitle(),
                    networkErrorException.getMessage());
        } else {
            showMessage(
                    getString(R.string.label_attention),
                    getString(R.string.network_generic_error_message));
        }
    }

    public void onNotFound(NotFoundException notFoundException) {
        onNetworkError(notFoundException);
    }
}
