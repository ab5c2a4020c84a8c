/*
 * Shows an about screen whose layout is inflated into the content area of a
 * SimpleActionBarActivity and bound to one AboutAppItem that lives as long as the activity. The
 * mail button reads the comment from that same item. A comment that is not blank becomes the last
 * line of a prefilled support email that also carries app, customer, version and device details;
 * otherwise a warning toast asks for the field. The website button opens the site in a Custom Tab
 * tinted with the app's main color.
 */
package com.velvania.shopper.app_modules.app_info;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.UserSession;
import com.velvania.shopper.databinding.AboutTheAppBinding;
import com.velvania.shopper.model.AboutAppItem;
import com.velvania.shopper.base.SimpleActionBarActivity;

import es.dmoral.toasty.Toasty;

import kotlin.text.StringsKt;

public final class AboutTheAppActivity extends SimpleActionBarActivity {
    private AboutTheAppBinding childBinding;
    /**
     * The binding and the mail handler share this one item, and the handler reads its comment at
     * click time, so it sees whatever the binding holds at that moment.
     */
    private final AboutAppItem aboutAppItem = new AboutAppItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base layout's content container is passed only for layout parameters; attachToRoot
        // is false because addView below attaches the root itself.
        ViewDataBinding binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_about_the_app, getBinding().contentLayout, false);
        this.childBinding = (AboutTheAppBinding) binding;
        View root = this.childBinding.getRoot();
        addView(root);
        this.childBinding.setAboutAppItem(this.aboutAppItem);
        setCustomActionBar(getString(R.string.about_the_app), true);
        this.childBinding.mailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // isBlank treats whitespace-only text as empty, so a comment made only of spaces
                // also gets the warning toast instead of an email.
                if (!StringsKt.isBlank(aboutAppItem.getComment())) {
                    // ACTION_SENDTO with a mailto URI narrows the targets to email apps; the
                    // subject is the app name, one space and the mail subject string.
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    intent.setType("text/plain");
                    intent.setData(Uri.parse("mailto:android@company.example"));
                    StringBuilder sb = new StringBuilder();
                    sb.append(AboutTheAppActivity.this.getString(R.string.app_name));
                    sb.append(' ');
                    sb.append(AboutTheAppActivity.this.getString(R.string.mail_subject));
                    intent.putExtra(Intent.EXTRA_SUBJECT, sb.toString());
                    // Each body line is a label string, then its value, then a newline, ending
                    // with the user's comment. The recipient thus gets the customer email from
                    // saved preferences, the SDK level as a number and the device as "brand /
                    // model".
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(AboutTheAppActivity.this.getString(R.string.mail_please_dont_delete_this));
                    sb2.append("\n");
                    sb2.append(AboutTheAppActivity.this.getString(R.string.mail_app_name));
                    sb2.append(AboutTheAppActivity.this.getString(R.string.app_name));
                    sb2.append("\n");
                    sb2.append(AboutTheAppActivity.this.getString(R.string.mail_customer_email));
                    sb2.append(UserSession.AppPreferences.getEmail());
                    sb2.append("\n");
                    sb2.append(AboutTheAppActivity.this.getString(R.string.mail_version_name));
                    sb2.append("2.9.0");
                    sb2.append("\n");
                    sb2.append(AboutTheAppActivity.this.getString(R.string.mail_android_version));
                    sb2.append(Build.VERSION.SDK_INT);
                    sb2.append("\n");
                    sb2.append(AboutTheAppActivity.this.getString(R.string.mail_phone_brand_model));
                    sb2.append(Build.BRAND);
                    sb2.append(" / ");
                    sb2.append(Build.MODEL);
                    sb2.append("\n");
                    sb2.append(AboutTheAppActivity.this.getString(R.string.mail_your_message));
                    sb2.append(aboutAppItem.getComment());
                    intent.putExtra(Intent.EXTRA_TEXT, sb2.toString());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AboutTheAppActivity.this.startActivity(intent);
                    return;
                }
                Toasty.warning(AboutTheAppActivity.this, AboutTheAppActivity.this.getString(R.string.required_field_cannot_be_empty), Toast.LENGTH_SHORT).show();
            }
        });
        this.childBinding.websiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                // The tab toolbar takes the app's main color, and setShowTitle shows the page
                // title in the toolbar.
                builder.setToolbarColor(AboutTheAppActivity.this.getResources().getColor(R.color.app_main_color));
                builder.setShowTitle(true);
                CustomTabsIntent build = builder.build();
                build.launchUrl(AboutTheAppActivity.this, Uri.parse("http://www.company.example"));
            }
        });
    }
}
