/*
 * Screen where a user rates a product and writes a title and comment, then submits them to the
 * comment endpoint. onCreate inflates the layout, wires and styles the views, reads the product
 * id, name and category from the launching intent, and attaches a send handler that sends
 * logged-out users to the login screen. sendComment packs the form into one JSON object inside an
 * array under the "data" key of the request parameters and posts it asynchronously. The Retrofit
 * callbacks close the progress indicator and show a toast; on success they also report an
 * analytics event and leave the screen.
 */
package com.velvania.shopper.app_modules.product_comment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.AppConfig;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.analytics.AnalyticsTracker;
import com.velvania.shopper.app_modules.login_logout.LoginActivity;
import com.velvania.shopper.custom_views.AppFonts;
import com.velvania.shopper.model.response.ClassicResponseItem;
import com.velvania.shopper.network.api.ApiClient;
import com.velvania.shopper.base.SimpleActionBarActivity;
import com.velvania.shopper.util.ColorsAndBackgrounds;
import com.velvania.shopper.util.ExtensionKt;
import com.velvania.shopper.util.Logger;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductSendCommentActivity extends SimpleActionBarActivity {

    /**
     * Held so the click lambda can start the login activity from this screen.
     */
    private Activity activity = this;
    private RatingBar ratingBar;
    private EditText commentEdit;
    private EditText titleEdit;
    private CheckBox checkBox;
    private TextView commentText;
    private TextView commentTitleText;
    private Button sendButton;
    private String productId;
    private String productName;
    private String productCategory;
    private String logTag = "ProductSendCommentActivity";

    /**
     * Must run only after initViews and the intent extras are read, since it uses the form views
     * and the product fields; the showProgress here is matched by hideProgress on every callback
     * path.
     */
    private void sendComment() {

        showProgress();
        HashMap<String, Object> hashMap = AppConfig.AppData.getRequestParams();

        final String comment = commentEdit.getText().toString();
        final String title = titleEdit.getText().toString();
        final float rating1 = ratingBar.getRating();
        // Inverted: a checked box sends IsNameDisplayed as false, an unchecked one sends true.
        final boolean isNameDisplayed = !checkBox.isChecked();

        JSONObject object = new JSONObject();

        try {
            object.put("CustomerId", UserSession.AppPreferences.getCustomerId());
            object.put("ProductId", productId);
            object.put("Comment", comment);
            object.put("Title", title);
            // Rating goes out as text, e.g. 3.5 becomes "3.5", while the analytics event below
            // truncates it to an int (3).
            object.put("Rate", "" + rating1);
            object.put("IsNameDisplayed", isNameDisplayed);
        } catch (JSONException e) {

            e.printStackTrace();
        }

        JSONArray array = new JSONArray();
        array.put(object);

        hashMap.put("data", array);

        ApiClient.getService().postComment(hashMap)
                .enqueue(new Callback<ClassicResponseItem>() {
                    @Override
                    public void onResponse(Call<ClassicResponseItem> call, Response<ClassicResponseItem> response) {

                        ClassicResponseItem item = response.body();
                        // Retrofit returns a null body for non-success HTTP codes, so this path
                        // logs the status code and shows the generic connection error.
                        if (item == null) {

                            hideProgress();
                            Logger.INSTANCE.e(logTag, "Yorum gönderme servisi failure : " + response.code());
                            Toasty.error(ProductSendCommentActivity.this, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        String mess = ExtensionKt.getApiMessage(item.getMessage());

                        if (item.getSuccess()) {

                            //Report to analytics
                            AnalyticsTracker.ProductCommentEvent sendProductComment =
                                    new AnalyticsTracker.ProductCommentEvent((int) rating1, productId, productName, productCategory, isNameDisplayed);

                            AnalyticsTracker.Analytics.track(sendProductComment);

                            Toasty.success(ProductSendCommentActivity.this, mess, Toast.LENGTH_SHORT).show();
                            // Leaves the screen after success; hideProgress below still runs
                            // afterwards.
                            onBackPressed();
                        } else {

                            Logger.INSTANCE.e(logTag, "Yorum gönderme servisi false : " + mess);
                            Toasty.error(ProductSendCommentActivity.this, mess, Toast.LENGTH_SHORT).show();
                        }

                        hideProgress();
                    }

                    @Override
                    public void onFailure(Call<ClassicResponseItem> call, Throwable t) {

                        // Network or conversion failures end here, with the same generic message
                        // as a missing body.
                        hideProgress();
                        Logger.INSTANCE.e(logTag, "Yorum gönderme servisi failure : " + t.getMessage());
                        Toasty.error(ProductSendCommentActivity.this, getString(R.string.check_connection_try_again), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before initViews, which looks up every view by id.
        inflateLayout(R.layout.activity_send_comment);
        AnalyticsTracker.Analytics.track("yorum_gonder");
        initViews();

        // Without extras the three product fields stay null; with extras, each missing key becomes
        // an empty string.
        if (getIntent().getExtras() != null) {

            Bundle b = getIntent().getExtras();
            productId = b.containsKey("product_id") ? b.getString("product_id") : "";
            productName = b.containsKey("product_name") ? b.getString("product_name") : "";
            productCategory = b.containsKey("product_category") ? b.getString("product_category") : "";
        }

        sendButton.setOnClickListener(view -> {

            if (UserSession.AppPreferences.isLoggedIn()) {

                // Sending is blocked only when both title and comment are empty; either one alone
                // is enough, and the rating is not checked.
                if (titleEdit.getText().toString().isEmpty() && commentEdit.getText().toString().isEmpty()) {
                    Toasty.warning(this, getString(R.string.fill_all_fields), Toast.LENGTH_SHORT).show();
                } else {
                    sendComment();
                }
            } else {

                Intent intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews() {

        this.setCustomActionBar(getString(R.string.comment), true);
        ratingBar = findViewById(R.id.ratingBar);
        titleEdit = findViewById(R.id.edt_title);
        commentEdit = findViewById(R.id.edt_comment);
        checkBox = findViewById(R.id.checkbox);
        commentText = findViewById(R.id.comment_text);
        commentTitleText = findViewById(R.id.comment_title_text);
        sendButton = findViewById(R.id.send);

        commentTitleText.setTypeface(AppFonts.bold());
        commentText.setTypeface(AppFonts.bold());
        commentEdit.setTypeface(AppFonts.regular());
        titleEdit.setTypeface(AppFonts.regular());
        checkBox.setTypeface(AppFonts.regular());
        sendButton.setTypeface(AppFonts.bold());

        // Tint lists need API 21, so older devices keep the default rating bar and checkbox
        // colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(ColorsAndBackgrounds.INSTANCE.getAppMainColor()));
            checkBox.setButtonTintList(ColorStateList.valueOf(ColorsAndBackgrounds.INSTANCE.getAppMainColor()));
        }
        commentTitleText.setTextColor(ColorsAndBackgrounds.INSTANCE.getAppMainColor());
        commentText.setTextColor(ColorsAndBackgrounds.INSTANCE.getAppMainColor());
        sendButton.setBackground(ColorsAndBackgrounds.INSTANCE.getMainColorButtonBackground());
    }
}
