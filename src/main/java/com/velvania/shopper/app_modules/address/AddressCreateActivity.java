/*
 * Screen for creating an address: it fills cascading country, city and town spinners from the API,
 * validates the form and posts the address. onCreate reads the title and type extras, binds views,
 * shows progress, starts the country request and then attaches listeners, which are in place
 * before any callback arrives on the main thread. From there the spinners drive the chain: a
 * country selection loads cities, a real city selection loads towns, and each selection stores its
 * code in countryCode, cityCode or townCode. The send button checks the required fields and the
 * chosen codes before submitAddress builds the request.
 */
package com.velvania.shopper.app_modules.address;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig.AppData;
import com.velvania.shopper.UserSession.AppPreferences;
import com.velvania.shopper.network.api.ApiClient;
import com.velvania.shopper.model.response.CitiesResponseItem;
import com.velvania.shopper.model.response.ClassicResponseItem;
import com.velvania.shopper.model.response.CountriesResponseItem;
import com.velvania.shopper.model.response.TownsResponseItem;
import com.velvania.shopper.base.SimpleActionBarActivity;
import com.velvania.shopper.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressCreateActivity extends SimpleActionBarActivity {

	private Activity activity = this;

	private String title = "";

	private Spinner countriesSpinner;
	private Spinner citySpinner;
	private Spinner townSpinner;

	private EditText nameInput;
	private EditText phoneInput;
	private EditText titleInput;
	private EditText districtInput;
	private EditText addressInput;
	private EditText zipInput;

	private Button sendButton;
	private RadioButton personalRadio;
	private RadioButton corporateRadio;
	private CheckBox invoiceAlsoCheck;
	private RelativeLayout contentLayout;
	private RelativeLayout townLayout;

	/**
	 * Static, so the value outlives the activity and is shared by every instance; onCreate
	 * overwrites it only when the intent carries extras.
	 */
	private static int addressType;
	/**
	 * 0 when the personal radio is checked and 1 for the corporate one, sent as invoice_type.
	 */
	private static int invoiceType;
	/**
	 * 1 when the also-invoice box is checked, otherwise 0, sent as also_invoice.
	 */
	private static int alsoInvoice;

	private int selectedCountryIndex;
	private int selectedCityIndex;
	private int selectedTownIndex;
	/**
	 * Each bean list runs parallel to its titles list, so spinner position i names the bean at
	 * index i; the city and town lists also hold a placeholder with code "-1" at index 0.
	 */
	private List<CountriesResponseItem.CountriesBean> countries = new ArrayList<>();
	private List<String> countryTitles = new ArrayList<>();
	private List<CitiesResponseItem.CitiesBean> cities = new ArrayList<>();
	private List<String> cityTitles = new ArrayList<>();

	private List<TownsResponseItem.TownsBean> towns = new ArrayList<>();
	private List<String> townTitles = new ArrayList<>();

	/**
	 * "-1" marks no city or town chosen, and the send button refuses to submit while either code
	 * still holds it.
	 */
	private String countryCode = "TR", cityCode = "-1", townCode = "-1";

	/**
	 * Binds the freshly loaded city titles to the city spinner and ends the progress; it runs only
	 * after a city response arrives.
	 */
	private void setupBackButton() {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
				R.layout.row_spinner, cityTitles);
		dataAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);
		citySpinner.setAdapter(dataAdapter);
		hideProgress();
	}

	/**
	 * Runs after the countries arrive; selecting the remembered index fires the country listener,
	 * which sets countryCode and loads that country's cities.
	 */
	private void observeEvents() {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
				R.layout.row_spinner, countryTitles);
		dataAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);
		countriesSpinner.setAdapter(dataAdapter);
		countriesSpinner.setSelection(selectedCountryIndex);
	}

	/**
	 * Binds the town titles to the town spinner; town loading never shows progress, so none is
	 * hidden here.
	 */
	private void setupToolbar() {
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(activity,
				R.layout.row_spinner, townTitles);
		dataAdapter.setDropDownViewResource(R.layout.row_spinner_dropdown);
		townSpinner.setAdapter(dataAdapter);
	}

	/**
	 * Sends the form as a single JSON object inside a "data" array added to the request params; a
	 * JSONException is only printed, and whatever keys were already put are still sent.
	 */
	private void submitAddress() {
		showProgress();
		HashMap<String, Object> params = AppData.INSTANCE.getRequestParams();
		JSONObject data = new JSONObject();
		try {
			data.put("customer_id", AppPreferences.INSTANCE.getCustomerId());
			data.put("title", titleInput.getText());
			data.put("type", addressType);
			data.put("country_code", countryCode);
			data.put("city_code", cityCode);
			data.put("town_code", townCode);
			data.put("address", addressInput.getText());
			data.put("also_invoice", alsoInvoice);
			data.put("district", districtInput.getText());
			data.put("name", nameInput.getText());
			data.put("mobile_phone", phoneInput.getText());
			data.put("invoice_type", invoiceType);
			data.put("nationality", "1");
			data.put("zip", zipInput.getText());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray dataArray = new JSONArray();
		dataArray.put(data);
		params.put("data", dataArray);
		ApiClient.Companion.getService().addAddress(params).enqueue(new Callback<ClassicResponseItem>() {
			@Override
			public void onResponse(Call<ClassicResponseItem> call, Response<ClassicResponseItem> response) {
				ClassicResponseItem result = response.body();
				// A missing body, which Retrofit gives for non-2xx responses, is reported as a
				// connection problem and the form is shown again.
				if (result == null) {
					Toast.makeText(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
					hideProgress();
					return;
				}
				// Both branches show the first server message, so at least one message entry is
				// expected; on success the screen closes through onBackPressed without hiding
				// progress.
				if (result.getSuccess()) {
					Toast.makeText(AddressCreateActivity.this, result.getMessage().get(0).getText().toString(), Toast.LENGTH_SHORT).show();
					onBackPressed();
				} else {
					Toast.makeText(activity, result.getMessage().get(0).getText().toString(), Toast.LENGTH_SHORT).show();
					hideProgress();
				}
			}

			@Override
			public void onFailure(Call<ClassicResponseItem> call, Throwable t) {
				Logger.INSTANCE.d("error", t.toString());
				hideProgress();
				Toast.makeText(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Rebuilds the city lists from scratch with the "-1" placeholder first, then appends the
	 * server's cities in order. For example, 81 cities give 82 entries, and spinner position 5
	 * maps to the fifth server city.
	 */
	private void loadCities() {
		cities.clear();
		cityTitles.clear();
		CitiesResponseItem.CitiesBean citiesBean = new CitiesResponseItem.CitiesBean();
		citiesBean.setCode("-1");
		citiesBean.setTitle("Şehir seçiniz...");
		cities.add(citiesBean);
		cityTitles.add("Şehir seçiniz...");
		ApiClient.Companion.getService().getCities(countryCode).enqueue(new Callback<CitiesResponseItem>() {
			@Override
			public void onResponse(Call<CitiesResponseItem> call, Response<CitiesResponseItem> response) {
				CitiesResponseItem result = response.body();
				// Progress is hidden on both error paths so the form does not stay blocked.
				if (result == null) {
					Toast.makeText(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
					hideProgress();
					return;
				}
				for (int i = 0; i < result.getCities().size(); i++) {
					cities.add(result.getCities().get(i));
					cityTitles.add(result.getCities().get(i).getTitle());
				}
				setupBackButton();
			}

			@Override
			public void onFailure(Call<CitiesResponseItem> call, Throwable t) {
				Logger.INSTANCE.d("error", t.toString());
				hideProgress();
				Toast.makeText(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Countries get no placeholder; the index of the entry coded "TR" is kept as
	 * selectedCountryIndex, which keeps its previous value (initially 0) when no entry matches.
	 * For example, TR at position 3 makes the spinner open on position 3.
	 */
	private void loadCountries() {
		countries.clear();
		countryTitles.clear();
		ApiClient.Companion.getService().getCountries().enqueue(new Callback<CountriesResponseItem>() {
			@Override
			public void onResponse(Call<CountriesResponseItem> call, Response<CountriesResponseItem> response) {
				CountriesResponseItem result = response.body();
				if (result == null) {
					Toast.makeText(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
					hideProgress();
					return;
				}
				for (int i = 0; i < result.getCountries().size(); i++) {
					countries.add(result.getCountries().get(i));
					countryTitles.add(result.getCountries().get(i).getTitle());
					if (countries.get(i).getCode().equals("TR")) selectedCountryIndex = i;
				}
				observeEvents();
			}

			@Override
			public void onFailure(Call<CountriesResponseItem> call, Throwable t) {
				Logger.INSTANCE.d("error", t.toString());
				hideProgress();
				Toast.makeText(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Same rebuild as loadCities, with a "-1" placeholder first and the request keyed by the
	 * current cityCode; errors only show a toast, because town loading never shows progress.
	 */
	private void loadTowns() {
		towns.clear();
		townTitles.clear();
		TownsResponseItem.TownsBean townBean = new TownsResponseItem.TownsBean();
		townBean.setCode("-1");
		townBean.setTitle("İlçe seçiniz...");
		towns.add(townBean);
		townTitles.add("İlçe seçiniz...");
		ApiClient.Companion.getService().getTowns(cityCode).enqueue(new Callback<TownsResponseItem>() {
			@Override
			public void onResponse(Call<TownsResponseItem> call, Response<TownsResponseItem> response) {
				TownsResponseItem result = response.body();
				if (result == null) {
					Toast.makeText(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
					return;
				}
				for (int i = 0; i < result.getTowns().size(); i++) {
					towns.add(result.getTowns().get(i));
					townTitles.add(result.getTowns().get(i).getTitle());
				}
				setupToolbar();
			}

			@Override
			public void onFailure(Call<TownsResponseItem> call, Throwable t) {
				Logger.INSTANCE.d("error", t.toString());
				Toast.makeText(activity, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void setListeners() {
		countriesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				selectedCountryIndex = i;
				// The isEmpty guard covers a selection event before any country has loaded;
				// countryCode then keeps its value and cities still load for it.
				if (!countries.isEmpty()) countryCode = countries.get(i).getCode();
				loadCities();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				selectedCityIndex = i;
				if (!cities.isEmpty()) cityCode = cities.get(i).getCode();
				// Picking the placeholder neither hides the town row nor reloads towns, so
				// townLayout, the town lists and townCode keep their last state.
				if (!cityCode.equals("-1")) {
					townLayout.setVisibility(View.VISIBLE);
					loadTowns();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		townSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				selectedTownIndex = i;
				if (!towns.isEmpty()) townCode = towns.get(i).getCode();
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		personalRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Each radio writes only when it becomes checked, so invoiceType follows whichever
				// one was checked last.
				if (b) invoiceType = 0;
			}
		});
		corporateRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) invoiceType = 1;
			}
		});
		invoiceAlsoCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if (b) alsoInvoice = 1;
				else alsoInvoice = 0;
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String name = nameInput.getText().toString();
				String phone = phoneInput.getText().toString();
				String title = titleInput.getText().toString();
				String address = addressInput.getText().toString();
				boolean cancel = false;
				View focusView = null;

				// Reset errors.
				nameInput.setError(null);
				phoneInput.setError(null);
				titleInput.setError(null);
				addressInput.setError(null);

				// Every failing check overwrites focusView, so focus lands on the last failure in
				// this order: name, phone, title, address, name again, then city or town. For
				// example, with phone empty and a city but no town chosen, the town toast shows
				// and the town spinner gets focus.
				if (TextUtils.isEmpty(name)) {
					nameInput.setError(getString(R.string.error_field_required));
					focusView = nameInput;
					cancel = true;
				}

				if (TextUtils.isEmpty(phone)) {
					phoneInput.setError(getString(R.string.error_field_required));
					focusView = phoneInput;
					cancel = true;
				}

				if (TextUtils.isEmpty(title)) {
					titleInput.setError(getString(R.string.error_field_required));
					focusView = titleInput;
					cancel = true;
				}

				if (TextUtils.isEmpty(address)) {
					addressInput.setError(getString(R.string.error_field_required));
					focusView = addressInput;
					cancel = true;
				}

				if (TextUtils.isEmpty(name)) {
					nameInput.setError(getString(R.string.error_field_required));
					focusView = nameInput;
					cancel = true;
				}

				// Town is checked only once a city is chosen, so at most one of the two toasts
				// appears.
				if (cityCode.equals("-1")) {
					Toast.makeText(activity, "Şehir seçmelisiniz...", Toast.LENGTH_SHORT).show();
					focusView = citySpinner;
					cancel = true;
				} else if (townCode.equals("-1")) {
					Toast.makeText(activity, "İlçe seçmelisiniz...", Toast.LENGTH_SHORT).show();
					focusView = townSpinner;
					cancel = true;
				}

				if (cancel) {
					// There was an error; focus the last checked field with an error.
					assert focusView != null;
					// cancel is only ever set together with a focusView, so it is non-null here.
					focusView.requestFocus();
				} else {
					// All fields are valid; send the address.
					submitAddress();
				}
			}
		});
	}

	/**
	 * Besides finding views, it seeds alsoInvoice and invoiceType from the views' initial checked
	 * state, because the listeners only react to later changes.
	 */
	private void bindViews() {
		setCustomActionBar(title, true);
		countriesSpinner = findViewById(R.id.spinner_countries);
		citySpinner = findViewById(R.id.spinner_city);
		townSpinner = findViewById(R.id.spinner_town);

		nameInput = findViewById(R.id.name);
		phoneInput = findViewById(R.id.mobile_phone);
		titleInput = findViewById(R.id.title);
		districtInput = findViewById(R.id.district);
		addressInput = findViewById(R.id.address);
		zipInput = findViewById(R.id.zip);
		sendButton = findViewById(R.id.send);
		personalRadio = findViewById(R.id.personal);
		corporateRadio = findViewById(R.id.corporate);
		invoiceAlsoCheck = findViewById(R.id.invoice_also_check);
		// Type 1 hides the checkbox, but alsoInvoice is still taken from its checked state below.
		invoiceAlsoCheck.setVisibility(addressType == 1 ? View.GONE : View.VISIBLE);
		contentLayout = findViewById(R.id.content);
		townLayout = findViewById(R.id.town_layout);
		alsoInvoice = invoiceAlsoCheck.isChecked() ? 1 : 0;
		invoiceType = corporateRadio.isChecked() ? 1 : 0;
	}

	@Override
	protected void hideProgress() {
		// Hiding progress reveals the form; showProgress makes it INVISIBLE, which keeps its
		// layout space, rather than GONE.
		contentLayout.setVisibility(View.VISIBLE);
		super.hideProgress();
	}

	@Override
	protected void showProgress() {
		contentLayout.setVisibility(View.INVISIBLE);
		super.showProgress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		inflateLayout(R.layout.activity_address_edit_or_add_layout);
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			// Missing keys fall back to an empty title and type 0.
			title = extras.containsKey("title") ? extras.getString("title") : "";
			addressType = extras.containsKey("type") ? extras.getInt("type") : 0;
		}
		// bindViews must run before showProgress, which uses contentLayout, and before
		// setListeners, which needs every view found.
		bindViews();
		showProgress();
		loadCountries();
		setListeners();
	}
}
