/*
 * Holds the state of a login form as an observable data-binding model: email, phone, password, a
 * phone number with country code, and which login screen is shown. The screen choice drives the
 * title and button label, which are looked up from string resources. Setters announce changes so
 * bound views can refresh.
 */
package com.velvania.shopper.model;

import com.velvania.shopper.BR;
import android.content.Context;

import androidx.databinding.BaseObservable;

import com.velvania.ofiskutusu.R;

// Property change ids are the generated data binding ids for each field.
public class LoginDataItem extends BaseObservable {
    private String email = "";
    private String phone = "";
    private String password = "";
    private String phoneWithCountryCode = "";

    /**
     * The active screen is always announced. Only when update is true are the title and button
     * label reloaded through ctx from the enum's resource ids and announced too. With update false
     * the old text stays, so switching to forgot_password that way keeps the sign-in wording.
     */
    public void setActiveScreen(loginScreenType activeScreen, Context ctx, boolean update) {
       this.activeScreen = activeScreen;
       notifyPropertyChanged(BR.activeScreen);
        if (update) {
            this.title = ctx.getString(activeScreen.getScreenName());
            this.activeButtonName = ctx.getString(activeScreen.getButtonName());
            notifyPropertyChanged(BR.title);
            notifyPropertyChanged(BR.activeButtonName);
        }
    }

    /**
     * Starts as signin, but title and activeButtonName start empty until setActiveScreen runs with
     * update true or their setters are called.
     */
    private loginScreenType activeScreen = loginScreenType.signin;

    public String getPhoneWithCountryCode() {
        return phoneWithCountryCode;
    }

    public void setPhoneWithCountryCode(String phoneWithCountryCode) {
        this.phoneWithCountryCode = phoneWithCountryCode;
    }

    private String title = "";
    private String activeButtonName = "";

    public String getTitle() { return title; }
    public void setTitle(String title) {
        this.title = title;
        notifyPropertyChanged(BR.title);
    }

    public String getActiveButtonName() {
        return activeButtonName;
    }

    public void setActiveButtonName(String activeButtonName) {
        this.activeButtonName = activeButtonName;
        notifyPropertyChanged(BR.activeButtonName);
    }

    /**
     * Each constant stores a screen-name id, then a button-name id, in the constructor's order.
     * signin and phone share the same pair, so switching between them shows the same text.
     */
    public enum loginScreenType {
        signin(R.string.screen_name_sign_in, R.string.button_name_sign_in),
        phone(R.string.screen_name_sign_in, R.string.button_name_sign_in),
        forgot_password(R.string.screen_name_forgot_password, R.string.button_name_forgot_password);

        private int nameButton;
        private int nameScreen;

        loginScreenType(int nameScreen, int nameButton) {
            this.nameScreen = nameScreen;
            this.nameButton = nameButton;
        }
        public int getButtonName() { return nameButton; }
        public int getScreenName() { return nameScreen; }
    }



    public loginScreenType getActiveScreen() {
        return activeScreen;
    }


    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
        notifyPropertyChanged(BR.email);
    }



    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
        notifyPropertyChanged(BR.password);
    }

    public String getPhone() { return phone; }
    public void setPhone(String phone) {
        this.phone = phone;
        notifyPropertyChanged(BR.phone);
    }
}
