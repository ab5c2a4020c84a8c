/*
 * Binds the product detail screen to one ProductItem and to three included bindings (price bar,
 * price bar with count, rich bar). Four sources are observed by local id: 0 priceBar, 1 product, 2
 * priceBarWithCount, 3 productDetailRichBar. Change callbacks only OR bits into mDirtyFlags.
 * executeBindings then snapshots those bits and calls only the product getters whose bits are set.
 * It turns five booleans into VISIBLE or GONE and hands favoriteActive to the rich bar. Fonts and
 * arrow drawables are applied only on a full invalidation, and the pass ends by flushing each
 * include's own bindings. setProduct is the entry point for new data, and it marks the whole
 * product dirty.
 */
package com.velvania.shopper.databinding;

import com.velvania.shopper.BR;
import android.view.View;

import com.velvania.ofiskutusu.R;

public class ProductDetailBindingImpl extends ProductDetailBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The array has 49 slots: slot 0 is the root RelativeLayout, slots 1 to 20 are tag-located
        // views, slots 21 to 23 are include bindings, and slots 24 to 48 are views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(49);
        // The LinearLayout in slot 15 hosts both price bar layouts, which land in slots 21 and 22.
        // The LinearLayout in slot 16 hosts the rich bar, which lands in slot 23.
        sIncludes.setIncludes(
            15, new String[] {"price_bar", "price_bar_with_count"},
            new int[] {21, 22},
            new int[] {R.layout.price_bar,
                R.layout.price_bar_with_count});
        sIncludes.setIncludes(
            16, new String[] {"product_detail_rich_bar"},
            new int[] {23},
            new int[] {R.layout.product_detail_rich_bar});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.all_screen, 24);
        sViewsWithIds.put(R.id.container_linear, 25);
        sViewsWithIds.put(R.id.picture_container, 26);
        sViewsWithIds.put(R.id.view_pager, 27);
        sViewsWithIds.put(R.id.pagerIndicator, 28);
        sViewsWithIds.put(R.id.product_features_container, 29);
        sViewsWithIds.put(R.id.product_code_container, 30);
        sViewsWithIds.put(R.id.hide_price_description_container, 31);
        sViewsWithIds.put(R.id.recycler_view_product_filter, 32);
        sViewsWithIds.put(R.id.showcase_variant_container, 33);
        sViewsWithIds.put(R.id.showcase_variant_recyclerview, 34);
        sViewsWithIds.put(R.id.feature1_container, 35);
        sViewsWithIds.put(R.id.feature1_recyclerview, 36);
        sViewsWithIds.put(R.id.feature1_arrow, 37);
        sViewsWithIds.put(R.id.feature2_container, 38);
        sViewsWithIds.put(R.id.feature2_recyclerview, 39);
        sViewsWithIds.put(R.id.feature2_arrow, 40);
        sViewsWithIds.put(R.id.personalization_layout, 41);
        sViewsWithIds.put(R.id.personalization_recyclerview, 42);
        sViewsWithIds.put(R.id.extra_webview_container, 43);
        sViewsWithIds.put(R.id.extra_webview_row, 44);
        sViewsWithIds.put(R.id.showcase_recycler_view, 45);
        sViewsWithIds.put(R.id.empty_layout, 46);
        sViewsWithIds.put(R.id.sad_icon, 47);
        sViewsWithIds.put(R.id.back_button, 48);
    }

    public ProductDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 49, sIncludes, sViewsWithIds));
    }
    private ProductDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observed local fields, and it must match the cases 0 to 3 handled in
        // onFieldChange.
        super(bindingComponent, root, 4
            , (androidx.core.widget.NestedScrollView) bindings[24]
            , (android.widget.Button) bindings[48]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[19]
            , (android.widget.Button) bindings[17]
            , (android.widget.Button) bindings[18]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[20]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[43]
            , (android.webkit.WebView) bindings[44]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.RelativeLayout) bindings[35]
            , (androidx.recyclerview.widget.RecyclerView) bindings[36]
            , (android.widget.TextView) bindings[13]
            , (android.widget.ImageView) bindings[40]
            , (android.widget.RelativeLayout) bindings[38]
            , (androidx.recyclerview.widget.RecyclerView) bindings[39]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.TextView) bindings[1]
            , (com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator) bindings[28]
            , (android.widget.LinearLayout) bindings[41]
            , (androidx.recyclerview.widget.RecyclerView) bindings[42]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[26]
            , (com.velvania.shopper.databinding.PriceBarBinding) bindings[21]
            , (android.widget.LinearLayout) bindings[15]
            , (com.velvania.shopper.databinding.PriceBarWithCountBinding) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[29]
            , (androidx.recyclerview.widget.RecyclerView) bindings[32]
            , (com.velvania.shopper.databinding.ProductDetailRichBarBinding) bindings[23]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[47]
            , (androidx.recyclerview.widget.RecyclerView) bindings[45]
            , (android.widget.LinearLayout) bindings[33]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (androidx.viewpager.widget.ViewPager) bindings[27]
            );
        // Tags are cleared only on tag-located views; include roots and id-located views are not
        // touched here.
        this.productTitle.setTag(null);
        this.openCommentsButton.setTag(null);
        this.openProductDescriptionButton.setTag(null);
        this.openProductDocumentButton.setTag(null);
        this.descriptionText.setTag(null);
        this.openPaymentMethodsButton.setTag(null);
        this.productTitleText.setTag(null);
        this.brandText.setTag(null);
        this.featuresContainer.setTag(null);
        this.supplierCodeText.setTag(null);
        this.newProductText.setTag(null);
        this.shareButton.setTag(null);
        this.priceText.setTag(null);
        this.stockStatusText.setTag(null);
        this.favoriteButton.setTag(null);
        this.extraWebView.setTag(null);
        this.firstTagText.setTag(null);
        this.secondTagText.setTag(null);
        this.variantTitleText.setTag(null);
        this.childVariantTitleText.setTag(null);
        this.footerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is the full-invalidation flag. Every mask in executeBindings that reads
                // the product also contains 0x400, so this one bit re-reads all six product
                // properties and reapplies all static styling.
                mDirtyFlags = 0x400L;
        }
        // The includes are invalidated too, so a full refresh of this screen restyles their views
        // on the executeBindingsOn calls at the end of executeBindings.
        priceBar.invalidateAll();
        priceBarWithCount.invalidateAll();
        productDetailRichBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any include counts as pending here, so flushing this binding also
        // flushes them.
        if (priceBar.hasPendingBindings()) {
            return true;
        }
        if (priceBarWithCount.hasPendingBindings()) {
            return true;
        }
        if (productDetailRichBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setProduct(com.velvania.shopper.model.ProductItem Product) {
        // Registers the new product as observed field 1, so its property changes reach
        // onChangeProduct through onFieldChange.
        updateRegistration(1, Product);
        this.mProduct = Product;
        synchronized(this) {
            // 0x2 stands for the whole product. It is part of every product mask, so a new product
            // re-reads all six getters.
            mDirtyFlags |= 0x2L;
        }
        // Listeners on this binding are notified under the id BR.item.
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the index given to updateRegistration, and each case sets the matching
        // low bit: 0 gives 0x1, 1 gives 0x2, 2 gives 0x4 and 3 gives 0x8.
        switch (localFieldId) {
            case 0 :
                return onChangePriceBar((com.velvania.shopper.databinding.PriceBarBinding) object, fieldId);
            case 1 :
                return onChangeProduct((com.velvania.shopper.model.ProductItem) object, fieldId);
            case 2 :
                return onChangePriceBarWithCount((com.velvania.shopper.databinding.PriceBarWithCountBinding) object, fieldId);
            case 3 :
                return onChangeProductRichBar((com.velvania.shopper.databinding.ProductDetailRichBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangePriceBar(com.velvania.shopper.databinding.PriceBarBinding PriceBar, int fieldId) {
        // fieldId 0 is the data binding id for a change to all properties of the observed object;
        // any other id from the price bar is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true asks for a rebind; the include's own views are refreshed by
            // executeBindingsOn at the end of executeBindings.
            return true;
        }
        return false;
    }
    private boolean onChangeProduct(com.velvania.shopper.model.ProductItem Product, int fieldId) {
        // Each recognised property id sets exactly one property bit, following the flag mapping
        // below. For example, fieldId 14 sets 0x10 (featuresContainerActive), so the next pass
        // re-reads only that getter and updates only featuresContainer.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 3) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        // Changes to any other product property leave the flags untouched and request no rebind.
        return false;
    }
    private boolean onChangePriceBarWithCount(com.velvania.shopper.databinding.PriceBarWithCountBinding PriceBarWithCount, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as the other includes: only an all-properties change (fieldId 0) marks bit 0x8
     * and requests a rebind.
     */
    private boolean onChangeProductRichBar(com.velvania.shopper.databinding.ProductDetailRichBarBinding ProductRichBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are read and zeroed in one locked step. A change that lands during the
            // view updates below sets new bits for the next pass instead of being wiped.
            mDirtyFlags = 0;
        }
        // These defaults stand when the product is null: every boolean stays false, so each
        // section below resolves to GONE and favoriteActive is passed on as false.
        boolean productOpenProductDocumentButtonActive = false;
        int productOpenCommentsButtonVISIBLEOpenCommentsButtonGONE = 0;
        int productOpenPaymentMethodsButtonVISIBLEOpenPaymentMethodsButtonGONE = 0;
        int productOpenProductDescriptionButtonVISIBLEOpenProductDescriptionButtonGONE = 0;
        int productOpenProductDocumentButtonVISIBLEOpenProductDocumentButtonGONE = 0;
        com.velvania.shopper.model.ProductItem product = mProduct;
        boolean productFavoriteActive = false;
        int productFeaturesContainerActiveVISIBLEFeaturesContainerGONE = 0;
        boolean productOpenPaymentMethodsButtonActive = false;
        boolean productOpenCommentsButtonActive = false;
        boolean productOpenProductDescriptionButtonActive = false;
        boolean productFeaturesContainerActive = false;

        // 0x7f2 combines the product bit 0x2, the six property bits 0x10 to 0x200 and the
        // full-invalidation bit 0x400. If none is set, no getter is called and no visibility
        // changes.
        if ((dirtyFlags & 0x7f2L) != 0) {

            // 0x412 is product, featuresContainerActive or full invalidation. A change to
            // openCommentsButtonActive alone sets only 0x100, so this block is skipped and only
            // the 0x502 block runs.
            if((dirtyFlags & 0x412L) != 0) {
                if (product != null) {
                    // read product.featuresContainerActive
                    productFeaturesContainerActive = product.getFeaturesContainerActive();
                }
                if((dirtyFlags & 0x412L) != 0) {
                    if(productFeaturesContainerActive) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if(productFeaturesContainerActive) {
                    productFeaturesContainerActiveVISIBLEFeaturesContainerGONE = android.view.View.VISIBLE;
                }
                else {
                    productFeaturesContainerActiveVISIBLEFeaturesContainerGONE = android.view.View.GONE;
                }
            }
            // 0x502 is product, openCommentsButtonActive (0x100) or full invalidation.
            if((dirtyFlags & 0x502L) != 0) {
                if (product != null) {
                    // read product.openCommentsButtonActive
                    productOpenCommentsButtonActive = product.getOpenCommentsButtonActive();
                }
                if((dirtyFlags & 0x502L) != 0) {
                    if(productOpenCommentsButtonActive) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
                if(productOpenCommentsButtonActive) {
                    productOpenCommentsButtonVISIBLEOpenCommentsButtonGONE = android.view.View.VISIBLE;
                }
                else {
                    productOpenCommentsButtonVISIBLEOpenCommentsButtonGONE = android.view.View.GONE;
                }
            }
            // 0x442 is product, openProductDescriptionButtonActive (0x40) or full invalidation.
            if((dirtyFlags & 0x442L) != 0) {
                if (product != null) {
                    // read product.openProductDescriptionButtonActive
                    productOpenProductDescriptionButtonActive = product.getOpenProductDescriptionButtonActive();
                }
                if((dirtyFlags & 0x442L) != 0) {
                    if(productOpenProductDescriptionButtonActive) {
                            dirtyFlags |= 0x10000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                    }
                }
                if(productOpenProductDescriptionButtonActive) {
                    productOpenProductDescriptionButtonVISIBLEOpenProductDescriptionButtonGONE = android.view.View.VISIBLE;
                }
                else {
                    productOpenProductDescriptionButtonVISIBLEOpenProductDescriptionButtonGONE = android.view.View.GONE;
                }
            }
            // 0x482 is product, openProductDocumentButtonActive (0x80) or full invalidation.
            if((dirtyFlags & 0x482L) != 0) {
                if (product != null) {
                    // read product.openProductDocumentButtonActive
                    productOpenProductDocumentButtonActive = product.getOpenProductDocumentButtonActive();
                }
                if((dirtyFlags & 0x482L) != 0) {
                    if(productOpenProductDocumentButtonActive) {
                            dirtyFlags |= 0x4000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                    }
                }
                if(productOpenProductDocumentButtonActive) {
                    productOpenProductDocumentButtonVISIBLEOpenProductDocumentButtonGONE = android.view.View.VISIBLE;
                }
                else {
                    productOpenProductDocumentButtonVISIBLEOpenProductDocumentButtonGONE = android.view.View.GONE;
                }
            }
            // 0x422 is product, favoriteActive (0x20) or full invalidation. The value is not
            // turned into a visibility; it is passed on to the rich bar.
            if((dirtyFlags & 0x422L) != 0) {
                if (product != null) {
                    // read product.favoriteActive
                    productFavoriteActive = product.getFavoriteActive();
                }
            }
            // 0x602 is product, openPaymentMethodsButtonActive (0x200) or full invalidation.
            if((dirtyFlags & 0x602L) != 0) {
                if (product != null) {
                    // read product.openPaymentMethodsButtonActive
                    productOpenPaymentMethodsButtonActive = product.getOpenPaymentMethodsButtonActive();
                }
                if((dirtyFlags & 0x602L) != 0) {
                    if(productOpenPaymentMethodsButtonActive) {
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20000L;
                    }
                }
                if(productOpenPaymentMethodsButtonActive) {
                    productOpenPaymentMethodsButtonVISIBLEOpenPaymentMethodsButtonGONE = android.view.View.VISIBLE;
                }
                else {
                    productOpenPaymentMethodsButtonVISIBLEOpenPaymentMethodsButtonGONE = android.view.View.GONE;
                }
            }
        }
        // Fonts, text colour, end drawables and tag styles run only under the full-invalidation
        // bit, so setting or changing the product never repeats them.
        if ((dirtyFlags & 0x400L) != 0) {

            com.velvania.shopper.util.DataBindingAdatpers.setDynamicTextColor(this.productTitle, "main");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.productTitle, "bold");
            // Each button that opens another section gets the same right-arrow drawable at its
            // end, while descriptionText gets a grey chevron.
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.openCommentsButton, getDrawableFromResource(this.openCommentsButton, R.drawable.ic_arrow_right_24));
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.openCommentsButton, "semi_bold");
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.openProductDescriptionButton, getDrawableFromResource(this.openProductDescriptionButton, R.drawable.ic_arrow_right_24));
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.openProductDescriptionButton, "semi_bold");
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.openProductDocumentButton, getDrawableFromResource(this.openProductDocumentButton, R.drawable.ic_arrow_right_24));
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.openProductDocumentButton, "semi_bold");
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.descriptionText, getDrawableFromResource(this.descriptionText, R.drawable.ic_chevron_right_grey_24));
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.descriptionText, "bold");
            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableEnd(this.openPaymentMethodsButton, getDrawableFromResource(this.openPaymentMethodsButton, R.drawable.ic_arrow_right_24));
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.openPaymentMethodsButton, "semi_bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.productTitleText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.brandText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.supplierCodeText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setNewTag(this.newProductText, 0);
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.newProductText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.priceText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.stockStatusText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setS1Tag(this.firstTagText, 0);
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.firstTagText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setS2Tag(this.secondTagText, 0);
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.secondTagText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.variantTitleText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.childVariantTitleText, "bold");
            com.velvania.shopper.util.DataBindingAdatpers.setTypeFace(this.footerText, "bold");
        }
        // Each visibility is applied under the same mask that computed it, so a view is never set
        // from a default value left over from a skipped block.
        if ((dirtyFlags & 0x502L) != 0) {

            this.openCommentsButton.setVisibility(productOpenCommentsButtonVISIBLEOpenCommentsButtonGONE);
        }
        if ((dirtyFlags & 0x442L) != 0) {

            this.openProductDescriptionButton.setVisibility(productOpenProductDescriptionButtonVISIBLEOpenProductDescriptionButtonGONE);
        }
        if ((dirtyFlags & 0x482L) != 0) {

            this.openProductDocumentButton.setVisibility(productOpenProductDocumentButtonVISIBLEOpenProductDocumentButtonGONE);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            this.openPaymentMethodsButton.setVisibility(productOpenPaymentMethodsButtonVISIBLEOpenPaymentMethodsButtonGONE);
        }
        if ((dirtyFlags & 0x412L) != 0) {

            this.featuresContainer.setVisibility(productFeaturesContainerActiveVISIBLEFeaturesContainerGONE);
        }
        if ((dirtyFlags & 0x422L) != 0) {

            // The flag is handed to the rich bar binding, which applies it to its own views when
            // it is flushed below.
            this.productDetailRichBar.setFavoriteActive(productFavoriteActive);
        }
        // The includes are flushed last, so the rich bar sees a favoriteActive value set earlier
        // in this same pass.
        executeBindingsOn(this.priceBar);
        executeBindingsOn(this.priceBarWithCount);
        executeBindingsOn(this.productDetailRichBar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): priceBar
        flag 1 (0x2L): product
        flag 2 (0x4L): priceBarWithCount
        flag 3 (0x8L): productDetailRichBar
        flag 4 (0x10L): product.featuresContainerActive
        flag 5 (0x20L): product.favoriteActive
        flag 6 (0x40L): product.openProductDescriptionButtonActive
        flag 7 (0x80L): product.openProductDocumentButtonActive
        flag 8 (0x100L): product.openCommentsButtonActive
        flag 9 (0x200L): product.openPaymentMethodsButtonActive
        flag 10 (0x400L): invalidate all
        flag 11 (0x800L): product.featuresContainerActive ? VISIBLE : GONE
        flag 12 (0x1000L): product.featuresContainerActive ? VISIBLE : GONE
        flag 13 (0x2000L): product.openProductDocumentButtonActive ? VISIBLE : GONE
        flag 14 (0x4000L): product.openProductDocumentButtonActive ? VISIBLE : GONE
        flag 15 (0x8000L): product.openProductDescriptionButtonActive ? VISIBLE : GONE
        flag 16 (0x10000L): product.openProductDescriptionButtonActive ? VISIBLE : GONE
        flag 17 (0x20000L): product.openPaymentMethodsButtonActive ? VISIBLE : GONE
        flag 18 (0x40000L): product.openPaymentMethodsButtonActive ? VISIBLE : GONE
        flag 19 (0x80000L): product.openCommentsButtonActive ? VISIBLE : GONE
        flag 20 (0x100000L): product.openCommentsButtonActive ? VISIBLE : GONE
    flag mapping end*/
}
