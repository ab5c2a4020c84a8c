/*
 * Lets the user edit an existing address. It fills a form from an address object handed over
 * through IntentHelper, loads country, city and town lists in a chain of network calls, and sends
 * the edited fields back to the server. Loading runs in order: countries, then cities for the
 * chosen country, then towns for the chosen city. Each step fills a spinner and preselects the
 * entry whose code equals the address's current code. The loaders, the spinner listeners and the
 * save request all share countryCode, cityCode and townCode, so whatever the spinners last
 * selected is what gets sent.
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
import com.velvania.shopper.AppConfig;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.network.api.ApiClient;
import com.velvania.shopper.model.response.CitiesResponseItem;
import com.velvania.shopper.model.response.ClassicResponseItem;
import com.velvania.shopper.model.response.CountriesResponseItem;
import com.velvania.shopper.model.response.TownsResponseItem;
import com.velvania.shopper.model.response.getAddressResponseItem;
import com.velvania.shopper.base.SimpleActionBarActivity;
import com.velvania.shopper.util.IntentHelper;
import com.velvania.shopper.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressEditActivity extends SimpleActionBarActivity {

	private String logTag = "AddressEditActivity";
	private Activity activity = AddressEditActivity.this;
	private String pageTitle = "";
	private RelativeLayout contentLayout;
	private RelativeLayout townLayout;
	private Spinner countrySpinner, citySpinner, townSpinner;
	private RadioButton personalRadio, corporateRadio;
	private CheckBox invoiceAlsoCheck;
	private Button sendButton;
	/**
	 * Parallel lists: entry i of countries and of countryTitles describe the same country, and i
	 * is also the spinner position. The city and town pairs follow the same rule.
	 */
	private List<CountriesResponseItem.CountriesBean> countries = new ArrayList<>();
	private List<CitiesResponseItem.CitiesBean> cities = new ArrayList<>();
	private List<TownsResponseItem.TownsBean> towns = new ArrayList<>();
	/**
	 * Spinner positions chosen from the loaded lists. cityIndex and townIndex are reset to 0 on
	 * each reload; countryIndex is not.
	 */
	private int countryIndex,cityIndex,townIndex;
	private List<String> countryTitles = new ArrayList<>();
	private List<String> cityTitles = new ArrayList<>();
	private List<String> townTitles = new ArrayList<>();
	/**
	 * Codes of the current selection. They are first taken from the address, then overwritten by
	 * the spinner listeners, and they serve both as preselection targets and as the values sent on
	 * save.
	 */
	private String countryCode,cityCode,townCode;

	/**
	 * These are static, so their values outlive this screen and are shared by every instance in
	 * the process. invoiceType starts as the address's own and changes when a radio button becomes
	 * checked.
	 */
	private static int invoiceType;
	private static int addressType;
	private static int alsoInvoice;
	private getAddressResponseItem.DataBean addressData;

	private EditText nameEdit,mobilePhoneEdit,titleEdit,addressEdit,districtEdit,zipEdit;
	private String  name,mobilePhone,addressTitle,address,district,zipCode,addressId;

	@Override
	protected void hideProgress(){
		// Shows the form again. Because showProgress uses INVISIBLE rather than GONE, the form
		// keeps its space while hidden and does not shift when it returns.
		contentLayout.setVisibility(View.VISIBLE);
		super.hideProgress();
	}

	@Override
	protected void showProgress(){
		// Requires contentLayout to be bound, which is why onCreate calls bindViews before
		// showProgress.
		contentLayout.setVisibility(View.INVISIBLE);
		super.showProgress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateLayout(R.layout.activity_address_edit_or_add_layout);
		// Everything inside assumes that the intent carries extras and that IntentHelper holds the
		// address under "item". Without extras, the form starts empty and all three codes stay
		// null.
		if (getIntent().getExtras() != null) {
			Bundle extras = getIntent().getExtras();
			pageTitle = extras.containsKey("title") ? extras.getString("title") : "";
			// Type 1 makes bindViews hide the also-invoice checkbox.
			addressType = extras.containsKey("type") ? extras.getInt("type") : 0;
			addressData = (getAddressResponseItem.DataBean) IntentHelper.getObjectForKey("item");
			invoiceType = addressData.getInvoice_type();
			// These codes decide which country, city and town are preselected once the lists load.
			countryCode = addressData.getCountry_code();
			cityCode = addressData.getCity_code();
			townCode = addressData.getTown_code();
			Logger.INSTANCE.d(logTag,"country_code ="+countryCode+"city_code ="+cityCode
					+"town_code ="+townCode);

			name = addressData.getName();
			addressData.getTax_number();
			mobilePhone = addressData.getMobile_phone();
			addressTitle = addressData.getTitle();
			address = addressData.getAddress();
			addressId = addressData.getId();
			district =addressData.getDistrict();
			zipCode =addressData.getZip();

		}
		// Order matters: views must exist before showProgress touches contentLayout and before
		// setListeners attaches to them. loadCountries only enqueues a request, so its callback
		// runs after onCreate has finished setting the listeners.
		bindViews();
		showProgress();
		loadCountries();
		setListeners();

	}

	private void bindViews() {
		setCustomActionBar(pageTitle,true);
		  countrySpinner = findViewById(R.id.spinner_countries);
		  citySpinner = findViewById(R.id.spinner_city);
		  townSpinner = findViewById(R.id.spinner_town);
		  nameEdit = findViewById(R.id.name);
		  mobilePhoneEdit = findViewById(R.id.mobile_phone);
		  titleEdit = findViewById(R.id.title);
		  districtEdit = findViewById(R.id.district);
		  addressEdit = findViewById(R.id.address);
		  zipEdit = findViewById(R.id.zip);
		  sendButton = findViewById(R.id.send);
		  personalRadio = findViewById(R.id.personal);
		  corporateRadio = findViewById(R.id.corporate);
		  invoiceAlsoCheck = findViewById(R.id.invoice_also_check);
		  invoiceAlsoCheck.setVisibility(addressType ==1?View.GONE:View.VISIBLE);
		  // When the checkbox is hidden, alsoInvoice keeps the box's initial checked state,
		  // because only the checkbox listener changes it later.
		  alsoInvoice = invoiceAlsoCheck.isChecked()?1:0;
		  contentLayout = findViewById(R.id.content);
		  townLayout = findViewById(R.id.town_layout);
		  townLayout.setVisibility(View.VISIBLE);
		  nameEdit.setText(name);
		  mobilePhoneEdit.setText(mobilePhone);
		  titleEdit.setText(addressTitle);
		  addressEdit.setText(address);
		  districtEdit.setText(district);
		  zipEdit.setText(zipCode);

	}

	private void setListeners() {
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Runs when the user or the code picks a country. It takes the new code and
				// reloads the cities, and that reload in turn reloads the towns.
				countryIndex = i;
				countryCode = countries.get(i).getCode();
				loadCities();

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});


		citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				cityIndex = i;
				// cityCode is replaced before loadTowns so that towns are requested for the newly
				// picked city.
				cityCode = cities.get(i).getCode();
				loadTowns();
				Logger.INSTANCE.d("city_code",cityCode);

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		townSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Only records the choice; towns have no further list to load.
				townIndex = i;
				townCode = towns.get(i).getCode();
				Logger.INSTANCE.d("town_code",townCode);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		personalRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// Only a newly checked button sets the type, 0 for personal and 1 for corporate;
				// the unchecked call is ignored.
				if(b){
					invoiceType = 0;
				}
			}
		});
		corporateRadio.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					invoiceType = 1;
				}
			}
		});
		invoiceAlsoCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					alsoInvoice =1;
				}
				else {
					alsoInvoice =0;
				}
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset errors.
				nameEdit.setError(null);
				mobilePhoneEdit.setError(null);
				titleEdit.setError(null);
				addressEdit.setError(null);

				// Every required field is checked, so all errors show at once, and focusView ends
				// on the last failing field in check order. Example: with title and address empty,
				// both get errors and focus goes to the address field. Name is checked again last,
				// so an empty name always takes the focus. District and zip are optional.
				boolean cancel = false;
				View focusView = null;

				// Check the required fields.
				if (TextUtils.isEmpty(nameEdit.getText())) {
					nameEdit.setError(getString(R.string.error_field_required));
					focusView = nameEdit;
					cancel = true;
				}
				if ((TextUtils.isEmpty(mobilePhoneEdit.getText()))){
					mobilePhoneEdit.setError(getString(R.string.error_field_required));
					focusView = mobilePhoneEdit;
					cancel = true;
				}
				if ((TextUtils.isEmpty(titleEdit.getText()))){
					titleEdit.setError(getString(R.string.error_field_required));
					focusView = titleEdit;
					cancel = true;
				}
				if ((TextUtils.isEmpty(addressEdit.getText()))){
					addressEdit.setError(getString(R.string.error_field_required));
					focusView = addressEdit;
					cancel = true;
				}
				if ((TextUtils.isEmpty(nameEdit.getText()))){
					nameEdit.setError(getString(R.string.error_field_required));
					focusView = nameEdit;
					cancel = true;
				}



				// focusView is never null here, because every branch that sets cancel also sets
				// focusView.
				if (cancel) {
					// There was an error; don't save and focus a field with an error.
					focusView.requestFocus();
				} else {
					saveAddress();
				}
			}
		});
	}

	private void saveAddress() {
		// The form stays hidden on success, since the screen then closes.
		showProgress();
		// Base request parameters; the address itself goes under "data" as a one-element JSON
		// array.
		HashMap<String, Object> params = AppConfig.AppData.getRequestParams();
		JSONArray array = new JSONArray();
		JSONObject object = new JSONObject();
		try {
			object.put("customer_id", UserSession.AppPreferences.getCustomerId());
			object.put("title",titleEdit.getText());
			object.put("type",addressType);
			object.put("country_code",countryCode);
			object.put("city_code",cityCode);
			object.put("town_code",townCode);
			object.put("address",addressEdit.getText());
			object.put("also_invoice",alsoInvoice);
			object.put("district",districtEdit.getText());
			object.put("name",nameEdit.getText());
			object.put("mobile_phone",mobilePhoneEdit.getText());
			object.put("invoice_type",invoiceType);
			object.put("nationality","1");
			object.put("zip",zipEdit.getText());
			// address_id ties the request to the address being edited rather than creating a new
			// one.
			object.put("address_id",addressId);


		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and the request still goes out with
			// whatever was put before the failure.
			e.printStackTrace();
		}
		array.put(object);
		params.put("data", array);
		ApiClient.Companion.getService().updateAddress(params)
				.enqueue(new retrofit2.Callback<ClassicResponseItem>() {
					@Override
					public void onResponse(retrofit2.Call<ClassicResponseItem> call, Response<ClassicResponseItem> response) {
						ClassicResponseItem data = response.body();
						// A missing body is handled like a network failure, so the user sees the
						// same retry message.
						if (data == null) {
							onFailure(call, new Throwable("empty response body"));
							return;
						}

						// Both branches show the first server message, so the response must hold
						// at least one. Success leaves the screen; failure shows the form again
						// for correction.
						if (data.getSuccess()) {
							Toast.makeText(activity,data.getMessage().get(0).getText().toString(),Toast.LENGTH_SHORT).show();
							onBackPressed();
						} else {
							Toast.makeText(activity,data.getMessage().get(0).getText().toString(),Toast.LENGTH_SHORT).show();
							hideProgress();
						}
					}

					@Override
					public void onFailure(retrofit2.Call<ClassicResponseItem> call, Throwable t) {
						// Shows the form again so the user can retry.
						Logger.INSTANCE.d("error", t.toString());
						Toast.makeText(activity, getString(R.string.check_connection_try_again),Toast.LENGTH_SHORT).show();
						hideProgress();

					}

				});
	}

	/**
	 * The lists are cleared when the answer arrives (not before the request, while the spinner
	 * still shows them), so a reload never appends to the previous country's cities.
	 */
	private void loadCities() {
		ApiClient.Companion.getService()
				.getCities(countryCode)
				.enqueue(new retrofit2.Callback<CitiesResponseItem>() {
					@Override
					public void onResponse(retrofit2.Call<CitiesResponseItem> call, Response<CitiesResponseItem> response) {
						CitiesResponseItem data = response.body();
						if (data == null) {
							onFailure(call, new Throwable("empty response body"));
							return;
						}
						cities.clear();
						cityTitles.clear();
						cityIndex = 0;

							for (int i = 0; i< data.getCities().size(); i++) {
								cities.add(data.getCities().get(i));
								cityTitles.add(data.getCities().get(i).getTitle());
								// If no city matches cityCode (another country was picked), the
								// first city is selected.
								if(cities.get(i).getCode().equals(cityCode)){
									cityIndex = i;
								}

							}
						// Fills the city spinner and selects cityIndex. This selection can also
						// fire the city listener, which requests towns again.
						setupBackButton();
						// Continues the chain; the progress view stays up until the towns arrive.
						loadTowns();

					}

					@Override
					public void onFailure(retrofit2.Call<CitiesResponseItem> call, Throwable t) {
						Logger.INSTANCE.d("error", t.toString());
						Logger.INSTANCE.d(logTag,"City çekilemedi");
						hideProgress();
						Toast.makeText(activity, getString(R.string.check_connection_try_again),Toast.LENGTH_SHORT).show();
					}

				});
	}

	private void loadCountries() {
		// Clearing before the request is enough here, because only onCreate calls loadCountries,
		// so it runs once per screen.
		countries.clear();
		countryTitles.clear();
		ApiClient.Companion.getService()
				.getCountries()
				.enqueue(new retrofit2.Callback<CountriesResponseItem>() {
					@Override
					public void onResponse(retrofit2.Call<CountriesResponseItem> call, Response<CountriesResponseItem> response) {
						final CountriesResponseItem data = response.body();
						if (data == null) {
							onFailure(call, new Throwable("empty response body"));
							return;
						}

						// Example: for codes A, B and C with countryCode B, countryIndex becomes
						// 1. If none matches, countryIndex keeps its earlier value, which is 0 on
						// the first load.
						for (int i = 0; i < data.getCountries().size(); i++) {
							countries.add(data.getCountries().get(i));
							countryTitles.add(data.getCountries().get(i).getTitle());
							if (countries.get(i).getCode().equals(countryCode)){
								countryIndex = i;
							}
						}
						// Fills the country spinner and selects countryIndex before cities are
						// requested for countryCode.
						observeEvents();
						loadCities();
					}

					@Override
					public void onFailure(retrofit2.Call<CountriesResponseItem> call, Throwable t) {
						Logger.INSTANCE.d("error", t.toString());
						Logger.INSTANCE.d(logTag,"country çekilemedi");
						hideProgress();
						Toast.makeText(activity, getString(R.string.check_connection_try_again),Toast.LENGTH_SHORT).show();
					}

				});
	}
	private void loadTowns() {
		ApiClient.Companion.getService()
				.getTowns(cityCode)
				.enqueue(new retrofit2.Callback<TownsResponseItem>() {
					@Override
					public void onResponse(retrofit2.Call<TownsResponseItem> call, Response<TownsResponseItem> response) {
						TownsResponseItem data = response.body();
						if (data == null) {
							onFailure(call, new Throwable("empty response body"));
							return;
						}
						// Cleared on arrival. townIndex falls back to the first town when no code
						// equals townCode.
						towns.clear();
						townTitles.clear();
						townIndex = 0;

							for (int i = 0; i< data.getTowns().size(); i++) {
								towns.add(data.getTowns().get(i));
								townTitles.add(data.getTowns().get(i).getTitle());
								if(towns.get(i).getCode().equals(townCode)){
									townIndex = i;
								}
							}
						// Fills the town spinner and ends the loading chain by showing the form.
						setupToolbar();

					}

					@Override
					public void onFailure(retrofit2.Call<TownsResponseItem> call, Throwable t) {
						Logger.INSTANCE.d("error", t.toString());
						Logger.INSTANCE.d(logTag,"Town Çekilemedi");
						hideProgress();
						Toast.makeText(activity, getString(R.string.check_connection_try_again),Toast.LENGTH_SHORT).show();
					}

				});
	}
	private void observeEvents() {

		// Binds countryTitles to the country spinner with the app's row layouts, then moves the
		// spinner to countryIndex. This selection can fire the country listener, which requests
		// cities.
		ArrayAdapter<String> adapterS = new ArrayAdapter<String>(activity,
				R.layout.row_spinner, countryTitles);
		adapterS.setDropDownViewResource(R.layout.row_spinner_dropdown);
		countrySpinner.setAdapter(adapterS);
		countrySpinner.setSelection(countryIndex);
	}
	private void setupBackButton() {

		// Same binding for the city spinner, using cityTitles and cityIndex.
		ArrayAdapter<String> adapterS = new ArrayAdapter<String>(activity,
				R.layout.row_spinner, cityTitles);
		adapterS.setDropDownViewResource(R.layout.row_spinner_dropdown);
		citySpinner.setAdapter(adapterS);
		citySpinner.setSelection(cityIndex);
	}

	private void setupToolbar() {

		// Same binding for towns. As the last step of the loading chain, it also calls
		// hideProgress.
		ArrayAdapter<String> adapterS = new ArrayAdapter<String>(activity,
				R.layout.row_spinner, townTitles);
		adapterS.setDropDownViewResource(R.layout.row_spinner_dropdown);
		townSpinner.setAdapter(adapterS);
		townSpinner.setSelection(townIndex);
		hideProgress();
	}
}
