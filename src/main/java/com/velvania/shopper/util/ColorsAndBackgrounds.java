/*
 * Holds the app's theme colors as static hex strings and turns them into Android color ints,
 * drawables and tint lists on request. Defaults come partly from literals and partly from color
 * resources read when the class loads. The string setters replace a value only when it is
 * non-blank and passes ExtensionKt.isColor; otherwise the current value stays. Every int getter
 * runs Color.parseColor on the current string at call time, and every drawable getter builds a new
 * object from those ints, so a setter affects only what is fetched after it runs. The alpha
 * setters parse text into floats with a fallback value and a lower limit, and all state is static
 * and shared through INSTANCE.
 */
package com.velvania.shopper.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.ContextCompat;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.VelvaniaApplication;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * DEFAULT RENKLER burada ayarlanıyor value>colors da tanımlanıyor
 * KULLANILACAK ANA RENK burada seçiliyor
 */
public final class ColorsAndBackgrounds {

    /**
     * The constructor is private, so this is the only instance, and its methods read and write
     * static fields, so every caller sees the same colors. It is created before the fields below
     * are initialized, which works because the empty constructor reads none of them.
     */
    public static final ColorsAndBackgrounds INSTANCE = new ColorsAndBackgrounds();

    /**
     * Static fields initialize in textual order, so this must stay above every field that copies
     * appMainColor. Loading the class needs VelvaniaApplication.getAppContext() to be usable already.
     * Integer.toHexString drops leading zeros: an opaque color like 0xFF2196F3 gives "#ff2196f3"
     * (#AARRGGBB), but an alpha below 0x10 gives fewer than 8 digits, which Color.parseColor
     * rejects.
     */
    @NotNull
    private static String appMainColor = "#"+Integer.toHexString(ContextCompat.getColor(VelvaniaApplication.getAppContext(),R.color.app_main_color));

    //LEFT MENU ACCORDION
    private static float leftMenuAccordionAlpha = 0.7f;
    /**
     * Literal defaults like this one are six-digit #RRGGBB strings, and Color.parseColor gives
     * those full alpha, so "#000000" becomes 0xFF000000, opaque black.
     */
    @NotNull
    private static String leftMenuAccordionBackgroundColor = "#000000";
    /**
     * This text color, the background color above and leftMenuAccordionAlpha each keep their
     * default until the matching setter accepts a new value.
     */
    @NotNull
    private static String leftMenuAccardionTextColor = "#ffffff";

    //FILTER
    private static float filterAlpha = 0.9f;

    //CART
    @NotNull
    private static String cartCampaignColor = appMainColor;
    /**
     * This and every other field initialized to appMainColor copies the string reference that
     * appMainColor holds when the class loads. A later setAppMainColor call reassigns only
     * appMainColor, so these keep the resource-based color until their own setters change them.
     */
    @NotNull
    private static String cartUseCouponColor = appMainColor;
    /**
     * Read only through getCartBuyButtonColor, which getCartBuyButtonBackground wraps in a rounded
     * rectangle.
     */
    @NotNull
    private static String cartBuyButtonColor = appMainColor;


    //DETAIL
    @NotNull
    private static String detailVariantSelectColor = appMainColor;
    /**
     * Read by getDetailAddtoCartColor and, through it, by getDetailAddToCartBackground.
     */
    @NotNull
    private static String detailAddtoCartColor = appMainColor;
    /**
     * Feeds both the filled active discount drawable and the outlined passive one, so one setter
     * call restyles both kinds built afterwards.
     */
    @NotNull
    private static String detailDiscountRateColor = appMainColor;


    //LIST
    @NotNull
    private static String listChangeDisplayColor = appMainColor;
    /**
     * Drives getListFilterColor and both filter drawables, the filled and the outlined one.
     */
    @NotNull
    private static String listFilterColor = appMainColor;
    /**
     * Read only through getListAddToCartColor; no drawable getter here uses it.
     */
    @NotNull
    private static String listAddToCartColor = appMainColor;

    //COMMON
    @NotNull
    private static String commonSoldOutColor = "#757575";
    /**
     * The stock, S1 and S2 tag colors start with the same green literal but are separate fields,
     * so each setter changes only one tag type.
     */
    @NotNull
    private static String commonStockTagColor = "#43A047";
    @NotNull
    private static String commonS1Color = "#43A047";
    @NotNull
    private static String commonS2Color = "#43A047";
    /**
     * Unlike detailDiscountRateColor this one feeds getCommonDiscountBackground, a filled
     * rectangle with no outlined variant.
     */
    @NotNull
    private static String commonDiscountRateColor = appMainColor;
    

    //SOCIAL MEDIA
    @NotNull
    private static String socialMediaBackgroundColor = "#ffffff";

    //COMMON BOLD RED
    @NotNull
    private static String commonNewTagAndBackgroundColor = "#E96F3C";
    /**
     * This is the string that getIndexBackgroundColor returns and setIndexBackgroundColor writes;
     * getIndexItemDecoration also fills with it.
     */
    @NotNull
    private static String indexBannerMarginColor = "#EEEEEE";
    /**
     * Starts at 0, so until setIndexBannerMargin runs, the item decoration drawable has an
     * intrinsic size of 0 by 0. The value goes straight to GradientDrawable.setSize, which takes
     * pixels.
     */
    private static int indexBannerMargin;

