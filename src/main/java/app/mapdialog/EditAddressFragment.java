package app.mapdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;

/**
 * Lets the user correct the street and number that the map resolved for its centre. Submitting
 * hands them, with the city appended to the street as the map's own send button does, and the
 * map position to the hosting activity.
 */
public class EditAddressFragment extends Fragment {
    public static final String ARG_ADDRESS = "ARG_ADDRESS";
    public static final String ARG_NUMBER = "ARG_NUMBER";
    public static final String ARG_CITY = "ARG_CITY";
    public static final String ARG_LAT = "ARG_LAT";
    public static final String ARG_LONG = "ARG_LONG";
    public static final String ARG_BUNDLE_CONFIG = "ARG_BUNDLE_CONFIG";
    public static final String EXTRA_BUTTON_SEND_TEXT = "map-button-text-send";

    public interface AddressListener {
        void onAddressSubmitted(String address, String number, LatLng location);
    }

    public AddressListener listener;
    public EditText addressView;
    public EditText numberView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (AddressListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        View view = inflater.inflate(LibraryResourcesIdentifierUtil.getLayoutIdentifier(context, "dma_fragment_edit_address"), container, false);
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();

        addressView = (EditText) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(context, "dma_edit_address_street"));
        addressView.setText(args.getString(ARG_ADDRESS));
        numberView = (EditText) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(context, "dma_edit_address_number"));
        numberView.setText(args.getString(ARG_NUMBER));
        final String city = args.getString(ARG_CITY);
        ((TextView) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(context, "dma_edit_address_city"))).setText(city);

        Button submit = (Button) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(context, "dma_edit_address_submit"));
        Bundle config = args.getBundle(ARG_BUNDLE_CONFIG);
        if (config != null && config.getString(EXTRA_BUTTON_SEND_TEXT) != null) {
            submit.setText(config.getString(EXTRA_BUTTON_SEND_TEXT));
        }
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = addressView.getText().toString().trim();
                String number = numberView.getText().toString().trim();
                if (city != null) {
                    address += ", " + city;
                }
                listener.onAddressSubmitted(address, number.isEmpty() ? null : number,
                        new LatLng(args.getDouble(ARG_LAT), args.getDouble(ARG_LONG)));
            }
        });
        return view;
    }
}
