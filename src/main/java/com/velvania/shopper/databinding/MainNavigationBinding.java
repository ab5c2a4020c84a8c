/*
 * Binds the main navigation screen to the two LiveData<Boolean> states of a ProgressViewModel.
 * While loadingState is true the content layout is hidden, and while emptyState is true the
 * empty-state layout is shown. setViewModel stores the model and sets bit 0x4. executeBindings
 * then fetches each LiveData, registers it in observable slot 0 or 1, unboxes its current value
 * and applies the matching visibility. When a registered LiveData changes, onFieldChange sets bit
 * 0x1 or 0x2, so the next pass refreshes only that layout; the loading animation is set only on an
 * invalidateAll pass (bit 0x8).
 */
package com.velvania.shopper.databinding;

import com.velvania.shopper.BR;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.ProgressViewModel;
import com.velvania.shopper.util.DataBindingAdatpers;

public class MainNavigationBinding extends MainNavigationBindingBase {




    private static final ViewDataBinding.IncludedLayouts includes = null;


    /**
     * Slots 4 to 7 are id-only views. Slots 1 to 3 are the two tagged layouts and the loading
     * image, found by binding tag.
     */
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.fragment_in_main, 4);
        viewsWithIds.put(R.id.bottom_navigation_view, 5);
        viewsWithIds.put(R.id.fragment, 6);
        viewsWithIds.put(R.id.license_txt, 7);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootView;

    public MainNavigationBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includes, viewsWithIds));
    }

    private MainNavigationBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Local field count 2 provides the two observable slots used for the loading and empty
        // LiveData.
        super(bindingComponent, root, 2
                , (com.google.android.material.bottomnavigation.BottomNavigationView) bindings[5]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.TextView) bindings[7]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.ImageView) bindings[3]
        );
        this.contentLayout.setTag(null);
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        this.emptyStateLayout.setTag(null);
        this.loadingImage.setTag(null);
        setRootTag(root);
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
            // 0x8 is part of both visibility masks, 0xd and 0xe, and of the animation check, so a
            // full pass refreshes everything.
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 holds loadingState and slot 1 holds emptyState, matching the
        // updateLiveDataRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelLoadingState((LiveData<Boolean>) object, fieldId);
            case 1:
                return onChangeViewModelEmptyState((LiveData<Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelLoadingState(LiveData<Boolean> ViewModelLoadingState, int fieldId) {
        // Only fieldId 0 marks the loading state dirty; any other id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelEmptyState(LiveData<Boolean> ViewModelEmptyState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable ProgressViewModel ViewModel) {
        // The model itself is not observed, only its LiveData are. They are registered during
        // executeBindings, which bit 0x4 reaches through both masks 0xd and 0xe.
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        boolean viewModelEmptyStateBoolGetValue = false;
        int viewModelLoadingStateBoolGetValueViewGONEViewVISIBLE = 0;
        boolean viewModelLoadingStateBoolGetValue = false;
        Boolean viewModelLoadingStateGetValue = null;
        Boolean viewModelEmptyStateGetValue = null;
        LiveData<Boolean> viewModelEmptyState = null;
        LiveData<Boolean> viewModelLoadingState = null;
        int viewModelEmptyStateViewVISIBLEViewGONE = 0;
        ProgressViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is the loading bit 0x1, the view-model bit 0x4 and invalidateAll 0x8. The
            // empty-state bit 0x2 is excluded, so an empty-state change does not reread loading.
            if ((dirtyFlags & 0xdL) != 0) {

                if (viewModel != null) {
                    // read viewModel.loadingState()
                    viewModelLoadingState = viewModel.loadingState();
                }
                // Registering on each pass moves observation to whatever LiveData the current
                // model returns. Passing null when there is no model drops the previous
                // registration.
                updateLiveDataRegistration(0, viewModelLoadingState);


                if (viewModelLoadingState != null) {
                    // read viewModel.loadingState().getValue()
                    viewModelLoadingStateGetValue = viewModelLoadingState.getValue();
                }


                // read ViewModel.loadingState().getValue()
                viewModelLoadingStateBoolGetValue = ViewDataBinding.safeUnbox(viewModelLoadingStateGetValue);
                if((dirtyFlags & 0xdL) != 0) {
                    if(viewModelLoadingStateBoolGetValue) {
                            // Bits 0x80 and 0x40 record the chosen branch only in the local flag
                            // copy; they are never written back to the field.
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                // read ViewModel.loadingState().getValue() ? View.GONE : View.VISIBLE
                viewModelLoadingStateBoolGetValueViewGONEViewVISIBLE = ((viewModelLoadingStateBoolGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.emptyState()
                    viewModelEmptyState = viewModel.emptyState();
                }
                // Slot 1 must match the case 1 branch in onFieldChange, which routes empty-state
                // changes to bit 0x2.
                updateLiveDataRegistration(1, viewModelEmptyState);


                if (viewModelEmptyState != null) {
                    // read viewModel.emptyState().getValue()
                    viewModelEmptyStateGetValue = viewModelEmptyState.getValue();
                }


                // read ViewModel.emptyState().getValue()
                viewModelEmptyStateBoolGetValue = ViewDataBinding.safeUnbox(viewModelEmptyStateGetValue);
                if((dirtyFlags & 0xeL) != 0) {
                    if(viewModelEmptyStateBoolGetValue) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                // read ViewModel.emptyState().getValue() ? View.VISIBLE : View.GONE
                viewModelEmptyStateViewVISIBLEViewGONE = ((viewModelEmptyStateBoolGetValue) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.contentLayout.setVisibility(viewModelLoadingStateBoolGetValueViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.emptyStateLayout.setVisibility(viewModelEmptyStateViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x8L) != 0) {

            // The animation name is constant, so it is set only when invalidateAll's bit 0x8 is
            // present.
            DataBindingAdatpers.setAnimation(this.loadingImage, "loading");
        }
    }
    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;

    /* flag mapping
        flag 0 (0x1L): viewModel.loadingState()
        flag 1 (0x2L): viewModel.emptyState()
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): invalidateAll
        flag 4 (0x10L): viewModel.emptyState().getValue() ? View.VISIBLE : View.GONE
        flag 5 (0x20L): viewModel.emptyState().getValue() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.loadingState().getValue() ? View.GONE : View.VISIBLE
        flag 7 (0x80L): viewModel.loadingState().getValue() ? View.GONE : View.VISIBLE
    flag mapping end*/
}
