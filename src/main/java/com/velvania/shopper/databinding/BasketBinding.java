/*
 * Binds the basket screen layout. The constructor collects fifty-one views from the inflated
 * hierarchy into an array, passes most of them to BasketBindingBase, keeps two text views for
 * itself and clears their layout tags. The binding observes no model objects, so the only pending
 * work is the single invalidate bit, which invalidateAll sets during construction. When
 * executeBindings runs with that bit set, it applies fixed typeface names to thirteen text views.
 * After that it has nothing to refresh until invalidateAll is called again.
 */
package com.velvania.shopper.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;

public class BasketBinding extends BasketBindingBase {
    /**
     * Indices 11 and 13 of the bindings array are not passed to the base constructor, so this
     * class holds them itself to clear their tags and apply bold typefaces.
     */
    private final TextView titleText;
    private final TextView subtitleText;

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps view ids that have no binding expression to fixed slots in the bindings array. Slots 0
     * to 13 are filled from layout tags, and these id entries take slots 14 to 50.
     */
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();

    static {
        VIEWS_WITH_IDS.put(R.id.app_bar_layout, 14);
        VIEWS_WITH_IDS.put(R.id.collapsing_tool_bar, 15);
        VIEWS_WITH_IDS.put(R.id.tool_bar, 16);
        VIEWS_WITH_IDS.put(R.id.logo, 17);
        VIEWS_WITH_IDS.put(R.id.main, 18);
        VIEWS_WITH_IDS.put(R.id.recycler_view, 19);
        VIEWS_WITH_IDS.put(R.id.need_login_or_empty_container, 20);
        VIEWS_WITH_IDS.put(R.id.bottom_linear, 21);
        VIEWS_WITH_IDS.put(R.id.hopi_layout, 22);
        VIEWS_WITH_IDS.put(R.id.hopi_signin_layout, 23);
        VIEWS_WITH_IDS.put(R.id.icon_hopi, 24);
        VIEWS_WITH_IDS.put(R.id.hopi_arrow, 25);
        VIEWS_WITH_IDS.put(R.id.hopi_change_or_remove_layout, 26);
        VIEWS_WITH_IDS.put(R.id.hopi_icon, 27);
        VIEWS_WITH_IDS.put(R.id.prices_container, 28);
        VIEWS_WITH_IDS.put(R.id.total_price_layout, 29);
        VIEWS_WITH_IDS.put(R.id.price_cart, 30);
        VIEWS_WITH_IDS.put(R.id.hopi_coin_amount_layout, 31);
        VIEWS_WITH_IDS.put(R.id.hopi_coin_amount, 32);
        VIEWS_WITH_IDS.put(R.id.hopi_coin_benefit_total_layout, 33);
        VIEWS_WITH_IDS.put(R.id.hopi_coin_benefit_total, 34);
        VIEWS_WITH_IDS.put(R.id.cargo_layout, 35);
        VIEWS_WITH_IDS.put(R.id.cargo_price, 36);
        VIEWS_WITH_IDS.put(R.id.personalization_layout, 37);
        VIEWS_WITH_IDS.put(R.id.price_personalization, 38);
        VIEWS_WITH_IDS.put(R.id.gift_price_layout, 39);
        VIEWS_WITH_IDS.put(R.id.price_gift_package, 40);
        VIEWS_WITH_IDS.put(R.id.coupon_layout, 41);
        VIEWS_WITH_IDS.put(R.id.coupon_text, 42);
        VIEWS_WITH_IDS.put(R.id.campaign_layout, 43);
        VIEWS_WITH_IDS.put(R.id.campaign_discount, 44);
        VIEWS_WITH_IDS.put(R.id.buy_button, 45);
        VIEWS_WITH_IDS.put(R.id.price_label_icon, 46);
        VIEWS_WITH_IDS.put(R.id.web_view_container, 47);
        VIEWS_WITH_IDS.put(R.id.frame_layout, 48);
        VIEWS_WITH_IDS.put(R.id.progress_bar, 49);
        VIEWS_WITH_IDS.put(R.id.web_view, 50);
    }

