/*
 * Holds the views of the sign-in screen together with a bindable login data item. Thirty-one views
 * reach the protected constructor from a subclass by position. Six more container layouts are
 * instead looked up by id under the root at the end of the constructor. The item is stored through
 * the abstract setLoginDataItem; setLoginData and setVariable both lead there, and both getters
 * return the same field.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.velvania.ofiskutusu.R;
import com.velvania.shopper.BR;

/**
 * Views of activity_login: e-mail or phone sign-in, the password, the register and forgot-password options, social sign-in and the loading overlay.
 */
public abstract class LoginBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button buttonLogin;

  @NonNull
  public final android.widget.ScrollView container;

  @NonNull
  public final com.hbb20.CountryCodePicker countryCodePicker;

  @NonNull
  public final android.widget.LinearLayout linearLayoutLoginOptions;

  @NonNull
  public final android.widget.TextView textViewSignIn;

  @NonNull
  public final android.widget.RelativeLayout linearLayoutEmailLogin;

  @NonNull
  public final android.widget.TextView textViewPhone;

  @NonNull
  public final android.widget.RelativeLayout linearLayoutPhoneLogin;

  @NonNull
  public final android.widget.TextView textViewInfo;

  @NonNull
  public final android.widget.EditText editTextEmailSignIn;

  @NonNull
  public final android.widget.LinearLayout emailLoginForm;

  @NonNull
  public final android.widget.RelativeLayout buttonFacebookLogin;

  /**
   * The Facebook SDK LoginButton view; buttonFacebookLogin is a separate RelativeLayout field.
   */
  @NonNull
  public final com.facebook.login.widget.LoginButton facebookLoginButton;

  /**
   * Typed as a Button, so the subclass has to pass a Button in this position.
   */
  @NonNull
  public final android.widget.Button textViewForgotPassword;

  @NonNull
  public final android.widget.FrameLayout fragment;

  /**
   * The Google Play services SignInButton view.
   */
  @NonNull
  public final com.google.android.gms.common.SignInButton buttonGoogle;

  @NonNull
  public final android.view.View line1;

  @NonNull
  public final android.view.View line2;

  @NonNull
  public final android.view.View line3;

  @NonNull
  public final android.view.View lineBottomEmailDecision;

  @NonNull
  public final android.view.View lineBottomPhoneDecision;

  @NonNull
  public final android.widget.LinearLayout optionsLayout;

  @NonNull
  public final android.widget.EditText editTextPassword;

  @NonNull
  public final android.widget.LinearLayout linearLayoutPhone;

  @NonNull
  public final android.widget.EditText editTextPhoneNumber;

  @NonNull
  public final android.widget.RelativeLayout linearLayoutLoading;

  @NonNull
  public final android.widget.Button buttonRegister;

  @NonNull
  public final android.widget.Button buttonDealerRegister;

  @NonNull
  public final android.widget.Button buttonEmailLogin;

  @NonNull
  public final android.widget.ImageView loadingImage;

  @NonNull
  public final android.widget.TextView textViewTitle;

  /**
   * This field and the five after it are not constructor parameters; the constructor fills them by
   * id lookup once all the parameter fields are set.
   */
  @NonNull
  public final android.widget.LinearLayout linearLayoutSignInPassword;

  @NonNull
  public final android.widget.LinearLayout linearLayoutPhonePassword;

  @NonNull
  public final android.widget.LinearLayout linearLayoutRegister;

  @NonNull
  public final android.widget.LinearLayout linearLayoutRegisterForgotPassword;

  @NonNull
  public final android.widget.LinearLayout linearLayoutBuyer;

  @NonNull
  public final android.widget.LinearLayout socialLoginLinearLayout;

  /**
   * The bindable property behind both getter pairs; it is null until something assigns it.
   */
  @Bindable
  protected com.velvania.shopper.model.LoginDataItem loginDataItem;

  /**
   * The thirty-one view arguments after the local field count are matched purely by position. Many
   * of them share a type, such as the TextViews, EditTexts and plain Views, so two swapped
   * arguments of the same type still compile and bind the wrong view.
   */
  protected LoginBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.Button buttonLogin,
      android.widget.ScrollView container,
      com.hbb20.CountryCodePicker countryCodePicker,
      android.widget.LinearLayout linearLayoutLoginOptions,
      android.widget.TextView textViewSignIn,
      android.widget.RelativeLayout linearLayoutEmailLogin,
      android.widget.TextView textViewPhone,
      android.widget.RelativeLayout linearLayoutPhoneLogin,
      android.widget.TextView textViewInfo,
      android.widget.EditText editTextEmailSignIn,
      android.widget.LinearLayout emailLoginForm,
      android.widget.RelativeLayout buttonFacebookLogin,
      com.facebook.login.widget.LoginButton facebookLoginButton,
      android.widget.Button textViewForgotPassword,
      android.widget.FrameLayout fragment,
      com.google.android.gms.common.SignInButton buttonGoogle,
      android.view.View line1,
      android.view.View line2,
      android.view.View line3,
      android.view.View lineBottomEmailDecision,
      android.view.View lineBottomPhoneDecision,
      android.widget.LinearLayout optionsLayout,
      android.widget.EditText editTextPassword,
      android.widget.LinearLayout linearLayoutPhone,
      android.widget.EditText editTextPhoneNumber,
      android.widget.RelativeLayout linearLayoutLoading,
      android.widget.Button buttonRegister,
      android.widget.Button buttonDealerRegister,
      android.widget.Button buttonEmailLogin,
      android.widget.ImageView loadingImage,
      android.widget.TextView textViewTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLogin = buttonLogin;
    this.container = container;
    this.countryCodePicker = countryCodePicker;
    this.linearLayoutLoginOptions = linearLayoutLoginOptions;
    this.textViewSignIn = textViewSignIn;
    this.linearLayoutEmailLogin = linearLayoutEmailLogin;
    this.textViewPhone = textViewPhone;
    this.linearLayoutPhoneLogin = linearLayoutPhoneLogin;
    this.textViewInfo = textViewInfo;
    this.editTextEmailSignIn = editTextEmailSignIn;
    this.emailLoginForm = emailLoginForm;
    this.buttonFacebookLogin = buttonFacebookLogin;
    this.facebookLoginButton = facebookLoginButton;
    this.textViewForgotPassword = textViewForgotPassword;
    this.fragment = fragment;
    this.buttonGoogle = buttonGoogle;
    this.line1 = line1;
    this.line2 = line2;
    this.line3 = line3;
    this.lineBottomEmailDecision = lineBottomEmailDecision;
    this.lineBottomPhoneDecision = lineBottomPhoneDecision;
    this.optionsLayout = optionsLayout;
    this.editTextPassword = editTextPassword;
    this.linearLayoutPhone = linearLayoutPhone;
    this.editTextPhoneNumber = editTextPhoneNumber;
    this.linearLayoutLoading = linearLayoutLoading;
    this.buttonRegister = buttonRegister;
    this.buttonDealerRegister = buttonDealerRegister;
    this.buttonEmailLogin = buttonEmailLogin;
    this.loadingImage = loadingImage;
    this.textViewTitle = textViewTitle;
    // findViewById walks _root and its subtree and returns the first view with that id, or null if
    // none has it. The assignment casts the result to LinearLayout, so a view of any other type
    // under that id throws ClassCastException here.
    this.linearLayoutSignInPassword = _root.findViewById(R.id.sign_in_password_layout);
    this.linearLayoutPhonePassword = _root.findViewById(R.id.phone_password_layout);
    this.linearLayoutRegister = _root.findViewById(R.id.register_layout);
    this.linearLayoutRegisterForgotPassword = _root.findViewById(R.id.register_forgot_password_layout);
    this.linearLayoutBuyer = _root.findViewById(R.id.buyer_layout);
    this.socialLoginLinearLayout = _root.findViewById(R.id.social_login_layout);
  }

  /**
   * Implemented by a subclass; both setLoginData and setVariable reach the item only through this
   * method.
   */
  public abstract void setLoginDataItem(@Nullable com.velvania.shopper.model.LoginDataItem loginDataItem);

  @Nullable
  public com.velvania.shopper.model.LoginDataItem getLoginDataItem() {
    return loginDataItem;
  }

  /** The same variable under the name the screen uses. */
  public void setLoginData(@Nullable com.velvania.shopper.model.LoginDataItem loginData) {
    // Pure delegation, so whatever a subclass does in setLoginDataItem happens here too.
    setLoginDataItem(loginData);
  }

  @Nullable
  public com.velvania.shopper.model.LoginDataItem getLoginData() {
    // Reads the same field as getLoginDataItem, so the two getters always return the same value.
    return loginDataItem;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only the id BR.item is matched. A null variable passes the cast and arrives as null, while
    // an object that is not a LoginDataItem throws ClassCastException before the setter runs.
    if (BR.item == variableId) {
      setLoginDataItem((com.velvania.shopper.model.LoginDataItem) variable);
      return true;
    }
    return false;
  }
}
