/*
 * Creates, decodes, scales and saves JPEG images in the app's external pictures directory. Files
 * are named from a fixed prefix plus ".jpg", so saving again with the same prefix replaces the
 * earlier image. Decoding reads the image bounds first to pick a power-of-two sample size, then
 * decodes the reduced bitmap. When a signature is saved, its path is also recorded in
 * PurchasePhotosUrlCache under the purchase id.
 */
package br.com.bellalio.minhaoiempresas.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.Nullable;

import br.com.bellalio.minhaoiempresas.cache.PurchasePhotosUrlCache;
import br.com.bellalio.minhaoiempresas.model.entities.PurchasePhotos;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class PictureUtils {

    public static final String PREFIX_CPF = "cpf";
    public static final String PREFIX_DOCUMENT_1 = "conta1";
    public static final String PREFIX_DOCUMENT_2 = "conta2";
    public static final String PREFIX_SIGNATURE = "assinatura";
    public static final String PREFIX_FRONT_PHOTO = "rg-frente";
    public static final String PREFIX_BACK_PHOTO = "rg-verso";

    public static String TAG = PictureUtils.class.getSimpleName();

    @Nullable
    public static File createImageFile(Context context, String prefixName) {

        File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        if (!path.exists() && !path.mkdirs()) {
            Log.d(TAG, "failed to create directory");
            return null;
        }

        // The name carries no timestamp or counter, so each prefix maps to exactly one file.
        return new File(path.getPath() + File.separator + prefixName + ".jpg");

    }

    public static Bitmap decodeBitmapFromFile(String file, int reqWidth, int reqHeigth, int orientation){

        Bitmap bitmap;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only fills outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeigth);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(file, options);
        // Only the 90-degree EXIF orientation is acted on; any other value returns the bitmap as
        // decoded.
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            Matrix matrix = new Matrix();
            matrix.setRotate(90, (float) bitmap.getWidth() / 2, (float) bitmap.getHeight() / 2);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
        }
        return bitmap;

    }

    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeigth) {

        int alturaimg = options.outHeight;
        int larguraimg = options.outWidth;

        int inSampleSize = 1;

        // Example: a 4000x3000 image with a 1000x1000 request halves to 2000 and 1500; both exceed
        // 1000, so the size becomes 2; then 1500/2 = 750 is not above 1000 and the loop stops at
        // 2, decoding 2000x1500. Stopping as soon as either side fits keeps the decoded image at
        // least the requested size.
        if (alturaimg > reqHeigth || larguraimg > reqWidth) {

            final int heightRatio = alturaimg / 2;
            final int widthRatio = larguraimg / 2;

            while (heightRatio / inSampleSize > reqHeigth
                    && widthRatio / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;

    }

    public static int getPhotoOrientation(Uri uri) {

        try {
            // Uses the path part of the Uri as a file path; if reading fails, 0 is returned
            // instead of an orientation.
            ExifInterface ei = new ExifInterface(uri.getPath());
            return ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;

    }

    public static boolean addJpgSignatureToGallery(Context context, Bitmap signature, String purchaseId) {
        boolean result = false;
        try {
            File photo = createImageFile(context, PictureUtils.PREFIX_SIGNATURE);
            saveBitmapToJPG(signature, photo);
            result = true;

            // An existing cached photo set for this purchase is reused so its other image paths
            // are kept; only the signature path is set before the set is written back.
            PurchasePhotos photos;
            photos = new PurchasePhotos();
            if ( PurchasePhotosUrlCache.getInstance().getPhotos(purchaseId) != null)
                photos =  PurchasePhotosUrlCache.getInstance().getPhotos(purchaseId);
            photos.setSignatureImage(photo.getPath());

            PurchasePhotosUrlCache.getInstance().write(photos, purchaseId);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static boolean addJpgToGallery(Context context, String prefixo, Bitmap signature, String purchaseInstallationId) {
        boolean result = false;
        try {
            File photo = createImageFile(context, prefixo);
            // Returns true only when the file was written without an IOException.
            saveBitmapToJPG(signature, photo);
            result = true;

        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    public static void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
        // Draws onto an opaque white ARGB_8888 canvas first because JPEG has no alpha channel, so
        // transparent areas, such as around signature strokes, come out white rather than black;
        // quality 80 is passed to compress.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        OutputStream stream = new FileOutputStream(photo);
        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        stream.close();
    }

    public static Bitmap decodeFile(String path) {
        try {
            File f = new File(path);
            // Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(f)) {
                BitmapFactory.decodeStream(in, null, o);
            }
            // Find the correct scale value. It should be the power of 2.
            final int REQUIRED_SIZE = 500;
            // Example: for 3000x2000, 1500 and 1000 are not below 500, so scale becomes 2; 750 and
            // 500 are still not below, so scale becomes 4; then 375 is below and the loop stops,
            // decoding about 750x500.
            int width_tmp = o.outWidth, height_tmp = o.outHeight;
            int scale = 1;
            while (true) {
                if (width_tmp / 2 / scale < REQUIRED_SIZE
                        || height_tmp / 2 / scale < REQUIRED_SIZE) {
                    break;
                }
                scale *= 2;
            }

            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            try (FileInputStream in2 = new FileInputStream(f)) {
                return BitmapFactory.decodeStream(in2, null, o2);
            }
        } catch (IOException e) {
        }
        // Any IOException, including a missing file, ends here with null.
        return null;
    }
}
