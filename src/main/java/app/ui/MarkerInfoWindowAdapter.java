/*
 * Supplies the contents of a map marker's info window. It inflates a layout looked up by name at
 * runtime and fills its title and snippet views from the marker. Because getInfoWindow returns
 * null, the default window frame is kept and only the inner contents change.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;

public class MarkerInfoWindowAdapter implements GoogleMap.InfoWindowAdapter {

    public final Context context;

    public MarkerInfoWindowAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        //if you dont want a custom popup window return null
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {

        LayoutInflater inflater = LayoutInflater.from(context);

        // A new view is inflated for every call, with no parent, so nothing is reused between
        // markers.
        View view = inflater.inflate(LibraryResourcesIdentifierUtil.getLayoutIdentifier(context, "dma_maps_popup_layout"), null);

        TextView title = (TextView) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(context, "maps_popup_layout_title"));
        title.setText(marker.getTitle());

        TextView text = (TextView) view.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(context, "maps_popup_layout_snippet"));
        text.setText(marker.getSnippet());

        return view;
    }

}
