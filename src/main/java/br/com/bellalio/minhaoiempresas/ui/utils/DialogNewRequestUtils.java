/*
 * Builds and shows one-button result dialogs for the request and purchase flows. All three methods
 * inflate the same dialog layout and fill in its title, message and icon. Each method creates the
 * AlertDialog through DialogUtils before attaching the OK listener, because that listener closes
 * over the dialog in order to dismiss it. The success variants then finish the calling activity
 * and start the next screen, while the error variant only dismisses and leaves the caller in
 * place. The activity passed in must still be usable when OK is pressed, since the listener uses
 * its application and context.
 */
package br.com.bellalio.minhaoiempresas.ui.utils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import br.com.bellalio.minhaoiempresas.R;
import br.com.bellalio.minhaoiempresas.features.purchase.list.PurchaseListActivity;
import br.com.bellalio.minhaoiempresas.ui.activity.AttendanceReopenRequestActivity;
import br.com.bellalio.minhaoiempresas.utils.ActivityActionsUtils;
import br.com.bellalio.minhaoiempresas.utils.AnalyticsUtils;
import br.com.bellalio.minhaoiempresas.utils.DialogUtils;

public class DialogNewRequestUtils {

    /**
     * Shows the request success dialog; OK closes the activity and opens the attendance screen.
     */
    public static void showSuccessMessage(final Activity activity, ViewGroup container, String title, String message){
        // Inflating against the container with attachToRoot false lets the container supply layout
        // params while the view stays free to become the dialog's content.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_request_sent_successfully, container, false);
        TextView txtTitle = view.findViewById(R.id.attendance_new_request_dialog_txt_title);
        TextView txtMessage = view.findViewById(R.id.attendance_new_request_dialog_txt_message);
        ImageView imgImage = view.findViewById(R.id.attendance_new_request_dialog_img_image);
        Button btnOk = view.findViewById(R.id.attendance_new_request_dialog_btn_ok);
        txtTitle.setText(title);
        txtMessage.setText(message);
        imgImage.setBackgroundResource(R.drawable.ico_success);
        final AlertDialog dialog = DialogUtils.createDialog(activity, view);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                /**
                 * Analytics
                 */
                if(activity instanceof AttendanceReopenRequestActivity) AnalyticsUtils.sendEvent(activity.getApplication(),
                        "atendimento_confirmar\u2010solicitacao",
                        AnalyticsUtils.LabelWithUf("clicou_btn_ok"));

                // Dismissing before finishing keeps the dialog window from outliving its activity;
                // finish is not immediate, so the activity can still start the attendance screen
                // afterwards.
                dialog.dismiss();
                activity.finish();
                ActivityActionsUtils.startAttendanceActivity(activity);

            }
        });

        dialog.show();

    }

    /**
     * Shows the request error dialog; OK only dismisses it.
     */
    public static void showErrorMessage(final Activity activity, ViewGroup container, String title, String message){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_request_sent_successfully, container, false);
        TextView txtTitle = view.findViewById(R.id.attendance_new_request_dialog_txt_title);
        TextView txtMessage = view.findViewById(R.id.attendance_new_request_dialog_txt_message);
        FrameLayout containerImage = view.findViewById(R.id.attendance_new_request_dialog_container_image);
        ImageView imgImage = view.findViewById(R.id.attendance_new_request_dialog_img_image);
        // The error look comes from swapping the header background and the icon on the shared
        // layout; title and message are set the same way as for success.
        containerImage.setBackgroundResource(R.drawable.bg_header_dialog_request_sent_error);
        imgImage.setBackgroundResource(R.drawable.ico_error);

        Button btnOk = view.findViewById(R.id.attendance_new_request_dialog_btn_ok);
        txtTitle.setText(title);
        txtMessage.setText(message);

        final AlertDialog dialog = DialogUtils.createDialog(activity, view);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Shows the purchase success dialog; OK closes the activity and opens the purchase list.
     */
    public static void showSuccessMessagePurchase(final Activity activity, ViewGroup container, String title, String message, final String document, final String postalCode){
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_request_sent_successfully, container, false);
        TextView txtTitle = view.findViewById(R.id.attendance_new_request_dialog_txt_title);
        TextView txtMessage = view.findViewById(R.id.attendance_new_request_dialog_txt_message);
        ImageView imgImage = view.findViewById(R.id.attendance_new_request_dialog_img_image);
        Button btnOk = view.findViewById(R.id.attendance_new_request_dialog_btn_ok);
        txtTitle.setText(title);
        txtMessage.setText(message);
        imgImage.setBackgroundResource(R.drawable.ico_success);
        final AlertDialog dialog = DialogUtils.createDialog(activity, view);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the request success dialog, this event is sent for every caller.
                AnalyticsUtils.sendEvent(activity.getApplication(),
                        "quero\u2010comprar_sucesso",
                        AnalyticsUtils.LabelWithUf("cart_ok"));

                dialog.dismiss();
                activity.finish();
                // The purchase list opens with the same document and postal code that were passed
                // to this method, captured as final parameters for the listener.
                PurchaseListActivity.startInstanceNewTask(activity, document, postalCode);

            }
        });

        dialog.show();

    }

}
