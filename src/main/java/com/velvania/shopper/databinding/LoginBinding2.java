/*
 * Two-way binds a login form to a LoginDataItem. The title, email, phone, password and the login
 * button's label flow from the item into the views, and edits to the email, password, phone and
 * button text flow back into the item's setters through inverse listeners. setLoginDataItem
 * registers the item in observable slot 0, so property notifications reach onChangeLoginDataItem,
 * which ORs in one dirty bit per property. executeBindings then reads and writes only the
 * properties whose own bit is set, or the whole-item bit 0x1, or the invalidateAll bit 0x40. The
 * text watchers, loading animation and title typeface are set only on an invalidateAll pass.
 */
package com.velvania.shopper.databinding;

import com.velvania.shopper.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.model.LoginDataItem;
import com.velvania.shopper.util.DataBindingAdatpers;

public class LoginBinding2 extends LoginBinding {


    private static final ViewDataBinding.IncludedLayouts includes = null;


    /**
     * Slots 7 to 31 are views looked up by id. Slots 1 to 6 are the tagged views that carry
     * binding expressions, and slot 0 is the root frame.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.container, 7);
        viewsWithIds.put(R.id.email_login_form, 8);
        viewsWithIds.put(R.id.decision_bar, 9);
        viewsWithIds.put(R.id.decision_phone_container, 10);
        viewsWithIds.put(R.id.decision_phone, 11);
        viewsWithIds.put(R.id.line_bottom_phone_decision, 12);
        viewsWithIds.put(R.id.decision_email_container, 13);
        viewsWithIds.put(R.id.decision_email, 14);
        viewsWithIds.put(R.id.line_bottom_email_decision, 15);
        viewsWithIds.put(R.id.phone_container, 16);
        viewsWithIds.put(R.id.country_code_picker, 17);
        viewsWithIds.put(R.id.options_layout, 18);
        viewsWithIds.put(R.id.signin, 19);
        viewsWithIds.put(R.id.line1, 20);
        viewsWithIds.put(R.id.sign_up, 21);
        viewsWithIds.put(R.id.line2, 22);
        viewsWithIds.put(R.id.sign_up_dealer, 23);
        viewsWithIds.put(R.id.line3, 24);
        viewsWithIds.put(R.id.forgot_password, 25);
        viewsWithIds.put(R.id.desc_multi, 26);
        viewsWithIds.put(R.id.facebook, 27);
        viewsWithIds.put(R.id.fb_button, 28);
        viewsWithIds.put(R.id.google, 29);
        viewsWithIds.put(R.id.progressBarLayout, 30);
        viewsWithIds.put(R.id.fragment, 31);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootView;

    public LoginBinding2(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 32 slots cover the root, the six tagged views and the 25 id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, includes, viewsWithIds));
    }
    // inverse binding listeners: write the edited text back into loginDataItem
    private androidx.databinding.InverseBindingListener activeButtonListener = new androidx.databinding.InverseBindingListener() {
        // Reads the login button's current text and passes it to setActiveButtonName. If no item
        // is bound, the edit is dropped.
        @Override
        public void onChange() {
            // Inverse of loginDataItem.activeButtonName
            //         is loginDataItem.setActiveButtonName((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(buttonLogin);
            // loginDataItem != null
            boolean loginDataItemJavaLangObjectNull = false;
            // loginDataItem
            LoginDataItem loginDataItem = LoginBinding2.this.loginDataItem;



            // The item is read once into a local, so the null check and the setter act on the same
            // reference even if setLoginDataItem replaces the field in between.
            loginDataItemJavaLangObjectNull = (loginDataItem) != (null);
            if (loginDataItemJavaLangObjectNull) {




                loginDataItem.setActiveButtonName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends editTextEmailSignIn's text to setEmail. If the item then notifies the change, bit 0x4
     * is set and the view is refreshed from the item.
     */
    private androidx.databinding.InverseBindingListener emailListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginDataItem.email
            //         is loginDataItem.setEmail((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editTextEmailSignIn);
            // loginDataItem != null
            boolean loginDataItemJavaLangObjectNull = false;
            // loginDataItem
            LoginDataItem loginDataItem = LoginBinding2.this.loginDataItem;



