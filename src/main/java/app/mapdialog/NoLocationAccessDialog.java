package app.mapdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;

/**
 * Tells the user that location is switched off and offers to open the location settings through
 * the hosting activity.
 */
public class NoLocationAccessDialog extends DialogFragment {

    public interface OnEnableListener {
        void onEnable();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        return new AlertDialog.Builder(context)
                .setTitle(LibraryResourcesIdentifierUtil.getStringIdentifier(context, "dma_no_location_access_title"))
                .setMessage(LibraryResourcesIdentifierUtil.getStringIdentifier(context, "dma_no_location_access_message"))
                .setPositiveButton(LibraryResourcesIdentifierUtil.getStringIdentifier(context, "dma_no_location_access_enable"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((OnEnableListener) getActivity()).onEnable();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
