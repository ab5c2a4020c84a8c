/*
 * Base for the action bar screen binding: it keeps the toolbar, its back button, title and
 * right-hand text, the frame that receives a screen's content, and the progress overlay. A
 * subclass looks these views up and passes them to the constructor in that order, and the final
 * fields then stay fixed for the life of the binding. There are no variables, so setVariable
 * returns false for every id.
 */
package com.velvania.shopper.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Views of activity_simple_action_bar_layout: the toolbar with its back button, title and right text, the content frame and the progress overlay.
 */
public abstract class ActivityBinding extends ViewDataBinding {
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  @NonNull
  public final com.google.android.material.button.MaterialButton backButton;

  @NonNull
  public final android.widget.TextView toolbarText;

  @NonNull
  public final android.widget.TextView rightText;

  @NonNull
  public final android.widget.FrameLayout contentLayout;

  @NonNull
  public final android.widget.FrameLayout progressBarLayout;

  /**
   * Parameter order decides which view lands in which field, and the two FrameLayouts are
   * adjacent, so a subclass that swaps them still casts without error.
   */
  protected ActivityBinding(DataBindingComponent _bindingComponent,
      View _root,
      int _localFieldCount,
      androidx.appcompat.widget.Toolbar toolbar,
      com.google.android.material.button.MaterialButton backButton,
      android.widget.TextView toolbarText,
      android.widget.TextView rightText,
      android.widget.FrameLayout contentLayout,
      android.widget.FrameLayout progressBarLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
    this.backButton = backButton;
    this.toolbarText = toolbarText;
    this.rightText = rightText;
    this.contentLayout = contentLayout;
    this.progressBarLayout = progressBarLayout;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    return false;
  }

  /** The same view as {@link #contentLayout}, under the name a screen uses. */
  @NonNull
  public android.widget.FrameLayout getContainer() {
    return contentLayout;
  }
}