            loginDataItemJavaLangObjectNull = (loginDataItem) != (null);
            if (loginDataItemJavaLangObjectNull) {




                loginDataItem.setEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends editTextPassword's text to setPassword, and does nothing while loginDataItem is null.
     */
    private androidx.databinding.InverseBindingListener passwordListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginDataItem.password
            //         is loginDataItem.setPassword((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editTextPassword);
            // loginDataItem != null
            boolean loginDataItemJavaLangObjectNull = false;
            // loginDataItem
            LoginDataItem loginDataItem = LoginBinding2.this.loginDataItem;



            loginDataItemJavaLangObjectNull = (loginDataItem) != (null);
            if (loginDataItemJavaLangObjectNull) {




                loginDataItem.setPassword(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Sends editTextPhoneNumber's text to setPhone, with the same null guard as the other
     * listeners.
     */
    private androidx.databinding.InverseBindingListener phoneListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of loginDataItem.phone
            //         is loginDataItem.setPhone((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editTextPhoneNumber);
            // loginDataItem != null
            boolean loginDataItemJavaLangObjectNull = false;
            // loginDataItem
            LoginDataItem loginDataItem = LoginBinding2.this.loginDataItem;



            loginDataItemJavaLangObjectNull = (loginDataItem) != (null);
            if (loginDataItemJavaLangObjectNull) {




                loginDataItem.setPhone(((java.lang.String) (callbackArg_0)));
            }
        }
    };

    private LoginBinding2(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 1 reserves the single observable slot that setLoginDataItem registers
        // the item in.
        super(bindingComponent, root, 1
                , (android.widget.Button) bindings[5]
                , (android.widget.ScrollView) bindings[7]
                , (com.hbb20.CountryCodePicker) bindings[17]
                , (android.widget.LinearLayout) bindings[9]
                , (android.widget.TextView) bindings[14]
                , (android.widget.RelativeLayout) bindings[13]
                , (android.widget.TextView) bindings[11]
                , (android.widget.RelativeLayout) bindings[10]
                , (android.widget.TextView) bindings[26]
                , (android.widget.EditText) bindings[2]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.RelativeLayout) bindings[27]
                , (com.facebook.login.widget.LoginButton) bindings[28]
                , (android.widget.Button) bindings[25]
                , (android.widget.FrameLayout) bindings[31]
                , (com.google.android.gms.common.SignInButton) bindings[29]
                , (android.view.View) bindings[20]
                , (android.view.View) bindings[22]
                , (android.view.View) bindings[24]
                , (android.view.View) bindings[15]
                , (android.view.View) bindings[12]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.EditText) bindings[4]
                , (android.widget.LinearLayout) bindings[16]
                , (android.widget.EditText) bindings[3]
                , (android.widget.RelativeLayout) bindings[30]
                , (android.widget.Button) bindings[21]
                , (android.widget.Button) bindings[23]
                , (android.widget.Button) bindings[19]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[1]
        );
        // Only the six expression-bearing views and the root had binding tags, so only they are
        // cleared.
        this.buttonLogin.setTag(null);
        this.editTextEmailSignIn.setTag(null);
        this.rootView = (android.widget.FrameLayout) bindings[0];
        this.rootView.setTag(null);
        this.editTextPassword.setTag(null);
        this.editTextPhoneNumber.setTag(null);
        this.loadingImage.setTag(null);
        this.textViewTitle.setTag(null);
        setRootTag(root);
        // Sets just bit 0x40, so the first pass installs the watchers and reads every property
        // through the masks that include 0x40.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 alone is enough, because every mask in executeBindings contains it; all texts,
            // watchers, the animation and the typeface are refreshed.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so any other slot returns false.
        switch (localFieldId) {
            case 0:
                return onChangeLoginDataItem((LoginDataItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeLoginDataItem(LoginDataItem loginDataItem, int fieldId) {
        // fieldId 0 sets the same bit as binding a new item, so every property view is reread. A
        // notification with an id not listed here returns false and changes no flag.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 8) { // title
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 16) { // email
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 22) { // phone
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 9) { // password
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 18) { // activeButtonName
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLoginDataItem(@androidx.annotation.Nullable LoginDataItem LoginDataItem) {
        // Registering moves the observer from the previous item to this one, so the old item's
        // notifications no longer reach onChangeLoginDataItem; a null item leaves nothing
        // observed.
        updateRegistration(0, LoginDataItem);
        this.loginDataItem = LoginDataItem;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Announces the change under the BR.item id to anything observing this binding itself,
        // then schedules a pass that bit 0x1 makes cover every property.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are taken and reset together under the lock, so changes made while the
            // views are written start a new pass.
            this.dirtyFlags = 0;
        }
        // Each property stays null unless its bit applies and the item exists. On a pass with a
        // null item, null is passed to every setText.
        java.lang.String email = null;
        java.lang.String activeButtonName = null;
        java.lang.String title = null;
        java.lang.String phone = null;
        java.lang.String password = null;
        LoginDataItem loginDataItem = this.loginDataItem;

        // 0x7f covers all seven flags, and each inner mask is a property's own bit plus 0x1 and
        // 0x40. Example: a password change sets 0x10; 0x10 & 0x51 is nonzero while 0x45, 0x61,
        // 0x43 and 0x49 give zero, so only getPassword is called and only editTextPassword is
        // written.
        if ((dirtyFlags & 0x7fL) != 0) {
                if ((dirtyFlags & 0x45L) != 0) {
                if (loginDataItem != null) {
                    // read loginDataItem.email
                    email = loginDataItem.getEmail();
                }
            }
                if ((dirtyFlags & 0x61L) != 0) {
                if (loginDataItem != null) {
                    // read loginDataItem.activeButtonName
                    activeButtonName = loginDataItem.getActiveButtonName();
                }
            }
                if ((dirtyFlags & 0x43L) != 0) {
                if (loginDataItem != null) {
                    // read loginDataItem.title
                    title = loginDataItem.getTitle();
                }
            }
                if ((dirtyFlags & 0x49L) != 0) {
                if (loginDataItem != null) {
                    // read loginDataItem.phone
                    phone = loginDataItem.getPhone();
                }
            }
                if ((dirtyFlags & 0x51L) != 0) {
                if (loginDataItem != null) {
                    // read loginDataItem.password
                    password = loginDataItem.getPassword();
                }
            }
        }
        // The login button's label comes from activeButtonName, and its watcher sends edits back,
        // so the two stay in step.
        if ((dirtyFlags & 0x61L) != 0) {

            TextViewBindingAdapter.setText(this.buttonLogin, activeButtonName);
        }
        // The watchers hold fixed listener objects, so they are attached only on invalidateAll and
        // not on each data change. With the before, on and after callbacks null, only the inverse
        // listener reacts to edits.
        if ((dirtyFlags & 0x40L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.buttonLogin
                    , null
                    , null
                    , null
                    , activeButtonListener);
            TextViewBindingAdapter.setTextWatcher(this.editTextEmailSignIn
                    , null
                    , null
                    , null
                    , emailListener);
            TextViewBindingAdapter.setTextWatcher(this.editTextPassword
                    , null
                    , null
                    , null
                    , passwordListener);
            TextViewBindingAdapter.setTextWatcher(this.editTextPhoneNumber
                    , null
                    , null
                    , null
                    , phoneListener);

            // The loading animation and the bold title typeface use constant arguments, so they
            // too are applied only on a full pass.
            DataBindingAdatpers.setAnimation(this.loadingImage, "loading");
            DataBindingAdatpers.setTypeFace(this.textViewTitle, "bold");
        }
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.editTextEmailSignIn, email);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.editTextPassword, password);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            TextViewBindingAdapter.setText(this.editTextPhoneNumber, phone);
        }
        if ((dirtyFlags & 0x43L) != 0) {

            // The title has no inverse listener, so it flows only from the item into the view.
            TextViewBindingAdapter.setText(this.textViewTitle, title);
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): loginDataItem
        flag 1 (0x2L): loginDataItem.title
        flag 2 (0x4L): loginDataItem.email
        flag 3 (0x8L): loginDataItem.phone
        flag 4 (0x10L): loginDataItem.password
        flag 5 (0x20L): loginDataItem.activeButtonName
        flag 6 (0x40L): invalidateAll
    flag mapping end*/
}
