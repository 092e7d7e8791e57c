/*
 * Saves downloaded response bodies into the app's external Downloads directory and exposes them as
 * content URIs through this FileProvider under AUTHORITY. Bill PDFs are named by getBillFileName.
 * Building the same name from a due date or period and an account number therefore locates a file
 * that writeResponseBodyToDisk saved earlier. Paths come from getDestinationPath, which creates
 * the directory when it is missing.
 */
package br.com.bellalio.minhaoiempresas.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import br.com.bellalio.minhaoiempresas.model.entities.DownloadPdfSuccessfully;
import br.com.bellalio.minhaoiempresas.model.entities.Period;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import retrofit.client.Response;

public class FileDownloadUtils extends FileProvider {

    /**
     * This must equal the authority declared for this provider, or getUriForFile will not resolve
     * the files.
     */
    public static final String AUTHORITY = "br.com.bellalio.minhaoiempresas.util.download.provider";

    /**
     * Returns the content URI of the saved file as a string, or null if any IOException occurs.
     */
    public static String writeResponseBodyToDisk(Context context, Response body, String fileName) {

        try {

            // Path separators in the name become "-" so the name cannot create subfolders. For
            // example, "conta/05" becomes "conta-05".
            String destinationPath = getDestinationPath(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), fileName.replace(File.separator, "-"));

            if (destinationPath == null) {
                return null;
            }

            File dest = new File(destinationPath);
            // Any existing file is removed first, so a new download replaces the old one.
            if (dest.exists()){
                dest.delete();
            }
            dest.createNewFile();

            InputStream inputStream = null;
            OutputStream outputStream = null;

            // Failures while closing the streams are also reported as a null result
            try {
                byte[] fileReader = new byte[4096];

                // The total length is used only in the progress log.
                long fileSize = body.getBody().length();
                long fileSizeDownloaded = 0;

                inputStream = body.getBody().in();
                outputStream = new FileOutputStream(dest);

                while (true) {
                    int read = inputStream.read(fileReader);

                    // A read of -1 marks the end of the stream; the output is flushed before the
                    // loop ends.
                    if (read == -1) {
                        outputStream.flush();
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    Log.d("FileDownloadUtils", "file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                // The URI is computed before the finally block closes both streams, and a close
                // failure still turns the result into null.
                return getUriForFile(context, AUTHORITY, dest).toString();
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            // This covers failures while creating the file, copying the bytes, or closing the
            // streams.
            return null;
        }

    }

    /**
     * Creates the directory when it is missing and throws a NullPointerException with a message
     * when the name is null.
     */
    private static String getDestinationPath(String destionationDir, String fileName) {
        File mainFolder = new File(destionationDir);
        if (!mainFolder.exists() || !mainFolder.isDirectory()) {
            mainFolder.mkdirs();
        }

        fileName = Objects.requireNonNull(fileName, "File Name cannot be null");

        return new File(destionationDir, fileName).getAbsolutePath();
    }

    public static String getFilePathWithName(Context context, String fileName){
        // Uses the name as given, without the separator replacement that writeResponseBodyToDisk
        // applies.
        return getDestinationPath(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), fileName);
    }

    public static String getBillFileName(String dueDate, String accountNumber) {
        // For example, "05/2021" and "123" give "conta-05-2021-123.pdf".
        String month = dueDate.replace("/", "-");
        return "conta-" + month + "-" + accountNumber + ".pdf";
    }

    public static String getBillFileName(Period period, String accountNumber) {
        return getBillFileName(period.getValue(), accountNumber);
    }

    public static DownloadPdfSuccessfully getBillPdfDownload(Context context, String period, String accountNumber) {
        try {
            // Any exception, including one from getUriForFile, yields a DownloadPdfSuccessfully
            // built with no arguments.
            return new DownloadPdfSuccessfully(getUriForFile(context, AUTHORITY, new File(getFilePathWithName(context, getBillFileName(period, accountNumber)))));
        } catch (Exception e) {
            e.printStackTrace();
            return new DownloadPdfSuccessfully();
        }
    }

    public static DownloadPdfSuccessfully getBillPdfDownload(Context context, Period period, String accountNumber) {
        return getBillPdfDownload(context, period.getValue(), accountNumber);
    }

}
