/*
 * Captures the device's Build manufacturer, model, product, hardware and OS release in fields, and
 * serialises them to JSON. The static instance is created at class load, so its fields reflect
 * Build at that moment. The serial is not stored; toJson fetches it through DeviceIds on each
 * call, because that lookup needs a Context.
 */
package app.device.info;

import android.content.Context;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	public String manufacturer = "";
	public String model = "";
	public String product = "";
	public String hardware = "";
	public String version = "";
	public DeviceInfo() {
		this.setManufacturer(readManufacturer());
		this.setModel(readModel());
		this.setProduct(readProduct());
		this.setHardware(readHardware());
		this.setVersion(readVersion());
	}


	public static String readHardware() {
		return Build.HARDWARE;
	}

	public static String getSerial(Context context) {
		return DeviceIds.loadSerial(context);
	}

	public static String readModel() {
		return Build.MODEL;
	}

	public static String readProduct() {
		return Build.PRODUCT;
	}

	public static String readVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String readManufacturer() {
		return Build.MANUFACTURER;
	}

	public void setHardware(String hardware) {
		this.hardware = hardware;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/**
	 * Every put runs inside one try, so a JSONException returns the object with only the keys
	 * added before the failure. Build.TIME is the build timestamp in epoch milliseconds.
	 */
	public JSONObject toJson(Context context) {
		JSONObject ret = new JSONObject();
		try {
			ret.put("serial", getSerial(context));
			ret.put("manufacturer", manufacturer);
			ret.put("model", model);
			ret.put("product", product);
			ret.put("hardware", hardware);
			ret.put("version", version);
			ret.put("time", Build.TIME);
		} catch (JSONException e) {
			//ignored
		}
		return ret;
	}

	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public static final DeviceInfo instance = new DeviceInfo();
}
