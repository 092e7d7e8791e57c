/*
 * Shows a map under a fixed pin, looks up the address of the point the camera rests on, and
 * broadcasts the chosen coordinates and address to this package. onCreate reads texts, colours and
 * URLs from the intent extras, adds a MapPanelFragment to the "content" container when Play
 * services are available, and then either asks for location permission or connects a
 * GoogleApiClient. The fragment builds the bottom address panel inside the map view and hands the
 * ready GoogleMap to initMap, whose camera listener drives updateAddress. Fused location fixes go
 * through updateLocation, which moves the camera once. Tapping the address opens
 * EditAddressFragment, and the edit path and the send button both end in onAddressSubmitted, with
 * most state kept in public fields shared by the activity, the fragment and the background lookup.
 */
package org.fenberex.dialmyapp.activities;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import app.device.info.DeviceIds;
import app.mapdialog.EditAddressFragment;
import app.mapdialog.NoLocationAccessDialog;
import app.ui.MarkerInfoWindowAdapter;
import app.ui.StateDrawableFactory;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.fenberex.dialmyapp.app.AppAwareActivity;
import org.fenberex.dialmyapp.app.BaseApplication;
import org.fenberex.dialmyapp.company.CompanyProfileManager;
import org.fenberex.dialmyapp.util.BitmapUtils;
import org.fenberex.dialmyapp.util.GoogleAddressResolver;
import org.fenberex.dialmyapp.util.ITypedCallback;
import org.fenberex.dialmyapp.util.IconManager;
import org.fenberex.dialmyapp.util.LibraryResourcesIdentifierUtil;
import org.fenberex.dialmyapp.util.PermissionUtils;
import org.fenberex.dialmyapp.util.PositionManager;
import org.fenberex.dialmyapp.util.StringsUtil;

public class MapsActivity extends AppAwareActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, EditAddressFragment.AddressListener, NoLocationAccessDialog.OnEnableListener {
  /**
   * Intent extra keys read in onCreate; the pin URL, colours, sizes, map type and override
   * coordinates are read there under string literal keys instead.
   */
  public static final String EXTRA_MY_LOC_PIN_URL = "map-my-loc-url";
  public static final String EXTRA_TEXT_RESOLVING_ADDRESS = "map-address-resolving-text";
  public static final String EXTRA_TEXT_NOT_RESOLVED_ADDRESS = "map-address-not-resolved-text";
  public static final String EXTRA_BUTTON_SEND_TEXT = "map-button-text-send";
  public static final String EXTRA_PROFILE = "map-profile";
  public static final String EXTRA_ACTION_BAR_TITLE_EDIT_ADDRESS = "map-action-bar-title-edit-address";


  /**
   * Argument keys for the bundles given to EditAddressFragment and NoLocationAccessDialog;
   * ARG_BUNDLE_CONFIG carries the whole intent extras bundle so those screens see the same
   * configuration.
   */
  protected static final String ARG_ADDRESS = "ARG_ADDRESS";
  protected static final String ARG_NUMBER = "ARG_NUMBER";
  protected static final String ARG_CITY = "ARG_CITY";
  protected static final String ARG_LAT = "ARG_LAT";
  protected static final String ARG_LONG = "ARG_LONG";
  protected static final String ARG_BUNDLE_CONFIG = "ARG_BUNDLE_CONFIG";

  /**
   * A profile name equal to this value makes setupActionBar skip the profile request, so no
   * profile logo or title is loaded.
   */
  protected static final String EMPTY_TITLE_PROFILE = "EMPTY_TITLE_PROFILE";

  /**
   * The fragment of the most recently created MapsActivity. onCreate creates it and adds it to the
   * "content" container, and onActivityResult adds it again once Play services become available.
   */
  public static MapsActivity.MapPanelFragment mapFragment = new MapPanelFragment();

  /**
   * Map fragment that, when its view is created, inflates the bottom address panel into the map's
   * own view group and stores the panel's views in the attached MapsActivity's public fields;
   * onCreateView relies on onAttach having set activity first.
   */
  public static class MapPanelFragment extends SupportMapFragment {

    public MapsActivity activity;

