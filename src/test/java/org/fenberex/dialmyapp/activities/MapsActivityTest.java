package org.fenberex.dialmyapp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import br.com.bellalio.minhaoiempresas.AppTest;

import app.mapdialog.EditAddressFragment;

import org.fenberex.dialmyapp.app.InjectingRef;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;

/**
 * Job 29: the address map a profile page opens. Google's services are hosts here (this host has no
 * Play services), so the map's own part is checked by its outcome only.
 */
public class MapsActivityTest extends AppTest {

    @Test
    public void mapAsksForLocationAndTheEditedAddressIsSentBack() throws Exception {
        assertTrue(waitFor(() -> InjectingRef.ifApplicationDefined(app())));
        List<String> selected = new ArrayList<>();
        app().registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context context, Intent intent) { selected.add(intent.getStringExtra("BUNDLE_COORDINATES")); }
        }, new IntentFilter("ACTION_COORDINATES_SELECTED"), Context.RECEIVER_NOT_EXPORTED);

        MapsActivity maps = (MapsActivity) start(new Intent(app(), MapsActivity.class)
                .putExtra(MapsActivity.EXTRA_PROFILE, MapsActivity.EMPTY_TITLE_PROFILE)
                .putExtra(MapsActivity.EXTRA_BUTTON_SEND_TEXT, "Enviar endereço"));

        // without the location permission the map asks for it; without Play services it says so
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(maps).getLastRequestedPermission().requestedPermissions);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // the user corrects the address the map resolved for its centre (EditAddressClickListener's part)
        maps.position = new LatLng(-22.9035, -43.2096);
        Bundle args = new Bundle();
        args.putString(EditAddressFragment.ARG_ADDRESS, "Rua da Assembleia");
        args.putString(EditAddressFragment.ARG_CITY, "Rio de Janeiro");
        args.putDouble(EditAddressFragment.ARG_LAT, maps.position.latitude);
        args.putDouble(EditAddressFragment.ARG_LONG, maps.position.longitude);
        args.putBundle(EditAddressFragment.ARG_BUNDLE_CONFIG, maps.getIntent().getExtras());
        EditAddressFragment edit = new EditAddressFragment();
        edit.setArguments(args);
        maps.getSupportFragmentManager().beginTransaction()
                .replace(LibraryResourcesIdentifierUtil.getIdIdentifier(maps, "content"), edit).addToBackStack(null).commit();
        idle(200);
        type(maps, LibraryResourcesIdentifierUtil.getIdIdentifier(maps, "dma_edit_address_number"), "10");
        Button submit = edit.getView().findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(maps, "dma_edit_address_submit"));
        assertEquals("Enviar endereço", submit.getText().toString());
        submit.performClick();

        assertTrue(waitFor(() -> !selected.isEmpty()));
        JSONObject coordinates = new JSONObject(selected.get(0));
        assertEquals("10, Rua da Assembleia, Rio de Janeiro", coordinates.getString("address"));
        assertEquals(-22.9035, coordinates.getDouble("lat"), 1e-9);
        assertEquals(-43.2096, coordinates.getDouble("long"), 1e-9);
    }
}
