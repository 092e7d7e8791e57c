/*
 * Drives the checkout checklist list, where each row is one step (user data, addresses, document
 * photos, terms, signature) taken from CheckDocument.getItems() for the purchase identified by
 * mDocument. On bind, a row becomes checked when the cart already has user data, or when the photo
 * cache holds a path to an existing file for that step; that photo is then shown as a thumbnail. A
 * row click logs an analytics event, then starts the step's activity or the camera through the
 * fragment, with the step's enum code as request code. The fragment later calls updateChecked with
 * that code and compares getCheckedItemCount with getItemCount to decide the finish button.
 */
package br.com.bellalio.minhaoiempresas.features.purchase.check;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.cache.PurchasePhotosUrlCache;
import br.com.bellalio.minhaoiempresas.features.base.BaseActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.check.address.billing.PurchaseCheckBillingAddressActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.check.address.installation.PurchaseCheckInstalationAddressActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.check.signature.PurchaseCheckSignatureActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.check.terms.PurchaseCheckTermsActivity;
import br.com.bellalio.minhaoiempresas.features.purchase.check.userinfo.PurchaseCheckUserInfoActivity;
import br.com.bellalio.minhaoiempresas.model.entities.CreditDataTypeEnum;
import br.com.bellalio.minhaoiempresas.model.entities.PurchasePhotos;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.CreditDataTypeUtils;
import br.com.bellalio.minhaoiempresas.utils.FileDownloadUtils;
import br.com.bellalio.minhaoiempresas.utils.PictureUtils;
import br.com.bellalio.minhaoiempresas.utils.PreferencesWrapper;
import br.com.bellalio.minhaoiempresas.utils.PurchaseCartUtils;
import br.com.bellalio.minhaoiempresas.utils.StringUtils;
import br.com.bellalio.minhaoiempresas.utils.UnitUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PurchaseCheckoutAdapter extends RecyclerView.Adapter<PurchaseCheckoutAdapter.ViewHolder> {

    /**
     * Resource id of the theme's selectableItemBackground. It is resolved on the first
     * onCreateViewHolder and reused for every later row.
     */
    private Integer mBackground;
    private Fragment fragment;
    /**
     * Built once when the adapter is created. Which rows exist depends on the login flag and
     * credit data type at that moment, so a step's adapter position varies and steps are looked up
     * by enum code instead.
     */
    private List<CheckDocument> mItems = CheckDocument.getItems();
    /**
     * Key for the cart and the photo cache. It is also handed to every step activity.
     */
    private String mDocument;

    public PurchaseCheckoutAdapter(Fragment fragment, String document) {
        this.fragment = fragment;
        mDocument = document;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        if (mBackground == null) {
            TypedValue typedValue = new TypedValue();
            // With resolveRefs true, resourceId holds the drawable the attribute points to, which
            // setBackgroundResource below needs.
            parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
            mBackground = typedValue.resourceId;
        }
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_purchase_check_document_option, parent, false);
            view.setBackgroundResource(mBackground);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final CheckDocument document = mItems.get(position);
        Context context = holder.mImageCamera.getContext();

        holder.mTitle.setText(document.title);
        // Bind only ever sets checked to true and never clears it. The flag lives on the shared
        // CheckDocument, so only updateChecked can reset it.
        if (document.documentTypeEnum == DocumentTypeEnum.POSITION_USER_INFO) {
            if (PurchaseCartUtils.getCart(mDocument).getUserData()!= null) {
                document.checked=true;
            }
        }
        // All five photo steps below follow the same pattern. takeDocumentPicture stores the path
        // before the camera runs, so a row counts as done only when that path is non-empty and a
        // file exists there.
        if (PurchasePhotosUrlCache.getInstance().getPhotos(mDocument) != null) {
            if (mItems.get(position).documentTypeEnum == DocumentTypeEnum.POSITION_TAKE_RG_PICTURE) {
                PurchasePhotos purchasePhotos = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument);
                if (StringUtils.isNotEmpty(purchasePhotos.getFrontDocumentPhotoUrl()) && new File(purchasePhotos.getFrontDocumentPhotoUrl()).exists()) {
                    document.imagePath = purchasePhotos.getFrontDocumentPhotoUrl();
                    document.checked = true;
                }
            }
        }
        if (PurchasePhotosUrlCache.getInstance().getPhotos(mDocument) != null) {
            if (mItems.get(position).documentTypeEnum == DocumentTypeEnum.POSITION_TAKE_RG_BACK_SIDE_PICTURE) {
                PurchasePhotos purchasePhotos = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument);
                if (StringUtils.isNotEmpty(purchasePhotos.getBackDocumentPhotoUrl()) && new File(purchasePhotos.getBackDocumentPhotoUrl()).exists()) {
                    document.imagePath = purchasePhotos.getBackDocumentPhotoUrl();
                    document.checked = true;
                }
            }
        }

        if (PurchasePhotosUrlCache.getInstance().getPhotos(mDocument) != null) {
            if (mItems.get(position).documentTypeEnum == DocumentTypeEnum.POSITION_CPF_PICTURE) {
                PurchasePhotos purchasePhotos = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument);
                if (StringUtils.isNotEmpty(purchasePhotos.getCpfImage()) && new File(purchasePhotos.getCpfImage()).exists()) {
                    document.imagePath = purchasePhotos.getCpfImage();
                    document.checked = true;
                }
            }
        }

        if (PurchasePhotosUrlCache.getInstance().getPhotos(mDocument) != null) {
            if (mItems.get(position).documentTypeEnum == DocumentTypeEnum.POSITION_DOCUMENT_1_PICTURE) {
                PurchasePhotos purchasePhotos = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument);
                if (StringUtils.isNotEmpty(purchasePhotos.getDocumentOneImage()) && new File(purchasePhotos.getDocumentOneImage()).exists()) {
                    document.imagePath = purchasePhotos.getDocumentOneImage();
                    document.checked = true;
                }
            }
        }

        if (PurchasePhotosUrlCache.getInstance().getPhotos(mDocument) != null) {
            if (mItems.get(position).documentTypeEnum == DocumentTypeEnum.POSITION_DOCUMENT_2_PICTURE) {
                PurchasePhotos purchasePhotos = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument);
                if (StringUtils.isNotEmpty(purchasePhotos.getDocumentTwoImage()) && new File(purchasePhotos.getDocumentTwoImage()).exists()) {
                    document.imagePath = purchasePhotos.getDocumentTwoImage();
                    document.checked = true;
                }
            }
        }

        // Steps without a camera drawable and without a photo have both values null and hide the
        // image. Camera steps with no photo yet fall through to the drawable branch.
        if ((document.image == null) && (document.imagePath == null)) {
            holder.mImageCamera.setVisibility(View.GONE);
        } else {
            holder.mImageCamera.setVisibility(View.VISIBLE);

            if(StringUtils.isNotEmpty(document.imagePath)) {
                // The EXIF orientation picks the thumbnail box. A photo rotated 90 degrees gets a
                // 70x70 dp square, and any other orientation gets 90 dp wide by 80 dp tall. The
                // orientation is also passed to the decoder.
                final int orientation = PictureUtils.getPhotoOrientation(Uri.fromFile(new File(document.imagePath)));
                int imageHeight, imageWidth;
                Bitmap finalImage;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    imageHeight = UnitUtils.dpToPx(70, context);
                    imageWidth = UnitUtils.dpToPx(70, context);
                    finalImage = PictureUtils.decodeBitmapFromFile(document.imagePath, imageWidth,
                            imageHeight, orientation);
                } else {
                    imageHeight = UnitUtils.dpToPx(80, context);
                    imageWidth = UnitUtils.dpToPx(90, context);
                    finalImage = PictureUtils.decodeBitmapFromFile(document.imagePath,
                            imageWidth, imageHeight, orientation);
                }

                holder.mImageCamera.setImageBitmap(finalImage);

                // The view is resized to the chosen box, and requestLayout makes the new size take
                // effect on the next layout pass.
                holder.mImageCamera.getLayoutParams().height = imageHeight;
                holder.mImageCamera.getLayoutParams().width = imageWidth;
                holder.mImageCamera.requestLayout();
            } else {
                holder.mImageCamera.setImageResource(document.image);
            }
        }

        // The listener captures the position from bind time and reads the step from mItems at that
        // index when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               BaseActivity activity = (BaseActivity) v.getContext();
               CheckDocument checkDocument = mItems.get(position);

                PurchaseCheckoutAdapter.DocumentTypeEnum documentType = checkDocument.documentTypeEnum;
                // The row's title string is formatted into the analytics label "clicou_btn_" plus
                // title.
                String title = AnalyticsUtils.format(fragment.getResources().getString(checkDocument.title));
                AnalyticsUtils.sendEvent(fragment.getActivity(),
                        "quero\u2010comprar_documentacao", AnalyticsUtils.LabelWithUf("clicou_btn_" + title));

                // Each step uses its enum code as request code. That code comes back as
                // requestCode in the fragment's onActivityResult. Photo steps also pass the name
                // that takeDocumentPicture maps to a cache field.
                switch (documentType) {

                    case POSITION_USER_INFO:
                        PurchaseCheckUserInfoActivity.startInstanceForResultByFragment(fragment, mDocument, PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_USER_INFO.getCode());
                        break;
                    case POSITION_BILLING_ADDRESS:
                        PurchaseCheckBillingAddressActivity.startInstanceForResultByFragment(fragment, mDocument, PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_BILLING_ADDRESS.getCode());
                        break;
                    case POSITION_I_AGREE:
                        PurchaseCheckTermsActivity.startInstanceForResultByFragment(fragment, mDocument, PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_I_AGREE.getCode());
                        break;
                    case POSITION_SIGN:
                        PurchaseCheckSignatureActivity.startInstanceForResultByFragment(fragment, mDocument, PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_SIGN.getCode());
                        break;
                    case POSITION_ADDRESS_INSTALLATION:
                        PurchaseCheckInstalationAddressActivity.startInstanceForResultByFragment(fragment, mDocument, PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_ADDRESS_INSTALLATION.getCode());
                        break;
                    case POSITION_TAKE_RG_BACK_SIDE_PICTURE:

                        takeDocumentPicture(activity, PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_TAKE_RG_BACK_SIDE_PICTURE.getCode(), "rg-verso");
                         break;
                    case POSITION_TAKE_RG_PICTURE:

                        takeDocumentPicture(activity, PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_TAKE_RG_PICTURE.getCode(), "rg-frente");
                        break;
                    case POSITION_CPF_PICTURE:
                        takeDocumentPicture(activity, PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_CPF_PICTURE.getCode(), "cpf");
                        break;
                    case POSITION_DOCUMENT_1_PICTURE:
                        takeDocumentPicture(activity, PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_DOCUMENT_1_PICTURE.getCode(), "conta1");
                        break;
                    case POSITION_DOCUMENT_2_PICTURE:
                        takeDocumentPicture(activity, PurchaseCheckoutAdapter.DocumentTypeEnum.POSITION_DOCUMENT_2_PICTURE.getCode(), "conta2");
                        break;
                    default:
                        break;
                }
            }

        });

        // Drawables are loaded with the fragment's activity as context. If the fragment has no
        // activity, the status view is left as it was.
        if (fragment.getActivity() != null) {
            // Done rows show a check drawable and no text. Other rows show their 1-based place,
            // e.g. position 0 shows "1".
            if (document.checked) {
                holder.mStatus.setText("");

                holder.mStatus.setBackground(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.ic_rounded_check));
            } else {
                holder.mStatus.setText(String.valueOf(position + 1));

                holder.mStatus.setBackground(ContextCompat.getDrawable(fragment.getActivity(), R.drawable.shape_circle_border_green));
            }
        }
    }

    /**
     * Opens a camera app that writes the photo straight into a new file for this step. The path is
     * stored in the per-document photo cache before the camera opens, so a later bind can find it.
     * requestCode is the step's enum code.
     */
    private void takeDocumentPicture(Context context, int requestCode, String documentName) {

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // If no app can handle image capture, the method returns without feedback and nothing is
        // cached.
        if (intent.resolveActivity(context.getPackageManager()) != null) {

            File photoFile = PictureUtils.createImageFile(context, documentName);
            if (photoFile != null) {
                // An existing cached entry is reused, so paths already stored for other photo
                // steps survive. A name outside the five known ones changes no field but still
                // writes the entry back.
                PurchasePhotos purchasePhotos = new PurchasePhotos();
                if (PurchasePhotosUrlCache.getInstance().getPhotos(mDocument) != null) {
                    purchasePhotos = PurchasePhotosUrlCache.getInstance().getPhotos(mDocument);
                }
                if ("rg-frente".equals(documentName)) {
                    purchasePhotos.setFrontDocumentPhotoUrl(photoFile.getPath());
                } else if ("rg-verso".equals(documentName)) {
                    purchasePhotos.setBackDocumentPhotoUrl(photoFile.getPath());
                } else if ("cpf".equals(documentName)) {
                    purchasePhotos.setCpfImage(photoFile.getPath());
                } else if ("conta1".equals(documentName)) {
                    purchasePhotos.setDocumentOneImage(photoFile.getPath());
                }else if ("conta2".equals(documentName)) {
                    purchasePhotos.setDocumentTwoImage(photoFile.getPath());
                }
                // Written before the camera opens so that a later bind can find the path even
                // though the fragment gets no data back.
                PurchasePhotosUrlCache.getInstance().write(purchasePhotos, mDocument);
                // EXTRA_OUTPUT with a provider content Uri makes the camera write the full image
                // into photoFile. FLAG_GRANT_WRITE_URI_PERMISSION lets the camera app write to
                // that Uri.
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileDownloadUtils.getUriForFile(context, "br.com.bellalio.minhaoiempresas.util.download.provider", photoFile));

                // Started through the fragment so the result arrives in the fragment's
                // onActivityResult with this request code.
                fragment.startActivityForResult(intent, requestCode);
            }
        }
    }

    /**
     * position is a step's enum code, not an adapter position. The loop turns it into the row
     * index; e.g. for a logged-in user there is no user data row, so code 1 (billing) is found at
     * index 0. A code with no row, such as the CPF step for another credit type, changes nothing.
     */
    public void updateChecked(int position, boolean checked) {

        int pos = 0;

        for (CheckDocument checkDocument : mItems) {

            if (checkDocument.documentTypeEnum.getCode() == position) {

                checkDocument.checked = checked;
                mItems.set(pos, checkDocument);

                // Only that one row is redrawn, so its status switches between the number and the
                // check.
                notifyItemChanged(pos);

                break;
            }

            pos++;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing if the list is null.
        return mItems == null ? 0 : mItems.size();
    }

    /**
     * Counts the checked flags across all rows. The fragment compares this with getItemCount to
     * decide whether the finish button is enabled.
     */
    public int getCheckedItemCount() {

        int count = 0;

        for (CheckDocument document : mItems) {

            if (document.checked) {
                count++;
            }
        }

        return count;
    }

    /**
     * Step identifiers whose codes serve as request codes and as the keys for updateChecked. The
     * codes are fixed and differ from display order; e.g. the installation address has code 6 but
     * is listed before the photo steps.
     */
    public enum DocumentTypeEnum {
        POSITION_USER_INFO(0),
        POSITION_BILLING_ADDRESS(1),
        POSITION_TAKE_RG_PICTURE(2),
        POSITION_TAKE_RG_BACK_SIDE_PICTURE(3),
        POSITION_I_AGREE(4),
        POSITION_SIGN(5),
        POSITION_ADDRESS_INSTALLATION(6),
        POSITION_CPF_PICTURE(7),
        POSITION_DOCUMENT_1_PICTURE(8),
        POSITION_DOCUMENT_2_PICTURE(9);

        private final int code;

        DocumentTypeEnum(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * Mutable state of one checklist row. title is a string resource id. image is a drawable
     * resource id, or null for steps without a photo. imagePath is filled during bind from the
     * photo cache.
     */
    static class CheckDocument {

        public boolean checked;

        public String imagePath;

        public int title;

        public DocumentTypeEnum documentTypeEnum;

        public Integer image;

        /**
         * Used for steps without a camera drawable, so image stays null.
         */
        public CheckDocument(int title, DocumentTypeEnum documentTypeEnum) {

            this(title, null, documentTypeEnum);
        }

        public CheckDocument(int title, Integer image, DocumentTypeEnum documentTypeEnum) {
            this.title = title;
            this.image = image;
            this.checked = false;
            this.documentTypeEnum = documentTypeEnum;
        }

        /**
         * Six steps are always present: billing, installation, RG front, RG back, terms and
         * signature. User data is added only when "IS_LOGGED" is false (the default). CPF is added
         * for TIPO_1 or TIPO_2, and the two extra documents only for TIPO_1. So a logged-out
         * TIPO_1 user gets 10 rows, and a logged-in user with neither type gets 6.
         */
        public static List<CheckDocument> getItems() {
            List<CheckDocument> items = new ArrayList<>();
            boolean isLogged = PreferencesWrapper.getInstance().getBoolean("IS_LOGGED", false);
            if (!isLogged) {
                items.add(new CheckDocument(R.string.purchase_check_info_label_user_info, DocumentTypeEnum.POSITION_USER_INFO));
            }
            items.add(new CheckDocument(R.string.purchase_check_info_label_billing_address, DocumentTypeEnum.POSITION_BILLING_ADDRESS));
            items.add(new CheckDocument(R.string.purchase_check_info_label_address_installation, DocumentTypeEnum.POSITION_ADDRESS_INSTALLATION));
            items.add(new CheckDocument(R.string.purchase_check_info_label_rg_picture, R.drawable.ic_camera, DocumentTypeEnum.POSITION_TAKE_RG_PICTURE));
            items.add(new CheckDocument(R.string.purchase_check_info_label_rg_back_side_picture, R.drawable.ic_camera, DocumentTypeEnum.POSITION_TAKE_RG_BACK_SIDE_PICTURE));
            if ((CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_1) || (CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_2)) {
                items.add(new CheckDocument(R.string.purchase_check_info_label_cpf, R.drawable.ic_camera, DocumentTypeEnum.POSITION_CPF_PICTURE));
            }
            if (CreditDataTypeUtils.getCreditDataType() == CreditDataTypeEnum.TIPO_1) {
                items.add(new CheckDocument(R.string.purchase_check_info_label_document_1_picture, R.drawable.ic_camera, DocumentTypeEnum.POSITION_DOCUMENT_1_PICTURE));
                items.add(new CheckDocument(R.string.purchase_check_info_label_document_2_picture, R.drawable.ic_camera, DocumentTypeEnum.POSITION_DOCUMENT_2_PICTURE));
            }

            items.add(new CheckDocument(R.string.purchase_check_info_label_i_agree, DocumentTypeEnum.POSITION_I_AGREE));
            items.add(new CheckDocument(R.string.purchase_check_info_label_sign, DocumentTypeEnum.POSITION_SIGN));

            return items;
        }


    }

    /**
     * The constructor binds the three annotated views from the inflated row through ButterKnife.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_purchase_check_document_option_txt_status)
        protected TextView mStatus;

        @BindView(R.id.item_purchase_check_document_option_txt_title)
        protected TextView mTitle;

        @BindView(R.id.item_purchase_check_document_option_img_camera)
        protected ImageView mImageCamera;

        public ViewHolder(View itemView) {

            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
