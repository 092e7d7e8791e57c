/*
 * Assembles NewRequest objects from a product key, a motive and whatever optional details a caller
 * has. Each public build overload forwards to the private ten-argument build, passing null for
 * whatever it does not take. The emailTo variant then sets the e-mail on the result. The private
 * build reads the saved Home and the register e-mail from PreferencesWrapper, so both should be
 * stored before any call. It turns the product key into an id, the plans into an id array and the
 * periods into month/year text.
 */
package br.com.bellalio.minhaoiempresas.utils;

import br.com.bellalio.minhaoiempresas.model.entities.Address;
import br.com.bellalio.minhaoiempresas.model.entities.Company;
import br.com.bellalio.minhaoiempresas.model.entities.Home;
import br.com.bellalio.minhaoiempresas.model.entities.Motive;
import br.com.bellalio.minhaoiempresas.model.entities.NewRequest;
import br.com.bellalio.minhaoiempresas.model.entities.Period;
import br.com.bellalio.minhaoiempresas.model.entities.Plan;
import br.com.bellalio.minhaoiempresas.model.entities.Product;
import br.com.bellalio.minhaoiempresas.model.entities.Register;

import java.util.List;

/**
 * Utils com opções de variações para ajudar na criação do objeto NewRequest.
 */
public class CreateNewRequestUtils {

	public static NewRequest build(String productKey, Motive motive, List<Plan> plans) {
		return build(productKey, motive, null, null, null, plans, null, null, null, null);
	}

	public static NewRequest build(String productKey, Motive motive, List<Plan> plans, Period period) {
		return build(productKey, motive, null, null, null, plans, period, null, null, null);
	}

	/**
	 * The four seven-argument overloads differ only in the type of the last argument (String,
	 * Period, List<Period>, Address). A bare null there can match more than one of them, so pass a
	 * typed variable to pick one.
	 */
	public static NewRequest build(String productKey, Motive motive, String description, String contactName, String contactPhone, List<Plan> plans,
			String newDueDate) {
		return build(productKey, motive, description, contactName, contactPhone, plans, null, null, null, newDueDate);
	}

	public static NewRequest build(String productKey, Motive motive, String description, String contactName, String contactPhone, List<Plan> plans,
			Period period) {
		return build(productKey, motive, description, contactName, contactPhone, plans, period, null, null, null);
	}

	public static NewRequest build(String productKey, Motive motive, String description, String contactName, String contactPhone, List<Plan> plans,
			List<Period> periodList) {
		return build(productKey, motive, description, contactName, contactPhone, plans, null, periodList, null, null);
	}

	public static NewRequest build(String productKey, Motive motive, String description, String contactName, String contactPhone, List<Plan> plans,
			Address address) {
		return build(productKey, motive, description, contactName, contactPhone, plans, null, null, address, null);
	}

	public static NewRequest build(String productKey, Motive motive, String description, String contactName, String contactPhone, List<Plan> plans) {
		return build(productKey, motive, description, contactName, contactPhone, plans, null, null, null, null);
	}

	/**
	 * Sets emailTo after the shared build because that build has no parameter for it. Plans stay
	 * null here.
	 */
	public static NewRequest build(String productKey, Motive motive, String emailTo) {
		NewRequest request = build(productKey, motive, null, null, null, null, null, null, null, null);
		request.setEmailTo(emailTo);
		return request;
	}

	private static NewRequest build(String productKey, Motive motive, String description, String contactName, String contactPhone, List<Plan> plans,
			Period period, List<Period> periodList, Address address, String newDueDate) {

		// Needs a saved Home with a company. A null at either step throws a NullPointerException
		// at the product loop.
		Home home = PreferencesWrapper.getInstance().getHome();
		String registerEmail = PreferencesWrapper.getInstance().getString(Constants.Preferences.Register.EMAIL);

		// productKey must not be null, since equals is called on it. The first product whose key
		// matches wins. With no match, productId stays null and the request carries no product.
		Integer productId = null;
		for (Product aProduct : home.getCompany().getProducts()) {
			if (productKey.equals(aProduct.getKey())) {
				productId = aProduct.getId();
				break;
			}
		}

		// A null plan list and an empty one both leave plansIds null rather than an empty array.
		// Plans with ids 5 and 7 give [5, 7], in list order.
		Integer[] plansIds = null;
		if (plans != null && !plans.isEmpty()) {
			plansIds = new Integer[plans.size()];
			int index = 0;
			for (Plan plan : plans) {
				plansIds[index] = plan.getId();
				index++;
			}
		}

		NewRequest request = new NewRequest();
		request.setCompany(new Company(home.getCompany().getDocument(), null));
		request.setDescription(description);
		// motive must not be null. Only its key goes on the request.
		request.setMotive(motive.getKey());
		request.setContactName(contactName);
		request.setContactPhone(contactPhone);
		request.setPlans(plansIds);
		request.setProduct(productId);
		request.setRegister(new Register(registerEmail));
		request.setAddress(address);

		// Parsed with Integer.valueOf, so the text must be decimal digits: "10" becomes 10, while
		// "ten" throws NumberFormatException.
		if (StringUtils.isNotEmpty(newDueDate)) {
			request.setNewDueDate(Integer.valueOf(newDueDate));
		}

		// Written as month, '/', year, with no padding added here. The text is whatever the two
		// getters return, joined by a slash.
		if (period != null) {
			request.setPeriod(period.getMonth() + "/" + period.getYear());
		}

		// No public overload passes both period and periodList, so at most one of the two is set
		// on any request built here.
		if (periodList != null && !periodList.isEmpty()) {
			String[] wrapperPeriodList = new String[periodList.size()];
			int index = 0;
			for (Period aPeriod : periodList) {
				wrapperPeriodList[index] = aPeriod.getMonth() + "/" + aPeriod.getYear();
				index++;
			}
			request.setPeriodList(wrapperPeriodList);
		}

		return request;
	}

}
