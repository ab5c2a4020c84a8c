/*
 * Inflates layouts through DataBindingUtil under Robolectric and checks three things: each layout
 * yields the expected generated binding class, its view fields and included-layout bindings are
 * filled, and setting variables pushes their values into the views. Every layout goes through the
 * private inflate helper. It inflates from the application context with no parent and without
 * attaching. Because its result is generic, each test can assign it straight to the binding type
 * it expects.
 */
package com.velvania.shopper.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.base.BaseModel;
import com.velvania.shopper.model.data.ProductDetailFilterItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Layouts inflated through DataBindingUtil get the binding classes of DataBinderMapperImpl. */
@RunWith(RobolectricTestRunner.class)
public class DataBindingTest {

    private <T extends ViewDataBinding> T inflate(int layout) {
        // T is inferred from the caller's variable, so a layout that maps to another binding class
        // fails with a ClassCastException at that assignment.
        return DataBindingUtil.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()), layout, null, false);
    }

    @Test
    public void inflatingAMappedLayoutGivesItsBindingWithItsViews() {
        // Declared as the base type so that the instanceof check can prove the mapper picked the
        // concrete BackListBinding subclass.
        BackListBindingBase list = inflate(R.layout.fragment_filter_detail);
        assertTrue(list instanceof BackListBinding);
        assertNotNull(list.recyclerView);
        assertNotNull(list.applyButton);
        // the two cases the mapper used to build wrongly
        assertTrue(inflate(R.layout.price_bar_with_count) instanceof PriceBarWithCountBindingImpl);
        assertTrue(inflate(R.layout.fragment_select_delivery_time) instanceof TabsBinding);
        // included layouts are bound as well
        ProductDetailBinding detail = inflate(R.layout.activity_product_detail);
        // Included layouts appear as nested binding fields, so their own views are reached through
        // them.
        assertTrue(detail.priceBar instanceof PriceBarBinding2);
        assertNotNull(detail.productDetailRichBar.favoriteButton);
    }

    @Test
    public void bindingAVariableShowsItOnTheView() {
        ItemProductDetailFilterBinding row = inflate(R.layout.item_product_detail_filter);
        ProductDetailFilterItem item = new ProductDetailFilterItem();
        item.setName("Renk");
        item.setSelected("Mavi");
        row.setItem(item);
        // Bindings are applied on a later frame; executePendingBindings applies them now so the
        // texts can be read synchronously.
        row.executePendingBindings();
        assertEquals("Renk", row.nameText.getText().toString());
        assertEquals("Mavi", row.valueText.getText().toString());

        // LiveData of a view model reaches the view under a lifecycle owner
        FragmentBaseBinding page = inflate(R.layout.fragment_base);
        BaseModel model = new BaseModel();
        // LiveData expressions only observe under a lifecycle owner; setup() drives the activity
        // to resumed so the observer is active.
        page.setLifecycleOwner(Robolectric.buildActivity(AppCompatActivity.class).setup().get());
        page.setBaseModel(model);
        page.executePendingBindings();
        assertEquals(View.GONE, page.loadingLayout.getVisibility());
        model.getSpinner().setValue(true);
        // A LiveData change only marks the binding dirty, so it is flushed again before the
        // visibility is read.
        page.executePendingBindings();
        assertEquals(View.VISIBLE, page.loadingLayout.getVisibility());
    }
}