    //ACTIONBAR
    @NotNull
    private static String actionBarColor = "#"+Integer.toHexString(ContextCompat.getColor(VelvaniaApplication.getAppContext(), R.color.md_white_1000)); //default beyaz #FFFFFF

    //ACCOUNT MENU
    @NotNull
    private static String accountMenuBackgroundColor = "#000000";
    @NotNull
    private static String accountMenuTextColor = "#FFFFFF";
    /**
     * A separate field from accountMenuBackgroundColor above, with its own getter and setter.
     */
    @NotNull
    private static String accountMenuBackColor = "#F39B16";
    /**
     * Starts at 0.9, and setAccountMenuAlpha stores only values of at least 0.5, so this field is
     * never below 0.5 and never NaN.
     */
    private static float accountMenuAlpha = 0.9f;
    /**
     * The index title, list text and list background colors are fixed literals that do not follow
     * appMainColor.
     */
    @NotNull
    private static String indexTitleColor = "#757575";
    @NotNull
    private static String indexListTextColor = "#000000";
    @NotNull
    private static String indexListBackgroundColor = "#FFFFFF";

    /**
     * Takes appMainColor's value at load time, like the cart, detail and list fields.
     */
    @NotNull
    private static String indexBalloonTextColor = appMainColor;

    /**
     * Defaults to the main color, while actionBarColor comes from a separate color resource; each
     * has its own setter.
     */
    @NotNull
    private static String actionBarButtonColor = appMainColor;


    /**
     * Supplies the checked entry of getBottomBarItemIconTintList.
     */
    @NotNull
    private static String bottomBarButtonSelectedColor = appMainColor;
    /**
     * Read from a color resource at class load in the same way as appMainColor, and it supplies
     * the unchecked entry of the tint list.
     */
    @NotNull
    private static String bottomBarButtonUnselectedColor = "#"+Integer.toHexString(ContextCompat.getColor(VelvaniaApplication.getAppContext(), R.color.md_grey_600));
    /**
     * Also read from a color resource at class load and replaced only by
     * setBottomBarBackgroundColor.
     */
    @NotNull
    private static String bottomBarBackgroundColor = "#"+Integer.toHexString(ContextCompat.getColor(VelvaniaApplication.getAppContext(), R.color.md_white_1000));


    private ColorsAndBackgrounds() {
    }

    /*****************
     * GETTER METHODS
     * **************/

    public final float getAccountMenuAlpha() {
        // Returns the stored float as is, with no parsing; the alpha setter does all the checking.
        return accountMenuAlpha;
    }

    public final int getAccountMenuBackColor() {
        // Parsing runs on every call. A string that Color.parseColor cannot read throws
        // IllegalArgumentException here rather than in the setter.
        return Color.parseColor(accountMenuBackColor);
    }

    public final int getAccountMenuBackgroundColor() {
        return Color.parseColor(accountMenuBackgroundColor);
    }

    public final int getAccountMenuTextColor() {
        return Color.parseColor(accountMenuTextColor);
    }

    public final int getActionBarButtonColor() {
        return Color.parseColor(actionBarButtonColor);
    }

    public final int getActionBarColor() {
        // actionBarColor was built from a resource with Integer.toHexString, so it carries its own
        // alpha digits, and parseColor keeps them.
        return Color.parseColor(actionBarColor);
    }

    public final int getAppMainColor() {
        // Follows setAppMainColor, unlike the fields that copied appMainColor at load time.
        return Color.parseColor(appMainColor);
    }

    public final int getBottomBarBackgroundColor() {
        return Color.parseColor(bottomBarBackgroundColor);
    }

    public final int getBottomBarButtonSelectedColor() {
        return Color.parseColor(bottomBarButtonSelectedColor);
    }

    public final int getBottomBarButtonUnselectedColor() {
        return Color.parseColor(bottomBarButtonUnselectedColor);
    }

    /**
     * Builds a new two-entry tint list on each call from the current selected and unselected
     * bottom-bar colors.
     */
    @NotNull
    public final ColorStateList getBottomBarItemIconTintList() {

        // ColorStateList uses the first state set that matches, and a negated attribute means the
        // state must be absent. A checked item gets the first color and every other item gets the
        // second.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked },
                new int[] { -android.R.attr.state_checked}
        };
        
        // These colors must line up index for index with the states above; swapping either array
        // swaps the tints.
        int[] colors = new int[] {
                getBottomBarButtonSelectedColor(),
                getBottomBarButtonUnselectedColor()
        };

