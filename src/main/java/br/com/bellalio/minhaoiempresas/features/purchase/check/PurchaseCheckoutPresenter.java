/*
 * Runs the checkout step of a purchase: it updates checklist items from the results of the screens
 * they open, then uploads the captured photos one at a time and finally posts the purchase.
 * makeRequest starts the chain, and each PurchasePhotoResponse arriving on the bus triggers the
 * next upload with the token from the previous one, while the boolean flags record which steps are
 * done. Which photos are sent depends on CreditDataTypeUtils.getCreditDataType(). Every error
 * handler calls purchasePostFailed so a retry starts from the first photo, and a BaseResponse ends
 * the chain by clearing the cart and showing the success dialog.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import br.com.bellalio.minhaoiempresas.cache.LoggedOutPurchaseCache;
import br.com.bellalio.minhaoiempresas.cache.PurchasePhotosUrlCache;
import br.com.bellalio.minhaoiempresas.domain.MakePurchaseUseCase;
import br.com.bellalio.minhaoiempresas.domain.impl.MakePurchaseUseCaseImpl;
import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.BaseResponse;
import br.com.bellalio.minhaoiempresas.model.entities.CreditDataTypeEnum;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseCart;
import br.com.bellalio.minhaoiempresas.model.entities.PurchasePhotoResponse;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductRequest;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseProductTypeEnum;
import br.com.bellalio.minhaoiempresas.model.entities.PurchaseRequest;
import br.com.bellalio.minhaoiempresas.model.rest.exception.AppVersionBlockedException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.BadRequestException;
import br.com.bellalio.minhaoiempresas.model.rest.exception.NetworkUnavailable;
import br.com.bellalio.minhaoiempresas.model.rest.exception.UnexpectedErrorException;
import br.com.bellalio.minhaoiempresas.mvp.presenter.Presenter;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.CreditDataTypeUtils;
import br.com.bellalio.minhaoiempresas.utils.PictureUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;

import com.squareup.otto.Subscribe;

import java.io.File;

public class PurchaseCheckoutPresenter extends Presenter<PurchaseCheckoutView> {

    /**
     * Key for the photo cache, the cart and the gallery saves; it is also sent as the CNPJ when
     * the user is not logged in.
     */
    private String mDocument;
    /**
     * 1-based index shown in the progress message; each getPicturesCountMessage call increments
     * it, and only purchasePostFailed resets it.
     */
    private int mSentPhotoNumber = 1;
    /**
     * Step flags for onPostFrontIdPhotoReceived: each is set when its step's response arrives and
     * the next upload starts, and purchasePostFailed clears all of them.
     */
    boolean cpfPosted = false;
    boolean document1Posted = false;
    boolean document2Posted = false;
    boolean frontIdPosted = false;
    boolean backIdPosted = false;
    boolean sinatureIdPosted = false;

    private MakePurchaseUseCase mMakePurchaseUseCase;
    private Application mApplication;

    public PurchaseCheckoutPresenter(String document, Application application) {
        // The use case publishes its results on mBus, and the @Subscribe methods below receive
        // them.
        mMakePurchaseUseCase = new MakePurchaseUseCaseImpl(mBus);
        mDocument = document;
        mApplication = application;
    }


    @Override
    public void onCreate(PurchaseCheckoutView view) {
        super.onCreate(view);

    }

    /**
     * Uses mView rather than the parameter, so mView must already hold the view.
     */
    public void onCreateView(PurchaseCheckoutView view) {
        mView.setUpOptions();
        mView.showUserInfoWarnDialog();

    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Enables finishing only when the counts match: actual 5 of total 5 enables it, 4 of 5
     * disables it.
     */
    public void checkFinishButtonEnabled(int actual, int total) {
        if (actual == total) {
            mView.setFinishBtnEnabled(true);
        } else {
            mView.setFinishBtnEnabled(false);
        }
    }

    /**
     * Total by credit data type: TIPO_1 gives 5 (CPF, two documents, front and back ID), TIPO_2
     * gives 3 (CPF, front, back), and any other type gives 2 (front, back); the signature shows
     * its own message and is not counted. Each call advances mSentPhotoNumber, so it must be
     * called exactly once per counted upload.
     */
    private String getPicturesCountMessage() {
        String totalPictures = CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_2 ? "3" : "2";
        totalPictures = CreditDataTypeUtils.getCreditDataType() ==
                CreditDataTypeEnum.TIPO_1 ? "5" : totalPictures;

        // With TIPO_2, for example, the third call returns "Enviando foto 3 de 3...".
        String message = "Enviando foto " + mSentPhotoNumber + " de " + totalPictures + "...";
        mSentPhotoNumber++;

        return message;
    }

    /**
     * TIPO_1 and TIPO_2 start with the CPF photo. Other types start with the front ID, and the
     * null token makes that call open the loading dialog and upload without a token.
     */
    public void makeRequest() {
        if (CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_1 ||
                CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_2) {
            postCpfPhoto();
        } else {
            postFrontIdPhoto(null);
        }
    }


    /**
     * As the first upload, it opens the loading dialog instead of changing its message, and it
     * posts without a token.
     */
    public void postCpfPhoto() {
        mView.showLoading("Aguarde", getPicturesCountMessage());
        String cpfUrl = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getCpfImage();
        mMakePurchaseUseCase.postImage(cpfUrl, mDocument);
    }

    /**
     * Each later step only updates the open dialog and sends the token from the previous response.
     */
    public void postDocumentOnePhoto(String token) {
        mView.changeLoadingMessage(getPicturesCountMessage());
        String documentOneUrl = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getDocumentOneImage();
        mMakePurchaseUseCase.postImageWithToken(documentOneUrl, mDocument, token);
    }

    public void postDocumentTwoPhoto(String token) {
        mView.changeLoadingMessage(getPicturesCountMessage());
        String documentTwoUrl = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getDocumentTwoImage();
        mMakePurchaseUseCase.postImageWithToken(documentTwoUrl, mDocument, token);
    }


    /**
     * The token tells whether the chain starts here. If StringUtils.isNotEmpty rejects it, this is
     * the first upload, so it opens the dialog and posts without a token; otherwise it follows the
     * CPF or document uploads.
     */
    public void postFrontIdPhoto(String token) {
        String filePath = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getFrontDocumentPhotoUrl();
        if (StringUtils.isNotEmpty(token)) {
            mView.changeLoadingMessage(getPicturesCountMessage());
            mMakePurchaseUseCase.postImageWithToken(filePath, mDocument, token);
        } else {
            mView.showLoading("Aguarde", getPicturesCountMessage());
            mMakePurchaseUseCase.postImage(filePath, mDocument);
        }
    }

    public void postBackIdPhoto(String token) {
        mView.changeLoadingMessage(getPicturesCountMessage());
        String filePath = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getBackDocumentPhotoUrl();
        mMakePurchaseUseCase.postImageWithToken(filePath, mDocument, token);
    }

    /**
     * Signature upload; it does not use up a photo number.
     */
    public void postSignPhoto(String token) {
        mView.changeLoadingMessage("Enviando assinatura...");
        String filePath = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getSignatureImage();
        mMakePurchaseUseCase.postImageWithToken(filePath, mDocument, token);
    }
    
    /**
     * Last step, reached with the token from the signature upload. A logged-in user is sent by
     * register id; otherwise the request carries the CNPJ and the cart's user data.
     */
    public void postPurchase(String token) {
        mView.changeLoadingMessage("Finalizando seu pedido.");
        PurchaseCart cart = PurchaseCartUtils.getCart(mDocument);
        PurchaseRequest request = new PurchaseRequest();
        boolean logged = PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false);
        if (logged) {
            request.setUserId(PreferencesWrapper.getInstance().getHome().getRegister().getId());

        } else {
            request.setCnpj(mDocument);
            request.setPurchaseUserData(cart.getUserData());
        }
        request.setToken(token);
        // For MOVEL products the installation address is replaced by the company address, taken
        // from the home data when logged in or from the logged-out cache otherwise, and only the
        // cart address's due dates are copied over. Other product types keep their address.
        for (PurchaseProductRequest purchaseProductRequest : cart.getPurchases()) {
            if (logged && purchaseProductRequest.getProduct().getType() == PurchaseProductTypeEnum.MOVEL) {
                Address address = new Address();
                address = PreferencesWrapper.getInstance().getHome().getCompany().getAddress();
                address.setDuedates(purchaseProductRequest.getInstalationAddress().getDuedates());
                // Removes the part from the first dot on: "123.0" has suffix ".0" and becomes
                // "123".
                if (address.getNumber() != null && address.getNumber().contains(".")) {
                    String unwantedSuffix = address.getNumber().substring(address.getNumber().indexOf("."));
                    address.setNumber(address.getNumber().replace(unwantedSuffix, ""));
                }
                purchaseProductRequest.setInstalationAddress(address);
            } else if (!logged && purchaseProductRequest.getProduct().getType() == PurchaseProductTypeEnum.MOVEL) {
                Address address = new Address();
                address = LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCompanyAddress();
                address.setDuedates(purchaseProductRequest.getInstalationAddress().getDuedates());
                if (address.getNumber() != null && address.getNumber().contains(".")) {
                    String unwantedSuffix = address.getNumber().substring(address.getNumber().indexOf("."));
                    address.setNumber(address.getNumber().replace(unwantedSuffix, ""));
                }
                purchaseProductRequest.setInstalationAddress(address);
            }
        }
        // Sends the cart's purchase list, whose MOVEL entries the loop has just updated.
        request.setPurchases(cart.getPurchases());
        mMakePurchaseUseCase.postPurchase(request);
    }

    /**
     * Rewinds the chain, so the next makeRequest starts again at photo 1 and uploads every photo
     * again.
     */
    public void purchasePostFailed() {
        mSentPhotoNumber = 1;
        cpfPosted = false;
        document1Posted = false;
        document2Posted = false;
        frontIdPosted = false;
        backIdPosted = false;
        sinatureIdPosted = false;
    }

    /**
     * Receives the response to every photo upload, not only the front ID, and chooses the next
     * step from the flags. The sequences are: TIPO_1 goes CPF, document 1, document 2, front,
     * back, signature, purchase; TIPO_2 goes CPF, front, back, signature, purchase; other types go
     * front, back, signature, purchase. Once every flag is set, a further response does nothing.
     */
    @Subscribe
    public void onPostFrontIdPhotoReceived(PurchasePhotoResponse purchasePhotoResponse) {
        PreferencesWrapper.getInstance().putString("PURCHASE_PHOTOS_TOKEN", purchasePhotoResponse.getToken());
        // In TIPO_2 the first response comes from the CPF upload, so the front ID is next.
        if (CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_2 && !cpfPosted) {
            cpfPosted = true;
            postFrontIdPhoto(purchasePhotoResponse.getToken());
            return;
        }

        if (CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_1) {
            if (!cpfPosted) {
                cpfPosted = true;
                postDocumentOnePhoto(purchasePhotoResponse.getToken());
                return;
            } else if (!document1Posted) {
                document1Posted = true;
                postDocumentTwoPhoto(purchasePhotoResponse.getToken());
                return;
            } else if (!document2Posted) {
                document2Posted = true;
                postFrontIdPhoto(purchasePhotoResponse.getToken());
                return;
            }
        }

        // Tail shared by all types: after the front ID comes the back, then the signature, then
        // the purchase.
        if (!frontIdPosted) {
            frontIdPosted = true;
            postBackIdPhoto(purchasePhotoResponse.getToken());
        } else if (!backIdPosted) {
            backIdPosted = true;
            postSignPhoto(purchasePhotoResponse.getToken());
        } else if (!sinatureIdPosted) {
            sinatureIdPosted = true;
            postPurchase(purchasePhotoResponse.getToken());
        }
    }

    @Subscribe
    public void onPostPurchaseReceived(BaseResponse response) {
        PurchaseCartUtils.clearCart(mDocument);
        String cep = PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false) ?
                PreferencesWrapper.getInstance().getHome().getCompany().getAddress().getCep() :
                LoggedOutPurchaseCache.getInstance().getDocumentNotFoundInfo().getCompanyAddress().getCep();
        mView.hideLoading();
        mView.showSuccessDialog(response.getTitle(), response.getMessage(), cep);
    }

    /**
     * Each error handler resets the chain before delegating, so a retry sends every photo again.
     */
    @Override
    @Subscribe
    public void onBadRequest(BadRequestException e) {
        purchasePostFailed();
        super.onBadRequest(e);
    }

    @Override
    @Subscribe
    public void onUnexpectedErrorException(UnexpectedErrorException e) {
        purchasePostFailed();
        super.onUnexpectedErrorException(e);
    }

    /**
     * This handler does not call a super method. It opens the blocked-app screen with the update
     * URL.
     */
    @Subscribe
    public void onAppVersionBlockedException(AppVersionBlockedException e) {
        purchasePostFailed();
        ActivityActionsUtils.startAppBlockedActivity(mView.getContext(),
                e.getUpdateVersionUrl());
    }

    @Override
    @Subscribe
    public void onNetworkUnavailable(NetworkUnavailable e) {
        purchasePostFailed();
        super.onNetworkUnavailable(e);
    }

    /**
     * The request code is the position of the checklist item whose screen returned. On RESULT_OK,
     * photo items have their file decoded and saved to the gallery and are marked done only if the
     * save succeeds, while other items are simply marked done. An unmatched code with RESULT_OK
     * does nothing.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Context context) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_USER_INFO.getCode()) {
                mView.notifyItemChanged(requestCode, true);
                return;
            }
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_ADDRESS_INSTALLATION.getCode()) {
                mView.notifyItemChanged(requestCode, true);
                return;
            }
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_BILLING_ADDRESS.getCode()) {
                mView.notifyItemChanged(requestCode, true);
                return;
            }
            // The RG photo steps also send an analytics event; the CPF and document photos do not.
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_TAKE_RG_BACK_SIDE_PICTURE.getCode()) {
                Bitmap bp = PictureUtils.decodeFile(PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getBackDocumentPhotoUrl());
                AnalyticsUtils.sendEvent(mApplication, "quero\u2010comprar_foto\u2010rg",
                    AnalyticsUtils.LabelWithUf("clicou_btn_ok"));
                // If the gallery save fails, the user sees a toast and the item stays not done.
                if (!PictureUtils.addJpgToGallery(context, "rg-verso", bp, mDocument)) {
                    mView.makeToast("Não foi possível salvar a foto");
                    mView.notifyItemChanged(requestCode, false);
                } else {
                    mView.notifyItemChanged(requestCode, true);
                }
                return;
            }
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_TAKE_RG_PICTURE.getCode()) {
                Bitmap bp = PictureUtils.decodeFile(PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getFrontDocumentPhotoUrl());
                AnalyticsUtils.sendEvent(mApplication, "quero\u2010comprar_foto\u2010rg",
                    AnalyticsUtils.LabelWithUf("clicou_btn_ok"));
                if (!PictureUtils.addJpgToGallery(context, "rg-frente", bp, mDocument)) {
                    mView.makeToast("Não foi possível salvar a foto");
                    mView.notifyItemChanged(requestCode, false);
                } else {
                    mView.notifyItemChanged(requestCode, true);
                }
                return;
            }
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_CPF_PICTURE.getCode()) {
                Bitmap bp = PictureUtils.decodeFile(PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getCpfImage());
                if (!PictureUtils.addJpgToGallery(context, "cpf", bp, mDocument)) {
                    mView.makeToast("Não foi possível salvar a foto");
                    mView.notifyItemChanged(requestCode, false);
                } else {
                    mView.notifyItemChanged(requestCode, true);
                }
                return;
            }
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_DOCUMENT_1_PICTURE.getCode()) {
                Bitmap bp = PictureUtils.decodeFile(PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getDocumentOneImage());
                if (!PictureUtils.addJpgToGallery(context, "conta1", bp, mDocument)) {
                    mView.makeToast("Não foi possível salvar a foto");
                    mView.notifyItemChanged(requestCode, false);
                } else {
                    mView.notifyItemChanged(requestCode, true);
                }
                return;
            }
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_DOCUMENT_2_PICTURE.getCode()) {
                Bitmap bp = PictureUtils.decodeFile(PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getDocumentTwoImage());
                if (!PictureUtils.addJpgToGallery(context, "conta2", bp, mDocument)) {
                    mView.makeToast("Não foi possível salvar a foto");
                    mView.notifyItemChanged(requestCode, false);
                } else {
                    mView.notifyItemChanged(requestCode, true);
                }
                return;
            }
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_SIGN.getCode()) {
                mView.notifyItemChanged(requestCode, true);
                return;
            }
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_I_AGREE.getCode()) {
                mView.notifyItemChanged(requestCode, true);
                return;
            }
        } else {
            // On any non-OK result, photo items have their file deleted and their cache path set
            // to null, so the photo must be taken again.
            if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_TAKE_RG_BACK_SIDE_PICTURE.getCode()) {
                AnalyticsUtils.sendEvent(mApplication, "quero\u2010comprar_foto\u2010rg",
                    AnalyticsUtils.LabelWithUf("clicou_btn_remover"));
                File backPhoto = new File(PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getBackDocumentPhotoUrl());
                backPhoto.delete();
                PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).setBackDocumentPhotoUrl(null);
            } else if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_TAKE_RG_PICTURE.getCode()) {
                AnalyticsUtils.sendEvent(mApplication, "quero\u2010comprar_foto\u2010rg",
                    AnalyticsUtils.LabelWithUf("clicou_btn_remover"));
                File frontPhoto = new File(PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getFrontDocumentPhotoUrl());
                frontPhoto.delete();
                PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).setFrontDocumentPhotoUrl(null);
            } else if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_CPF_PICTURE.getCode()) {
                File photo = new File(PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getCpfImage());
                photo.delete();
                PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).setCpfImage(null);
            } else if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_DOCUMENT_1_PICTURE.getCode()) {
                File photo = new File(PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getDocumentOneImage());
                photo.delete();
                PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).setDocumentOneImage(null);
            } else if (requestCode == PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_DOCUMENT_2_PICTURE.getCode()) {
                File photo = new File(PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).getDocumentTwoImage());
                photo.delete();
                PurchasePhotosUrlCache.getInstance().getPhotos(mDocument).setDocumentTwoImage(null);
            }
            // Runs for every request code in this branch, so non-photo items are also marked not
            // done.
            mView.notifyItemChanged(requestCode, false);
        }
    }
}