    @Override
    public void onAttach(Activity activity) {
      super.onAttach(activity);
      try {
        // onCreateView dereferences this field throughout, so the host must be a MapsActivity; any
        // other host makes the cast fail and onAttach throw.
        this.activity = (MapsActivity) activity;
      } catch (ClassCastException e) {
        throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
      }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // The panel is added into the map fragment's own view, so it is removed whenever this
      // fragment is replaced, as when EditAddressFragment opens.
      ViewGroup parent = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
      // Any failure while building the panel, such as a colour extra that is missing or cannot be
      // parsed, is logged and the bare map view is still returned, and getMapAsync is then never
      // reached.
      try {

        // Layouts, ids, strings and drawables are looked up by name at run time, so renaming a
        // resource breaks the lookup without a compile error.
        activity.bottomPanel = inflater.inflate(LibraryResourcesIdentifierUtil.getLayoutIdentifier(getActivity(), "dma_activity_maps_bottom_panel"), parent, false);
        activity.addressLayout = (RelativeLayout) activity.bottomPanel.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "maps_view_bottom_panel"));

        activity.addressLayout.setBackgroundColor(Color.parseColor(activity.addressPanelColor));

        activity.addressView = (TextView) activity.bottomPanel.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "maps_view_bottom_panel_textview"));

        // The configured resolving text wins; otherwise the library string resource is shown until
        // the first lookup finishes.
        if (activity.resolvingText != null) {
          activity.addressView.setText(activity.resolvingText);
        } else {
          activity.addressView.setText(LibraryResourcesIdentifierUtil.getStringIdentifier(getActivity(), "activity_maps_resolving_address"));
        }
        activity.addressView.setTextColor(Color.parseColor(activity.addressColor));

        activity.addressView.setOnClickListener(activity.createEditAddressListener());

        // Sizes come from the int extras and are in dip; a missing extra gives size 0.
        activity.addressView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.addressTextSize);
        activity.addressView.setCompoundDrawablePadding(20);

        // When the view is created again with an address already resolved, for example street
        // "Main St" and number "5", it shows "Main St, 5" straight away with the edit icon fully
        // opaque instead of the resolving text.
        if (activity.street != null) {
          String streetNr = activity.street;
          if (activity.number != null)
            streetNr += ", " + activity.number;
          activity.addressView.setText(streetNr);
          activity.editIcon.setAlpha(255);
          activity.addressView.setCompoundDrawablesWithIntrinsicBounds(null, null, activity.editIcon, null);
        }

        activity.cityView = (TextView) activity.bottomPanel.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "maps_view_bottom_panel_textview_city"));
        activity.cityView.setTextColor(Color.parseColor(activity.addressCityColor));
        activity.cityView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, activity.addressCityTextSize);
        if (activity.cityName != null)
          activity.cityView.setText(activity.cityName);

        activity.sendButton = (Button) activity.bottomPanel.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(getActivity(), "send"));
        // The send button's state backgrounds are built from the configured border width and
        // colours; its text colour must also parse, or the catch below is taken.
        StateListDrawable stateListDrawable = StateDrawableFactory.createButtonDrawable(activity.buttonBorderWidth, activity.buttonBorderColor, activity.buttonStartColor, activity.buttonEndColor);
        activity.sendButton.setBackgroundDrawable(stateListDrawable);
        activity.sendButton.setTextColor(Color.parseColor(activity.buttonTextColor));
        if(activity.sendButtonText != null){
          activity.sendButton.setText(activity.sendButtonText);
        }
        activity.sendButton.setOnClickListener(activity.createSendListener());
        // Must come after sendButton is assigned, because isGpsEnabled greys out and disables that
        // button and shows NoLocationAccessDialog when the GPS provider is off.
        activity.isGpsEnabled();

        parent.addView(activity.bottomPanel);

        // The map's built-in my-location button sits next to the view with id 1
        if (parent.findViewById(1) != null && parent.findViewById(1).getParent() != null) {
          View grandParentView = (View) parent.findViewById(1).getParent();
          // The view with id 2 under the same parent is treated as the location button; if it is
          // not an ImageView the cast fails and is only logged.
          View locButtonView = grandParentView.findViewById(2);

          if (locButtonView != null) {
            ImageView locButtonImageView = null;
            try {
              locButtonImageView = (ImageView) locButtonView;
              // A configured my-location URL is fetched through IconManager and scaled before
              // being set on the UI thread; without one, a bundled drawable replaces the button
              // image.
              if (activity.myLocUrl != null) {
                final ImageView imageView = locButtonImageView;
                activity.iconManager.getData(activity.myLocUrl, new ITypedCallback<Bitmap>() {
                  @Override
                  public void onSucceed(final Bitmap bitmap) {
                    final Bitmap scaledBitmap = BitmapUtils.getScaledBitmap(activity.application, bitmap);
                    activity.application.runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        imageView.setImageBitmap(scaledBitmap);
                      }
                    });
                  }
                });
              } else {
                locButtonImageView.setImageResource(LibraryResourcesIdentifierUtil.getDrawableIdentifier(activity, "dma_map_my_loc"));
              }
            } catch (ClassCastException e) {
              BaseApplication.e(e.getMessage());
            }

          }
        }

        // initMap runs only once the GoogleMap is ready, so map stays null until then and
        // updateLocation holds back its first camera move.
        getMapAsync(new OnMapReadyCallback() {
          @Override
          public void onMapReady(GoogleMap googleMap) {
            activity.initMap(googleMap);
          }
        });
      } catch (Exception ex) {
        BaseApplication.e("Exception " + ex);
      }
      return parent;
    }
  }


  /**
   * Any denied entry returns early, leaving apiClient null so no fixes arrive. Otherwise it builds
   * and connects the client that onCreate skipped and turns on the my-location layer if the map is
   * already ready. The requestCode is not checked, so every permission result on this activity
   * takes this path.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    for (int permissionResult : grantResults) {
      if (permissionResult == PackageManager.PERMISSION_DENIED) {
        return;
      }
    }
    apiClient = new GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .build();
    apiClient.connect();
    if (map != null) {
      map.setMyLocationEnabled(true);
    }
  }

  /**
   * Edit drawable loaded at the end of onCreate and shared by the panel and updateAddress; its
   * alpha is 0 while an address is being looked up and 255 once it can be edited.
   */
  public Drawable editIcon;
  public ImageView pinView;
  public RelativeLayout addressLayout;
  public View bottomPanel;

  public boolean hasPermission(String permission) {
    return PermissionUtils.checkPermissionGranted(application.getApplicationContext(), permission);
  }

  /**
   * Handles any request code, including 12 from the Play services error dialog and the connection
   * resolution. It checks Play services again and, when they are available, reconnects the client,
   * shows the overlay and puts the map fragment in "content". A fragment still bound to another
   * MapsActivity is replaced by a new one, and commitAllowingStateLoss lets the commit run even
   * after state was saved.
   */
  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

    int availabilityCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

    if (availabilityCode == ConnectionResult.SUCCESS) {
      if (apiClient != null) {
        apiClient.connect();
      }

      stuffLayout.setVisibility(View.VISIBLE);


      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      if (mapFragment.activity != this)
        mapFragment = new MapPanelFragment();
      fragmentTransaction.replace(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "content"), mapFragment);
      fragmentTransaction.commitAllowingStateLoss();
    } else {
      showPlayServicesError(availabilityCode);
    }
  }


  public Button sendButton;
  public RelativeLayout stuffLayout;
  public TextView cityView;
  public TextView addressView;
  /**
   * Last fix kept by updateLocation; it is null until a fix arrives while the map is ready, and
   * that null is what triggers the single camera move.
   */
  public LatLng currentPosition;
  public PositionManager positionManager;
  /**
   * Set by initMap; null until the map is ready.
   */
  public GoogleMap map;
  public CompanyProfileManager companyProfileManager;
  /**
   * Set by onEnable before location settings open, and cleared by the provider listener when it
   * brings this activity back with GPS on.
   */
  public boolean settingsOpened;

  /**
   * Also reached from the home item and after sending: super pops EditAddressFragment from the
   * back stack or finishes, then the overlay, the profile title and the plain action bar without
   * an up arrow are restored.
   */
  @Override
  public void onBackPressed() {
    super.onBackPressed();
    if (stuffLayout != null)
      stuffLayout.setVisibility(View.VISIBLE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
      getActionBar().setTitle(profileName);
      getActionBar().setDisplayHomeAsUpEnabled(false);
    }
  }

  @Override
  public void onConnected(Bundle bundle) {

    // The last known fix may be null, and updateLocation then ignores it.
    Location location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
    updateLocation(location);

    LocationRequest locationRequest = new LocationRequest();
    // Asks for a fix every 500 ms; each one goes through updateLocation while the client stays
    // connected, and onStop disconnects it.
    locationRequest.setInterval(500);

    LocationServices.FusedLocationApi.requestLocationUpdates(
            apiClient, locationRequest, new LocationListener() {
              @Override
              public void onLocationChanged(Location location) {
                updateLocation(location);
              }
            }
    );
  }

  @Override
  public void onConnectionSuspended(int cause) {

  }

  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
    if (connectionResult.hasResolution()) {
      try {
        // Request code 12 sends the resolution's result to onActivityResult; failures without a
        // resolution are ignored.
        connectionResult.startResolutionForResult(this, 12);
      } catch (IntentSender.SendIntentException e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onCreate(Bundle savedState) {
    super.onCreate(savedState);
    setContentView(LibraryResourcesIdentifierUtil.getLayoutIdentifier(this,"dma_activity_maps"));

    String profileName = null;
    // Without extras none of the configuration is read: texts, colours and URLs stay null, sizes
    // and mapType stay 0, and setupActionBar is not called.
    if (getIntent() != null && getIntent().getExtras() != null) {
      configBundle = getIntent().getExtras();
      locale = configBundle.getString("locale");

      sendButtonText = configBundle.getString(EXTRA_BUTTON_SEND_TEXT);
      // Each text falls back to the string resource for the given locale only when its extra is
      // missing and a locale was passed; with neither, the field stays null and later code uses
      // the default resource.
      if(sendButtonText == null && locale != null){
        sendButtonText = StringsUtil.getStringByLocale(application,LibraryResourcesIdentifierUtil.getStringIdentifier(this,"activity_maps_send_position"),locale);
      }

      pinUrl = configBundle.getString("map-pin-url");
      myLocUrl = configBundle.getString(EXTRA_MY_LOC_PIN_URL);


      resolvingText = configBundle.getString(EXTRA_TEXT_RESOLVING_ADDRESS);

      if(resolvingText == null && locale!=null){
        resolvingText = StringsUtil.getStringByLocale(application,LibraryResourcesIdentifierUtil.getStringIdentifier(this,"activity_maps_resolving_address"),locale);
      }

      notResolvedText = configBundle.getString(EXTRA_TEXT_NOT_RESOLVED_ADDRESS);
      if(notResolvedText == null && locale != null){
        notResolvedText = StringsUtil.getStringByLocale(application,LibraryResourcesIdentifierUtil.getStringIdentifier(this,"activity_maps_not_resolved_address"),locale);
      }

      // 0 in either value means no override; updateLocation swaps in this point only when both are
      // non-zero.
      overrideLat = configBundle.getDouble("map-lat", 0);
      overrideLong = configBundle.getDouble("map-long", 0);
      mapType = configBundle.getInt("map-type", GoogleMap.MAP_TYPE_NORMAL);

      buttonStartColor = configBundle.getString("map-button-start-color");
      buttonEndColor = configBundle.getString("map-button-end-color");
      buttonBorderWidth = configBundle.getFloat("map-button-border-width");
      buttonBorderColor = configBundle.getString("map-button-border-color");
      buttonTextColor = configBundle.getString("map-button-text-color");

      addressPanelColor = configBundle.getString("map-address-panel-color");
      addressColor = configBundle.getString("map-address-color");
      addressTextSize = configBundle.getInt("map-address-text-size");
      addressCityColor = configBundle.getString("map-address-city-color");
      addressCityTextSize = configBundle.getInt("map-address-city-text-size");

      profileName = configBundle.getString(EXTRA_PROFILE);
      // The local copy goes to setupActionBar, while the field is the title onBackPressed
      // restores.
      this.profileName = profileName;
      actionBarTitleEdit = configBundle.getString(EXTRA_ACTION_BAR_TITLE_EDIT_ADDRESS);
      // Unlike the other texts, an empty title also falls back to the locale resource.
      if(TextUtils.isEmpty(actionBarTitleEdit) && locale != null){
        actionBarTitleEdit = StringsUtil.getStringByLocale(application,LibraryResourcesIdentifierUtil.getStringIdentifier(this,"activity_maps_edit_address"),locale);
      }
      setupActionBar(profileName);
    }

    stuffLayout = (RelativeLayout) this.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "activity_maps_stuff"));


    // A new fragment for each activity instance, so the static field points at this activity's
    // fragment once it attaches.
    mapFragment = new MapPanelFragment();
    int availabilityCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    // Without Play services the overlay is hidden and the error dialog shown; onActivityResult
    // adds the fragment later if services become available.
    if (availabilityCode != ConnectionResult.SUCCESS) {
      stuffLayout.setVisibility(View.GONE);
      showPlayServicesError(availabilityCode);
    } else {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      fragmentTransaction.replace(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "content"), mapFragment);
      fragmentTransaction.commit();
    }
    // When the permission is missing, the client is built in onRequestPermissionsResult (request
    // code 126); otherwise it is built and connected now.
    if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 126);
    } else {
      apiClient = new GoogleApiClient.Builder(this)
              .addApi(LocationServices.API)
              .addConnectionCallbacks(this)
              .addOnConnectionFailedListener(this)
              .build();
      apiClient.connect();
    }


    // When a provider change finds GPS on after onEnable sent the user to settings, this activity
    // is brought back; REORDER_TO_FRONT moves an existing instance forward instead of stacking
    // another. Because isGpsEnabled also updates the button, each change with GPS off shows
    // NoLocationAccessDialog again.
    providerListener = new PositionManager.ProviderChangedListener() {
      @Override
      public void onProviderChanged(Intent intent) {
        if (isGpsEnabled() && settingsOpened) {
          settingsOpened = false;
          Intent restartActivity = new Intent();
          restartActivity.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          restartActivity.setClass(application, MapsActivity.class);
          startActivity(restartActivity);
        }
      }
    };


    (positionManager).addProviderChangeListener(providerListener);

    pinView = (ImageView) this.findViewById(LibraryResourcesIdentifierUtil.getIdIdentifier(this, "map_pin"));

    // A remote pin is scaled in the task passed to application.execute and then set on the UI
    // thread; bringToFront keeps the pin above the map fragment's view. Without a URL the bundled
    // pin is used.
    if (pinUrl != null) {

      iconManager.getData(pinUrl, new ITypedCallback<Bitmap>() {
        @Override
        public void onSucceed(final Bitmap bitmap) {
          application.execute(new Runnable() {
            @Override
            public void run() {
              final Bitmap scaledBitmap = BitmapUtils.getScaledBitmap(application, bitmap);
              application.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  pinView.setImageBitmap(scaledBitmap);
                  pinView.bringToFront();
                }
              });
            }
          });
        }
      });
    } else {
      pinView.setImageResource(LibraryResourcesIdentifierUtil.getDrawableIdentifier(this, "dma_map_pin"));
      pinView.bringToFront();
    }

    // commit above only schedules the transaction, so the fragment's onCreateView, which uses
    // editIcon, runs after this load.
    editIcon = getResources().getDrawable(LibraryResourcesIdentifierUtil.getDrawableIdentifier(this, "dma_ic_menu_edit"));
  }

  /**
   * Unregisters the provider listener and, if the static fragment still belongs to this activity,
   * puts a fresh unattached one in its place so the static field no longer refers to the destroyed
   * activity.
   */
  @Override
  public void onDestroy() {
    (positionManager).removeProviderChangeListener(providerListener);
    if (mapFragment.activity == this)
      mapFragment = new MapPanelFragment();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The home item shown as an up arrow while editing the address acts like Back.
    if (item.getItemId() == LibraryResourcesIdentifierUtil.getAndroidIdIdentifier(this, "home")) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }


  @Override
  public void onStart() {
    super.onStart();

    // Reconnects after onStop's disconnect; while the permission is still missing, apiClient is
    // null and nothing happens.
    if (isPlayServicesAvailable()) {
      if (apiClient != null) {
        apiClient.connect();
      }
    }
  }

  @Override
  public void onStop() {
    if (apiClient != null) {
      apiClient.disconnect();
    }
    super.onStop();
  }

  /**
   * Both factories are used by MapPanelFragment to wire the panel's address text and send button.
   */
  public MapsActivity.EditAddressClickListener createEditAddressListener() {
    return new MapsActivity.EditAddressClickListener();
  }

  public MapsActivity.SendClickListener createSendListener() {
    return new MapsActivity.SendClickListener();
  }

  @Override
  public boolean isNoTitle() {
    return false;
  }

  public final boolean isPlayServicesAvailable() {
    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

    return resultCode == ConnectionResult.SUCCESS;
  }

  /**
   * Besides reporting the GPS provider state, it sets the send button. With GPS off it greys the
   * button with a multiply filter, disables it and shows NoLocationAccessDialog carrying the full
   * config bundle; with GPS on it clears the filter and enables it. It needs sendButton and
   * locationManager set, and updateLocation also enables the button on each fix.
   */
  public final boolean isGpsEnabled() {
    boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    if (!gpsEnabled) {


      sendButton.getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
      sendButton.setEnabled(false);
      sendButton.setClickable(false);


      DialogFragment newFragment = new NoLocationAccessDialog();
      Bundle configBundle = new Bundle();
      configBundle.putBundle(ARG_BUNDLE_CONFIG, this.configBundle);
      newFragment.setArguments(configBundle);
      newFragment.show(getSupportFragmentManager(), null);


    } else {
      sendButton.getBackground().setColorFilter(null);
      sendButton.setEnabled(true);
      sendButton.setClickable(true);
    }


    return gpsEnabled;
  }

  /**
   * A null map finishes the activity. Otherwise the my-location layer is enabled only when fine
   * location is granted, and each camera change stores its target in position and starts
   * updateAddress, so the shown address follows the camera target under the pin.
   */
  public final void initMap(GoogleMap map) {
    this.map = map;
    if (this.map == null) {
      finish();
    } else {
      if (hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
        this.map.setMyLocationEnabled(true);
      }
      this.map.setMapType(mapType);
      this.map.setInfoWindowAdapter(new MarkerInfoWindowAdapter(MapsActivity.this));
      this.map.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

        @Override
        public void onCameraChange(final CameraPosition cameraPosition) {
          position = cameraPosition.target;
          updateAddress(position);
        }
      });
      this.map.getUiSettings().setZoomControlsEnabled(false);
      pinView.bringToFront();
    }
  }

  /**
   * Opens EditAddressFragment in place of the map, passing the current street, number, city,
   * camera target and full config, and adds it to the back stack so Back returns to the map. The
   * overlay is hidden, and the action bar shows the edit title with an up arrow. It reads
   * position, which initMap's camera listener sets.
   */
  public class EditAddressClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
      Bundle configBundle = new Bundle();
      configBundle.putString(ARG_ADDRESS, street);
      configBundle.putString(ARG_NUMBER, number);
      configBundle.putString(ARG_CITY, cityName);
      configBundle.putDouble(ARG_LONG, position.longitude);
      configBundle.putDouble(ARG_LAT, position.latitude);
      configBundle.putBundle(ARG_BUNDLE_CONFIG, MapsActivity.this.configBundle);

      final EditAddressFragment addressFragment = new EditAddressFragment();
      addressFragment.setArguments(configBundle);
      fragmentTransaction.replace(LibraryResourcesIdentifierUtil.getIdIdentifier(MapsActivity.this, "content"), addressFragment);
      fragmentTransaction.addToBackStack(null);
      fragmentTransaction.commit();
      stuffLayout.setVisibility(View.GONE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null) {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(actionBarTitleEdit);
        getActionBar().show();
      }
    }
  }

  /**
   * Joins street and city into, for example, "Main St, Springfield"; it sends the street alone
   * when the city is missing and null when the street is. The result goes with number and the
   * camera target to onAddressSubmitted.
   */
  public class SendClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      String address = street;
      if (address != null && cityName != null)
        address += ", " + cityName;
      onAddressSubmitted(address, number, position);
    }
  }

  public final void openLocationSettings(Context context) {
    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    // NO_HISTORY keeps the settings screen out of the history once the user leaves it.
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

    context.startActivity(intent);
  }


  /**
   * Called on the UI thread for each camera change: it shows the resolving text, hides the city,
   * hides the edit icon and blocks clicks on the address, then resolves the point in a background
   * task. street, number and cityName are written in that task and read later on the UI thread.
   */
  public final void updateAddress(final LatLng latLng) {
    if (resolvingText != null) {
      addressView.setText(resolvingText);
    } else {
      addressView.setText(LibraryResourcesIdentifierUtil.getStringIdentifier(this, "activity_maps_resolving_address"));
    }

    // INVISIBLE instead of GONE keeps the city line's space, so the panel does not change height
    // while resolving.
    cityView.setVisibility(View.INVISIBLE);

    // Alpha 0 keeps the icon's room in the text view, so the text does not shift when the icon
    // comes back.
    editIcon.setAlpha(0);
    addressView.setCompoundDrawablesWithIntrinsicBounds(null, null,editIcon, null);
    addressView.setClickable(false);

    application.execute(new Runnable() {
      @Override
      public void run() {

        List<Address> addresses = null;
        Locale currentLocale = Locale.US;
        if(locale != null){
          // The configured string is passed as the Locale language, for example "de"; with no
          // locale, US is used.
          currentLocale = new Locale(locale);
        }
        Geocoder geocoder = new Geocoder(application, currentLocale);
        try {

          // Asks for a single result. Only an IOException leads to the GoogleAddressResolver
          // fallback, and if that also throws, the not-resolved text is shown and the task stops.
          addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);

        } catch (IOException e1) {

          try {
            addresses = GoogleAddressResolver.getFromLocationHttp(latLng.latitude, latLng.longitude, currentLocale, getApplicationContext());

          } catch (Exception e) {
            application.runOnUiThread(new Runnable() {
              @Override
              public void run() {
                String resolvedAddress = notResolvedText;
                if(resolvedAddress == null){
                  resolvedAddress = application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "activity_maps_not_resolved_address"));
                }

                addressView.setText(resolvedAddress);
                addressView.setClickable(true);
                cityView.setVisibility(View.INVISIBLE);

                editIcon.setAlpha(255);
                addressView.setCompoundDrawablesWithIntrinsicBounds(null,null,editIcon,null);
              }
            });
            return;
          }

        }

        // Only a non-empty result with a non-null first entry rewrites the three fields; otherwise
        // the previous street, number and city stay and are shown again.
        if (addresses != null && addresses.size() > 0 && addresses.get(0) != null) {
          number = null;
          // The street falls back to the sub-admin area and then the locality, and a house number
          // is read only when there is a thoroughfare. For example, a result with only the
          // locality "Lyon" gives street "Lyon", number null and city "Lyon".
          street = addresses.get(0).getThoroughfare();
          if (street == null) {
            street = addresses.get(0).getSubAdminArea();
            if (street == null) {
              street = addresses.get(0).getLocality();
            }
          } else {
            number = addresses.get(0).getSubThoroughfare();
          }

          cityName = addresses.get(0).getLocality(); //City

          if (cityName == null) {
            cityName = addresses.get(0).getSubAdminArea();
          }

        }

        application.runOnUiThread(new Runnable() {

          @Override
          public void run() {
            // Shows "street, number", the street alone, or the not-resolved text from the extras
            // or resources when there is no street; here the street comes first, while
            // onAddressSubmitted puts the number first.
            String resolvedAddress = street;
            if(resolvedAddress == null){
              resolvedAddress = notResolvedText;
              if(resolvedAddress == null){
                resolvedAddress = application.getString(LibraryResourcesIdentifierUtil.getStringIdentifier(application, "activity_maps_not_resolved_address"));
              }
            }else{
              if(number != null){
                resolvedAddress = street +", "+ number;
              }
            }

            addressView.setText(resolvedAddress);
            addressView.setClickable(true);
            editIcon.setAlpha(255);
            addressView.setCompoundDrawablesWithIntrinsicBounds(null, null, editIcon, null);
            // The city line is visible only when a city is known.
            if (cityName != null) {
              cityView.setVisibility(View.VISIBLE);
              cityView.setText(cityName);
            } else {
              cityView.setVisibility(View.INVISIBLE);
            }
          }
        });
      }
    });
  }

  public final void showPlayServicesError(int availabilityCode) {
    // Request code 12 sends the dialog's result to onActivityResult, and cancelling the dialog
    // finishes the activity; when getErrorDialog returns null, nothing is shown and the activity
    // stays open.
    Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(availabilityCode, this, 12);
    if (errorDialog != null) {
      errorDialog.show();
      errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
          finish();
        }
      });
    }
  }

  public GoogleApiClient apiClient;
  public double overrideLat;
  public double overrideLong;
  public int mapType;

  public String myLocUrl;
  public PositionManager.ProviderChangedListener providerListener;
  /**
   * These address fields are written in updateAddress's background task and read on the UI thread
   * by the panel and both click listeners.
   */
  public String street;
  public String number;
  public String cityName;
  public String locale;
  /**
   * Read by isGpsEnabled for the GPS provider state.
   */
  public LocationManager locationManager;
  /**
   * Camera target set by initMap's listener; the edit listener reads it, and onAddressSubmitted
   * takes its coordinates from it.
   */
  public LatLng position;
  public Bundle configBundle;
  public String sendButtonText;
  public String resolvingText;
  public String notResolvedText;
  public String pinUrl;
  /**
   * Loads the remote pin, my-location and profile logo images; ProfileCallback reads this field as
   * well.
   */
  public IconManager iconManager;
  public String buttonStartColor;
  public String buttonEndColor;
  public float buttonBorderWidth;
  public String buttonBorderColor;
  public String buttonTextColor;
  public String addressPanelColor;
  public String addressColor;
  public String addressCityColor;
  public int addressCityTextSize;
  public int addressTextSize;
  public String profileName;
  public String actionBarTitleEdit;

  /**
   * Null fixes are ignored. Example: with map-lat 48.85 and map-long 2.35, every fix is reported
   * as that point. The first fix after the map is ready moves the camera to zoom 17.
   */
  public final void updateLocation(Location location) {
    if (location != null) {

      double lat = location.getLatitude();
      double lng = location.getLongitude();

      if (overrideLat != 0 && overrideLong != 0) {
        lat = overrideLat;
        lng = overrideLong;
      }

      // Only move the camera for the first position known once the map is ready
      boolean animate = currentPosition == null;

      currentPosition = new LatLng(lat, lng);
      // Any fix enables sending, whatever GPS state isGpsEnabled found.
      sendButton.setEnabled(true);


      // Setting it back to null when the map is not ready keeps the next fix counted as the first,
      // so the zoom-17 move happens once the map exists.
      if (animate && map == null) {
        currentPosition = null;
      } else if (animate) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentPosition, 17);
        map.animateCamera(cameraUpdate);
      }
    }
  }

  /**
   * From API 11 it paints the action bar black, and from API 14 the stacked and split bars too.
   * Unless the name is EMPTY_TITLE_PROFILE, it requests the company profile, and ProfileCallback
   * then loads the logo. A null name is still requested.
   */
  public final void setupActionBar(String profileName) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
      ActionBar actionBar = getActionBar();
      if (actionBar != null) {
        ColorDrawable shape = new ColorDrawable(Color.BLACK);
        actionBar.setBackgroundDrawable(shape);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
          actionBar.setStackedBackgroundDrawable(shape);
          actionBar.setSplitBackgroundDrawable(shape);
        }

        if (!EMPTY_TITLE_PROFILE.equals(profileName)) {
          companyProfileManager.requestProfile(profileName, new ProfileCallback(this, actionBar, profileName));
        }
      }
    }
  }


  /**
   * As the AddressListener implementation and from SendClickListener: a null location ends the
   * call. Otherwise the coordinates are taken from the position field, not the argument, and sent
   * with the device key as JSON in BUNDLE_COORDINATES on a broadcast limited to this package. With
   * number "5" and address "Main St, Springfield", the address is "5, Main St, Springfield".
   * Afterwards onBackPressed leaves the edit fragment or closes the map.
   */
  @Override
  public void onAddressSubmitted(String address, String number, LatLng location) {

    if (location == null) {
      return;
    }

    Intent broadcast = new Intent("ACTION_COORDINATES_SELECTED");
    broadcast.setPackage(getPackageName());

    JSONObject jsonObject = new JSONObject();

    try {
      jsonObject.put("lat", position.latitude);
      jsonObject.put("long", position.longitude);
      jsonObject.put("id", DeviceIds.getDeviceKey(application));

      if (address != null) {
        if (number != null) {
          jsonObject.put("address", number + ", " + address);
        } else {
          jsonObject.put("address", address);
        }
      }

      broadcast.putExtra("BUNDLE_COORDINATES", jsonObject.toString());
      sendBroadcast(broadcast);
      onBackPressed();
    } catch (JSONException e) {
      BaseApplication.e(e.getMessage());
    }
  }


  /**
   * As NoLocationAccessDialog's OnEnableListener, it sets settingsOpened so the provider listener
   * brings this activity back once GPS is on, then opens location settings.
   */
  @Override
  public void onEnable() {
    this.settingsOpened = true;
    openLocationSettings(this);
  }

}