        return new ColorStateList(states, colors);
    }

    /**
     * Returns a new drawable on each call, so a caller can change it without affecting other
     * views.
     */
    @NotNull
    public final GradientDrawable getCartBuyButtonBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // The color is read when the drawable is built, so a later setCartBuyButtonColor does not
        // recolor drawables already handed out.
        gdDefault.setColor(getCartBuyButtonColor());
        // setCornerRadius takes pixels, so this 8 is not scaled by screen density; every rounded
        // shape in this class uses the same 8.
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    public final int getCartBuyButtonColor() {
        return Color.parseColor(cartBuyButtonColor);
    }

    @NotNull
    public final GradientDrawable getCartCampaignButtonBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // Same rounded-rectangle pattern as the buy button, filled with the campaign color.
        gdDefault.setColor(getCartCampaignColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    @NotNull
    public final ColorStateList getCartCampaignCheckboxBackground() {

        // Checked boxes use the campaign color, and unchecked ones use the fixed Color.GRAY, which
        // no setter changes.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_checked },
                new int[] { -android.R.attr.state_checked}
        };

        int[] colors = new int[] {
                getCartCampaignColor(),
                Color.GRAY
        };

        return new ColorStateList(states, colors);
    }

    public final int getCartCampaignColor() {
        return Color.parseColor(cartCampaignColor);
    }

    public final int getCartUseCouponColor() {
        return Color.parseColor(cartUseCouponColor);
    }

    @NotNull
    public final GradientDrawable getChangeDisplayBackground() {
        // Always filled with the change-display color; nothing here gives it a separate unselected
        // look.
        GradientDrawable gdSelected = new GradientDrawable();
        gdSelected.setColor(getListChangeDisplayColor());
        gdSelected.setCornerRadius(8f);
        gdSelected.setShape(GradientDrawable.RECTANGLE);

        return gdSelected;
    }

    @NotNull
    public final GradientDrawable getCommonDiscountBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // Filled with the common discount color; the detail screen's discount drawables use
        // detailDiscountRateColor instead.
        gdDefault.setColor(getCommonDiscountRateColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    public final int getCommonDiscountRateColor() {
        return Color.parseColor(commonDiscountRateColor);
    }

    @NotNull
    public final GradientDrawable getCommonInStockBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // Filled with the stock tag color, which shares its green default with the S1 and S2 tags.
        gdDefault.setColor(getCommonStockTagColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    public final int getCommonNewTagAndBackgroundColor() {
        return Color.parseColor(commonNewTagAndBackgroundColor);
    }

    /**
     * White fill with a 4-pixel border in the new-tag color, so the same color field serves as
     * this outline and as the plain int from getCommonNewTagAndBackgroundColor.
     */
    @NotNull
    public final GradientDrawable getCommonNewTagBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(Color.WHITE);
        // setStroke's width is in pixels, so the border is 4 pixels on every screen density.
        gdDefault.setStroke(4,getCommonNewTagAndBackgroundColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    @NotNull
    public final GradientDrawable getCommonS1TagBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // Same shape as the stock tag, but filled with the S1 color.
        gdDefault.setColor(getCommonS1TagColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    public final int getCommonS1TagColor() {
        return Color.parseColor(commonS1Color);
    }

    @NotNull
    public final GradientDrawable getCommonS2TagBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // Same shape again, filled with the S2 color.
        gdDefault.setColor(getCommonS2TagColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    public final int getCommonS2TagColor() {
        return Color.parseColor(commonS2Color);
    }

    public final int getCommonSoldOutColor() {
        return Color.parseColor(commonSoldOutColor);
    }

    @NotNull
    public final GradientDrawable getCommonStockOutBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // Filled with the sold-out color, whose default is a grey literal that does not follow
        // appMainColor.
        gdDefault.setColor(getCommonSoldOutColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    public final int getCommonStockTagColor() {
        return Color.parseColor(commonStockTagColor);
    }

    @NotNull
    public final GradientDrawable getDetailAddToCartBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // Fill comes from detailAddtoCartColor through its getter, read when this method runs.
        gdDefault.setColor(getDetailAddtoCartColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    public final int getDetailAddtoCartColor() {
        return Color.parseColor(detailAddtoCartColor);
    }

    /**
     * Filled variant; getDetailDiscountPassiveBackground below is the outlined variant of the same
     * color.
     */
    @NotNull
    public final GradientDrawable getDetailDiscountActiveBackground() {
        GradientDrawable gdSelected = new GradientDrawable();
        gdSelected.setColor(getDetailDiscountRateColor());
        gdSelected.setCornerRadius(8f);
        gdSelected.setShape(GradientDrawable.RECTANGLE);
        return gdSelected;
    }

    @NotNull
    public final GradientDrawable getDetailDiscountPassiveBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // White fill plus a 4-pixel stroke, so the passive look keeps the discount color only on
        // the border.
        gdDefault.setColor(Color.WHITE);
        gdDefault.setStroke(4,getDetailDiscountRateColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    public final int getDetailDiscountRateColor() {
        return Color.parseColor(detailDiscountRateColor);
    }

    /**
     * OVAL makes the drawable an ellipse that fills its bounds. GradientDrawable applies the
     * corner radius only to rectangles, so the 8 set here does not change the shape.
     */
    @NotNull
    public final GradientDrawable getDetailFeatureArrowBackground() {
        GradientDrawable gdSelected = new GradientDrawable();
        gdSelected.setColor(getDetailVariantSelectColor());
        gdSelected.setCornerRadius(8f);
        gdSelected.setShape(GradientDrawable.OVAL);

        return gdSelected;
    }

    @NotNull
    public final StateListDrawable getDetailImageVariantSelectedBackground() {
        // No fill color is set, so the selected look is only a 2-pixel border in the variant color
        // with a see-through inside.
        GradientDrawable gdSelected = new GradientDrawable();
        gdSelected.setCornerRadius(8f);
        gdSelected.setShape(GradientDrawable.RECTANGLE);
        gdSelected.setStroke(2,getDetailVariantSelectColor());

        StateListDrawable stateListDrawable = new StateListDrawable();
        // When the view's state changes, the outgoing drawable fades out over 400 ms instead of
        // disappearing at once.
        stateListDrawable.setExitFadeDuration(400);
        int[] states1 = new int[] {android.R.attr.state_selected};
        // An empty state array matches every state, so it has to be added after the selected
        // entry. StateListDrawable picks the first match, so adding it first would hide the
        // border.
        int[] states2 = new int[] {};
        stateListDrawable.addState(states1, gdSelected);
        // Unselected items show nothing, through a transparent ColorDrawable.
        stateListDrawable.addState(states2, new ColorDrawable(Color.TRANSPARENT));

        return stateListDrawable;
    }

    public final int getDetailVariantSelectColor() {
        return Color.parseColor(detailVariantSelectColor);
    }

    @NotNull
    public final StateListDrawable getDetailVariantSelectedBackground() {
        // Same structure as getDetailImageVariantSelectedBackground, but the selected entry is
        // filled with the variant color instead of outlined.
        GradientDrawable gdSelected = new GradientDrawable();
        gdSelected.setCornerRadius(8f);
        gdSelected.setShape(GradientDrawable.RECTANGLE);
        gdSelected.setColor(getDetailVariantSelectColor());

        StateListDrawable stateListDrawable = new StateListDrawable();
        // Same 400 ms fade-out when selection is removed.
        stateListDrawable.setExitFadeDuration(400);
        int[] states1 = new int[] {android.R.attr.state_selected};
        // The catch-all empty state goes in after the selected entry for the same first-match
        // reason.
        int[] states2 = new int[] {};
        stateListDrawable.addState(states1, gdSelected);
        stateListDrawable.addState(states2, new ColorDrawable(Color.TRANSPARENT));

        return stateListDrawable;
    }

    public final float getFilterAlpha() {
        // Never below 0.7 and never NaN, because setFilterAlpha stores only values that pass its
        // comparison with 0.7 and the default is 0.9.
        return filterAlpha;
    }

    @NotNull
    public final GradientDrawable getFilterBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // Only the filter color is applied here; filterAlpha is not used by this drawable.
        gdDefault.setColor(getListFilterColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    @NotNull
    public final GradientDrawable getFilterOutlineBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        // Outlined counterpart of getFilterBackground: white fill with a 4-pixel border in the
        // filter color.
        gdDefault.setColor(Color.WHITE);
        gdDefault.setStroke(4,getListFilterColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    /**
     * Index fragmentındaki reylerin view larının
     * arka plan rengini döndürür
     * */
    public final int getIndexBackgroundColor() {
        // Reads indexBannerMarginColor, the same string getIndexItemDecoration fills with.
        return Color.parseColor(indexBannerMarginColor);
    }

    public final int getIndexBalloonTextColor() {
        return Color.parseColor(indexBalloonTextColor);
    }

    @NotNull
    public final GradientDrawable getIndexItemDecoration(){
        GradientDrawable gdItemDecoration = new GradientDrawable();
        // Parses the string directly instead of calling getIndexBackgroundColor; the resulting int
        // is the same.
        gdItemDecoration.setColor(Color.parseColor(indexBannerMarginColor));
        // setSize sets the intrinsic width and height that a caller measuring the drawable sees,
        // and the one margin value is used for both. With the margin still 0, both are 0.
        gdItemDecoration.setSize(indexBannerMargin,indexBannerMargin);
        gdItemDecoration.setShape(GradientDrawable.RECTANGLE);

        return gdItemDecoration;
    }
    /**
     * Index fragmentındaki reylerin arka plan rengini döndürür
     * */
    public final int getIndexListBackgroundColor() {
        return Color.parseColor(indexListBackgroundColor);
    }

    /**
     * Index fragmentındaki listelerin yazı rengini döndürür
     * **/
    public final int getIndexListTextColor() {
        return Color.parseColor(indexListTextColor);
    }

    /**
     * Index fragmentındaki reylerin başlıklarının yazı rengini döndürür
     * */
    public final int getIndexTitleColor() {
        return Color.parseColor(indexTitleColor);
    }

    public final int getLeftMenuAccardionTextColor() {
        // Parsed from the text color that setLeftMenuAccardionTextColor writes; its default is a
        // white literal.
        return Color.parseColor(leftMenuAccardionTextColor);
    }

    public final float getLeftMenuAccordionAlpha() {
        // Starts at 0.7, and its setter stores only values of at least 0.7, so it never drops
        // below that.
        return leftMenuAccordionAlpha;
    }

    public final int getLeftMenuAccordionBackgroundColor() {
        // Parsed on each call from a black literal default, unless a setter has replaced it.
        return Color.parseColor(leftMenuAccordionBackgroundColor);
    }

    public final int getListAddToCartColor() {
        return Color.parseColor(listAddToCartColor);
    }

    public final int getListChangeDisplayColor() {
        return Color.parseColor(listChangeDisplayColor);
    }

    public final int getListFilterColor() {
        return Color.parseColor(listFilterColor);
    }

    @NotNull
    public final GradientDrawable getMainColorButtonBackground() {
        // Reads appMainColor at call time, so it follows setAppMainColor even when the section
        // colors that copied it at load do not.
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(getAppMainColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    @NotNull
    public final GradientDrawable getMainColorOutlineBackground() {
        GradientDrawable gdDefault = new GradientDrawable();
        gdDefault.setColor(Color.WHITE);
        // Outlined twin of getMainColorButtonBackground: white fill with a 4-pixel main-color
        // border.
        gdDefault.setStroke(4,getAppMainColor());
        gdDefault.setCornerRadius(8f);
        gdDefault.setShape(GradientDrawable.RECTANGLE);
        return gdDefault;
    }

    public final int getSocialMediaBackgroundColor() {
        return Color.parseColor(socialMediaBackgroundColor);
    }

    /*****************
     * SETTER METHODS
     * ***************/

    public final void setAccountMenuAlpha(@NotNull String accountMenuAlpha) {
        // Kotlin's null check, so a null argument throws before any parsing.
        Intrinsics.checkParameterIsNotNull(accountMenuAlpha, "accountMenuAlpha");
        float alpha;
        // An empty string falls back to 0.9, the field's default, without being parsed. A
        // whitespace-only string skips this branch and reaches parseFloat.
        if(accountMenuAlpha.length() == 0){
            alpha = 0.9f;
        }else{
            try{
            // Float.parseFloat trims surrounding whitespace, so " 0.8 " gives 0.8. Text it cannot
            // read, including whitespace only, throws NumberFormatException.
            alpha = Float.parseFloat(accountMenuAlpha);
            }
            catch(Exception e){
                // Any exception is caught, so bad input stores 0.9. For example, after the alpha
                // is set to 0.6, passing "abc" resets it to 0.9.
                alpha = 0.9f;
            }
        }
        // The only limit is the lower one of 0.5. "0.4" leaves the field unchanged, "0.5" and "2"
        // are stored, and "NaN" fails the comparison and is ignored.
        if(alpha >= 0.5f){
            ColorsAndBackgrounds.accountMenuAlpha = alpha;
        }
    }

    public final void setAccountMenuBackColor(@NotNull String accountMenuBackColor) {
        Intrinsics.checkParameterIsNotNull(accountMenuBackColor, "accountMenuBackColor");
        // StringsKt.isBlank is true for empty or whitespace-only text, which is turned away before
        // ExtensionKt.isColor sees it. A value that is turned away leaves the previous color in
        // place and raises no error.
        if(!StringsKt.isBlank(accountMenuBackColor) && ExtensionKt.isColor(accountMenuBackColor)){
            // The parameter shadows the static field, so the class-name prefix is required;
            // without it the assignment would change only the parameter.
            ColorsAndBackgrounds.accountMenuBackColor = accountMenuBackColor;
        }
    }

    public final void setAccountMenuBackgroundColor(@NotNull String accountMenuBackgroundColor) {
        Intrinsics.checkParameterIsNotNull(accountMenuBackgroundColor, "accountMenuBackgroundColor");
        // Same accept-or-keep rule as the account menu back color.
        if(!StringsKt.isBlank(accountMenuBackgroundColor) && ExtensionKt.isColor(accountMenuBackgroundColor)){
            ColorsAndBackgrounds.accountMenuBackgroundColor = accountMenuBackgroundColor;
        }
    }

    public final void setAccountMenuTextColor(@NotNull String accountMenuTextColor) {
        Intrinsics.checkParameterIsNotNull(accountMenuTextColor, "accountMenuTextColor");
        // Same rule; the account menu text color default is white unless a setter replaces it.
        if(!StringsKt.isBlank(accountMenuTextColor) && ExtensionKt.isColor(accountMenuTextColor)){
            ColorsAndBackgrounds.accountMenuTextColor = accountMenuTextColor;
        }
    }

    public final void setActionBarButtonColor(@NotNull String actionBarButtonColor) {
        Intrinsics.checkParameterIsNotNull(actionBarButtonColor, "actionBarButtonColor");
        if(!StringsKt.isBlank(actionBarButtonColor) && ExtensionKt.isColor(actionBarButtonColor)){
            // Affects only getActionBarButtonColor calls made afterwards.
            ColorsAndBackgrounds.actionBarButtonColor = actionBarButtonColor;
        }
    }

    public final void setActionBarColor(@NotNull String actionBarColor) {
        Intrinsics.checkParameterIsNotNull(actionBarColor, "actionBarColor");
        if(!StringsKt.isBlank(actionBarColor) && ExtensionKt.isColor(actionBarColor)){
            // Replaces the resource-based default read at class load.
            ColorsAndBackgrounds.actionBarColor = actionBarColor;
        }
    }

    public final void setAppMainColor(@NotNull String appMainColor) {
        Intrinsics.checkParameterIsNotNull(appMainColor, "appMainColor");
        if(!StringsKt.isBlank(appMainColor) && ExtensionKt.isColor(appMainColor)){
            // Only appMainColor changes. The cart, detail, list, discount, balloon, action bar
            // button and bottom-bar selected colors copied it at load and keep their old value
            // until their own setters run.
            ColorsAndBackgrounds.appMainColor = appMainColor;
        }
    }

    public final void setBottomBarBackgroundColor(@NotNull String color) {
        Intrinsics.checkParameterIsNotNull(color, "color");
        if(!StringsKt.isBlank(color) && ExtensionKt.isColor(color)){
            // The parameter is named color, so the field name needs no class prefix here.
            bottomBarBackgroundColor = color;
        }
    }

    public final void setBottomBarButtonSelectedColor(@NotNull String color) {
        Intrinsics.checkParameterIsNotNull(color, "color");
        if(!StringsKt.isBlank(color) && ExtensionKt.isColor(color)){
            // Takes effect in the next getBottomBarItemIconTintList call; tint lists already built
            // keep their colors.
            bottomBarButtonSelectedColor = color;
        }
    }

    public final void setBottomBarButtonUnselectedColor(@NotNull String color) {
        Intrinsics.checkParameterIsNotNull(color, "color");
        if(!StringsKt.isBlank(color) && ExtensionKt.isColor(color)){
            // Changes the unchecked entry of tint lists built after this call.
            bottomBarButtonUnselectedColor = color;
        }
    }

    public final void setCartBuyButtonColor(@NotNull String cartBuyButtonColor) {
        Intrinsics.checkParameterIsNotNull(cartBuyButtonColor, "cartBuyButtonColor");
        if(!StringsKt.isBlank(cartBuyButtonColor) && ExtensionKt.isColor(cartBuyButtonColor)){
            // Affects getCartBuyButtonColor and buy button drawables built after this call.
            ColorsAndBackgrounds.cartBuyButtonColor = cartBuyButtonColor;
        }
    }

    public final void setCartCampaignColor(@NotNull String cartCampaignColor) {
        Intrinsics.checkParameterIsNotNull(cartCampaignColor, "cartCampaignColor");
        if(!StringsKt.isBlank(cartCampaignColor) && ExtensionKt.isColor(cartCampaignColor)){
            // Changes both the campaign button background and the checked checkbox tint for
            // objects built after this call.
            ColorsAndBackgrounds.cartCampaignColor = cartCampaignColor;
        }
    }

    public final void setCartUseCouponColor(@NotNull String cartUseCouponColor) {
        Intrinsics.checkParameterIsNotNull(cartUseCouponColor, "cartUseCouponColor");
        if(!StringsKt.isBlank(cartUseCouponColor) && ExtensionKt.isColor(cartUseCouponColor)){
            // Read only through getCartUseCouponColor; no drawable getter here uses it.
            ColorsAndBackgrounds.cartUseCouponColor = cartUseCouponColor;
        }
    }

    public final void setCommonDiscountRateColor(@NotNull String commonDiscountRateColor) {
        Intrinsics.checkParameterIsNotNull(commonDiscountRateColor, "commonDiscountRateColor");
        if(!StringsKt.isBlank(commonDiscountRateColor) && ExtensionKt.isColor(commonDiscountRateColor)){
            // Affects getCommonDiscountRateColor and getCommonDiscountBackground, not the detail
            // discount drawables.
            ColorsAndBackgrounds.commonDiscountRateColor = commonDiscountRateColor;
        }
    }

    public final void setCommonNewTagAndBackgroundColor(@NotNull String commonNewTagAndBackgroundColor) {
        Intrinsics.checkParameterIsNotNull(commonNewTagAndBackgroundColor, "commonNewTagAndBackgroundColor");
        if(!StringsKt.isBlank(commonNewTagAndBackgroundColor) && ExtensionKt.isColor(commonNewTagAndBackgroundColor)){
            // Changes both the new-tag border and the value from
            // getCommonNewTagAndBackgroundColor.
            ColorsAndBackgrounds.commonNewTagAndBackgroundColor = commonNewTagAndBackgroundColor;
        }
    }

    public final void setCommonS1TagColor(@NotNull String commonS1Color) {
        Intrinsics.checkParameterIsNotNull(commonS1Color, "commonS1Color");
        if(!StringsKt.isBlank(commonS1Color) && ExtensionKt.isColor(commonS1Color)){
            // Only the S1 tag changes; the stock and S2 tags keep their own values.
            ColorsAndBackgrounds.commonS1Color = commonS1Color;
        }
    }

    public final void setCommonS2TagColor(@NotNull String commonS2Color) {
        Intrinsics.checkParameterIsNotNull(commonS2Color, "commonS2Color");
        if(!StringsKt.isBlank(commonS2Color) && ExtensionKt.isColor(commonS2Color)){
            // Only the S2 tag changes.
            ColorsAndBackgrounds.commonS2Color = commonS2Color;
        }
    }

    public final void setCommonSoldOutColor(@NotNull String commonSoldOutColor) {
        Intrinsics.checkParameterIsNotNull(commonSoldOutColor, "commonSoldOutColor");
        if(!StringsKt.isBlank(commonSoldOutColor) && ExtensionKt.isColor(commonSoldOutColor)){
            // Read by getCommonSoldOutColor and the stock-out drawable.
            ColorsAndBackgrounds.commonSoldOutColor = commonSoldOutColor;
        }
    }

    public final void setCommonStockTagColor(@NotNull String commonStockTagColor) {
        Intrinsics.checkParameterIsNotNull(commonStockTagColor, "commonStockTagColor");
        if(!StringsKt.isBlank(commonStockTagColor) && ExtensionKt.isColor(commonStockTagColor)){
            // Read by getCommonStockTagColor and the in-stock drawable.
            ColorsAndBackgrounds.commonStockTagColor = commonStockTagColor;
        }
    }

    public final void setDetailAddtoCartColor(@NotNull String detailAddtoCartColor) {
        Intrinsics.checkParameterIsNotNull(detailAddtoCartColor, "detailAddtoCartColor");
        if(!StringsKt.isBlank(detailAddtoCartColor) && ExtensionKt.isColor(detailAddtoCartColor)){
            // Affects getDetailAddToCartBackground calls made afterwards.
            ColorsAndBackgrounds.detailAddtoCartColor = detailAddtoCartColor;
        }
    }

    public final void setDetailDiscountRateColor(@NotNull String detailDiscountRateColor) {
        Intrinsics.checkParameterIsNotNull(detailDiscountRateColor, "detailDiscountRateColor");
        if(!StringsKt.isBlank(detailDiscountRateColor) && ExtensionKt.isColor(detailDiscountRateColor)){
            // Affects both the active and the passive discount drawables built later.
            ColorsAndBackgrounds.detailDiscountRateColor = detailDiscountRateColor;
        }
    }

    public final void setDetailVariantSelectColor(@NotNull String detailVariantSelectColor) {
        Intrinsics.checkParameterIsNotNull(detailVariantSelectColor, "detailVariantSelectColor");
        if(!StringsKt.isBlank(detailVariantSelectColor) && ExtensionKt.isColor(detailVariantSelectColor)){
            // Changes the fill of the selected variant background, the border of the selected
            // image variant, and the feature arrow oval.
            ColorsAndBackgrounds.detailVariantSelectColor = detailVariantSelectColor;
        }
    }

    public final void setFilterAlpha(@NotNull String filterAlpha) {
        Intrinsics.checkParameterIsNotNull(filterAlpha, "filterAlpha");
        float alpha;
        // Empty and unparseable input both fall back to 0.7f, which the comparison below
        // accepts and stores.
        if(filterAlpha.length() == 0){
            alpha = 0.7f;
        }else {
            try {
                alpha = Float.parseFloat(filterAlpha);
            } catch (Exception e) {
                alpha = 0.7f;
            }
        }
        // This compares float to float, so the fallback above and an input of "0.7" both pass.
        // Values parsed at or above 0.7 are stored, with no upper bound, so
        // "1.5" is kept as 1.5. "NaN" parses but fails the comparison and is ignored.
        if(alpha >= 0.7f){
            ColorsAndBackgrounds.filterAlpha = alpha;
        }
    }

    public final void setIndexBackgroundColor(@NotNull String indexBannerMarginColor) {
        Intrinsics.checkParameterIsNotNull(indexBannerMarginColor, "indexBannerMarginColor");
        if(!StringsKt.isBlank(indexBannerMarginColor) && ExtensionKt.isColor(indexBannerMarginColor)){
            // Writes indexBannerMarginColor, so it changes both getIndexBackgroundColor and the
            // item decoration fill.
            ColorsAndBackgrounds.indexBannerMarginColor = indexBannerMarginColor;
        }
    }

    public final void setIndexBalloonTextColor(@NotNull String indexBalloonTextColor) {
        Intrinsics.checkParameterIsNotNull(indexBalloonTextColor, "indexBalloonTextColor");
        if(!StringsKt.isBlank(indexBalloonTextColor) && ExtensionKt.isColor(indexBalloonTextColor)){
            ColorsAndBackgrounds.indexBalloonTextColor = indexBalloonTextColor;
        }
    }

    public final void setIndexBannerMargin(int margin){
        // Stored with no range check and read only by getIndexItemDecoration, which uses it for
        // both width and height.
        indexBannerMargin = margin;
    }

    public final void setIndexListBackgroundColor(@NotNull String indexListBackgroundColor) {
        Intrinsics.checkParameterIsNotNull(indexListBackgroundColor, "indexListBackgroundColor");
        if(!StringsKt.isBlank(indexListBackgroundColor) && ExtensionKt.isColor(indexListBackgroundColor)){
            // Read only through getIndexListBackgroundColor.
            ColorsAndBackgrounds.indexListBackgroundColor = indexListBackgroundColor;
        }
    }

    public final void setIndexListTextColor(@NotNull String indexListTextColor) {
        Intrinsics.checkParameterIsNotNull(indexListTextColor, "indexListTextColor");
        if(!StringsKt.isBlank(indexListTextColor) && ExtensionKt.isColor(indexListTextColor)){
            // Read only through getIndexListTextColor.
            ColorsAndBackgrounds.indexListTextColor = indexListTextColor;
        }
    }

    public final void setIndexTitleColor(@NotNull String indexTitleColor) {
        Intrinsics.checkParameterIsNotNull(indexTitleColor, "indexTitleColor");
        if(!StringsKt.isBlank(indexTitleColor) && ExtensionKt.isColor(indexTitleColor)){
            // Read only through getIndexTitleColor.
            ColorsAndBackgrounds.indexTitleColor = indexTitleColor;
        }
    }

    public final void setLeftMenuAccardionTextColor(@NotNull String leftMenuAccardionTextColor) {
        Intrinsics.checkParameterIsNotNull(leftMenuAccardionTextColor, "leftMenuAccardionTextColor");
        if(!StringsKt.isBlank(leftMenuAccardionTextColor) && ExtensionKt.isColor(leftMenuAccardionTextColor)){
            // Read only through getLeftMenuAccardionTextColor.
            ColorsAndBackgrounds.leftMenuAccardionTextColor = leftMenuAccardionTextColor;
        }
    }

    public final void setLeftMenuAccordionAlpha(@NotNull String leftMenuAccordionAlpha) {
        Intrinsics.checkParameterIsNotNull(leftMenuAccordionAlpha, "leftMenuAccordionAlpha");
        float alpha;
        // Empty input falls back to 0.7 here, whereas setAccountMenuAlpha falls back to 0.9.
        if(leftMenuAccordionAlpha.length() == 0){
            alpha = 0.7f;
        }else {
            try{
            alpha = Float.parseFloat(leftMenuAccordionAlpha);
            }catch (Exception e){
                alpha = 0.7f;
            }
        }
        // Same float-to-float comparison as in setFilterAlpha: empty input, bad input and "0.7"
        // store 0.7 in leftMenuAccordionAlpha. Values at or above 0.7 are stored with no upper
        // bound, and "NaN" is ignored.
        if(alpha >= 0.7f){
            ColorsAndBackgrounds.leftMenuAccordionAlpha = alpha;
        }
    }

    public final void setLeftMenuAccordionBackgroundColor(@NotNull String leftMenuAccordionBackgroundColor) {
        Intrinsics.checkParameterIsNotNull(leftMenuAccordionBackgroundColor, "leftMenuAccordionBackgroundColor");
        if(!StringsKt.isBlank(leftMenuAccordionBackgroundColor) && ExtensionKt.isColor(leftMenuAccordionBackgroundColor)){
            // Read only through getLeftMenuAccordionBackgroundColor.
            ColorsAndBackgrounds.leftMenuAccordionBackgroundColor = leftMenuAccordionBackgroundColor;
        }
    }

    public final void setListAddToCartColor(@NotNull String listAddToCartColor) {
        Intrinsics.checkParameterIsNotNull(listAddToCartColor, "listAddToCartColor");
        if(!StringsKt.isBlank(listAddToCartColor) && ExtensionKt.isColor(listAddToCartColor)){
            // Read only through getListAddToCartColor.
            ColorsAndBackgrounds.listAddToCartColor = listAddToCartColor;
        }
    }

    public final void setListChangeDisplayColor(@NotNull String listChangeDisplayColor) {
        Intrinsics.checkParameterIsNotNull(listChangeDisplayColor, "listChangeDisplayColor");
        if(!StringsKt.isBlank(listChangeDisplayColor) && ExtensionKt.isColor(listChangeDisplayColor)){
            // Affects getChangeDisplayBackground calls made afterwards.
            ColorsAndBackgrounds.listChangeDisplayColor = listChangeDisplayColor;
        }
    }

    public final void setListFilterColor(@NotNull String listFilterColor) {
        Intrinsics.checkParameterIsNotNull(listFilterColor, "listFilterColor");
        if(!StringsKt.isBlank(listFilterColor) && ExtensionKt.isColor(listFilterColor)){
            // Changes both the filled and the outlined filter drawables built later.
            ColorsAndBackgrounds.listFilterColor = listFilterColor;
        }
    }

    public final void setSocialMediaBackgroundColor(@NotNull String socialMediaBackgroundColor) {
        Intrinsics.checkParameterIsNotNull(socialMediaBackgroundColor, "socialMediaBackgroundColor");
        if(!StringsKt.isBlank(socialMediaBackgroundColor) && ExtensionKt.isColor(socialMediaBackgroundColor)){
            // Read only through getSocialMediaBackgroundColor; its default is a white literal.
            ColorsAndBackgrounds.socialMediaBackgroundColor = socialMediaBackgroundColor;
        }
    }


}