    public BasketBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks root once and returns an array of 51 slots, one more than the highest
        // slot used (50, for R.id.web_view). Raising a slot above 50 without raising this count
        // would put that view outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 51, INCLUDES, VIEWS_WITH_IDS));
    }
    private BasketBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange never reporting
        // a change. Each cast must match the view type at that slot in the layout, or construction
        // throws ClassCastException.
        super(bindingComponent, root, 0
                , (com.google.android.material.appbar.AppBarLayout) bindings[14]
                , (android.widget.RelativeLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.RelativeLayout) bindings[45]
                , (android.widget.TextView) bindings[44]
                , (android.widget.RelativeLayout) bindings[43]
                , (android.widget.RelativeLayout) bindings[35]
                , (android.widget.TextView) bindings[36]
                , (android.widget.TextView) bindings[9]
                , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[15]
                , (android.widget.RelativeLayout) bindings[41]
                , (android.widget.TextView) bindings[42]
                , (android.widget.Button) bindings[1]
                , (android.widget.TextView) bindings[5]
                , (android.widget.FrameLayout) bindings[48]
                , (android.widget.RelativeLayout) bindings[39]
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
                , (android.widget.TextView) bindings[32]
                , (android.widget.RelativeLayout) bindings[31]
                , (android.widget.TextView) bindings[34]
                , (android.widget.RelativeLayout) bindings[33]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.RelativeLayout) bindings[23]
                , (android.widget.ImageView) bindings[27]
                , (android.widget.ImageView) bindings[24]
                , (android.widget.Button) bindings[4]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.RelativeLayout) bindings[18]
                , (androidx.core.widget.NestedScrollView) bindings[20]
                , (android.widget.TextView) bindings[3]
                , (android.widget.RelativeLayout) bindings[37]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[40]
                , (android.widget.ImageView) bindings[46]
                , (android.widget.TextView) bindings[38]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.ProgressBar) bindings[49]
                , (androidx.recyclerview.widget.RecyclerView) bindings[19]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[6]
                , (androidx.appcompat.widget.Toolbar) bindings[16]
                , (android.widget.RelativeLayout) bindings[29]
                , (android.webkit.WebView) bindings[50]
                , (android.widget.LinearLayout) bindings[47]
        );
        // Clears the tags that mapBindings used to find the bound views. This has to follow the
        // super call, because that call is what assigns these fields.
        this.alertParent.setTag(null);
        this.cartInfoText.setTag(null);
        this.discountCouponButton.setTag(null);
        this.messageText.setTag(null);
        this.goCampaignText.setTag(null);
        this.hopiCampaignName.setTag(null);
        this.hopiChangeButton.setTag(null);
        this.loginButton.setTag(null);
        this.titleText = (android.widget.TextView) bindings[11];
        this.titleText.setTag(null);
        this.subtitleText = (android.widget.TextView) bindings[13];
        this.subtitleText.setTag(null);
        this.needLoginOrEmptyTextView.setTag(null);
        this.priceGeneral.setTag(null);
        this.hopiRemoveButton.setTag(null);
        this.summaryText.setTag(null);
        // Stores this binding on root so it can be looked up from the view later.
        setRootTag(root);
        // Replaces the all-ones initial value of the field with the single invalidate bit and
        // schedules a rebind, so the typefaces are applied on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Shares the monitor with executeBindings, so a flag write cannot slip in between that
        // method's read and its reset.
        synchronized (this) {
            // Plain assignment rather than OR is enough, because bit 0x1 already covers every view
            // this binding touches.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stays true from the last invalidateAll until executeBindings has run.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means flags set while the views are being updated
        // survive for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Only invalidateAll sets bit 0x1. With flags 0x1 all thirteen typefaces are applied,
        // while a pass with flags 0 changes nothing.
        if ((dirtyFlags & 0x1L) != 0) {
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.cartInfoText, "semi_bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.discountCouponButton, "semi_bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.messageText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.goCampaignText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.hopiCampaignName, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.hopiChangeButton, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.loginButton, "semi_bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.titleText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.subtitleText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.needLoginOrEmptyTextView, "semi_bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.priceGeneral, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.hopiRemoveButton, "semi_bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.summaryText, "bold");
        }
    }

    /**
     * No model objects are registered, so no field change ever asks for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
