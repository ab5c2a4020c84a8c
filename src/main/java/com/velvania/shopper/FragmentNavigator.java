/*
 * Opens fragments in containers and keeps per-tab fragment history through a FragmentStackManager
 * that it creates and owns, handing its FragmentManager to that manager for pops. Fragments are
 * added on top of each other rather than replaced, so every screen of every tab stays attached.
 * switchStacks changes the visible tab by showing one tab's whole stack and hiding another's in a
 * single transaction. The menu-order calls pushMenu, popMenu and getMenuStackSize pass straight
 * through to the stack manager.
 */
package com.velvania.shopper;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvania.ofiskutusu.R;

import java.util.Iterator;
import java.util.Stack;

public final class FragmentNavigator {

	private final FragmentManager fragmentManager;
	private final FragmentStackManager stacks;

	public FragmentNavigator(FragmentManager fragmentManager) {
		super();
		this.fragmentManager = fragmentManager;
		stacks = new FragmentStackManager();
	}

	public final FragmentStackManager getStacks() {
		return stacks;
	}

	public final int getMenuStackSize() {
		return stacks.getMenuStackSize();
	}

	public final int popMenu() {
		return stacks.popMenu();
	}

	/**
	 * Bit 2 of defaults replaces menuId with the default tab and bit 4 replaces fragmentContainer
	 * with the main container. For example, defaults = 6 fills both, and defaults = 0 keeps the
	 * given values.
	 */
	public static void showFragment$default(FragmentNavigator fragmentNavigator, Fragment fragment, int menuId, int fragmentContainer, int defaults, Object unused) {
		if ((defaults & 2) != 0) {
			menuId = AppConfig.AppData.getDefaultMenuId();
		}
		if ((defaults & 4) != 0) {
			fragmentContainer = R.id.fragment_in_main;
		}
		fragmentNavigator.showFragment(fragment, menuId, fragmentContainer);
	}

	public final void showFragment(Fragment fragment, int menuId, int fragmentContainer) {
		replaceFragment(fragmentContainer, fragment, menuId);
	}

	public final void showFragment(Fragment fragment, int menuId) {
		// Passing 4 as defaults keeps the caller's menuId and swaps the 0 container for
		// fragment_in_main.
		showFragment$default(this, fragment, menuId, 0, 4, null);
	}

	public final void showFragment(Fragment fragment) {
		// Defaults 6 sets bits 2 and 4, so both zeros are replaced: the tab becomes the default
		// menu id and the container becomes fragment_in_main.
		showFragment$default(this, fragment, 0, 0, 6, null);
	}

	public final boolean popFragment(int menuId) {
		return stacks.popFragment(menuId, fragmentManager);
	}

	public final void pushMenu(int menuId) {
		stacks.pushMenu(menuId);
	}

	private void replaceFragment(int containerId, Fragment fragment, int menuId) {
		// The fragment is committed before it is recorded, so if menuId maps to no tab it still
		// appears on screen but is never pushed, and later pops and tab switches never touch it.
		commitFragment(containerId, fragment);
		stacks.pushFragment(menuId, fragment);
	}

	private void commitFragment(int containerId, Fragment fragment) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Only the main container gets fade animations; any other container uses the transaction's
		// default animations.
		if (containerId == R.id.fragment_in_main) {
			fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
		}
		// add keeps the fragments already in the container beneath the new one, which is what lets
		// switchStacks show or hide a whole tab's history.
		fragmentTransaction.add(containerId, fragment);
		fragmentTransaction.commit();
	}

	public final void addFragment(Fragment fragment, int menuId) {
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// The class simple name becomes the fragment tag, so two fragments of the same class share
		// one tag.
		String simpleName = fragment.getClass().getSimpleName();
		fragmentTransaction.add(R.id.fragment_in_main, fragment, simpleName);
		fragmentTransaction.commit();
		stacks.pushFragment(menuId, fragment);
	}

	public final int getStackSize(int menuId) {
		return stacks.getStackSize(menuId);
	}

	/**
	 * Switching to the same tab does nothing. Otherwise one transaction shows every fragment of the
	 * current tab and hides every fragment of the previous tab.
	 */
	public final void switchStacks(int prev, int current) {
		if (prev == current) {
			return;
		}
		try {
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			Stack<Fragment> currentStack = stacks.getStack(current);
			if (currentStack != null) {
				Iterator<Fragment> it = currentStack.iterator();

				while (it.hasNext()) {
					Fragment fragment = it.next();

					fragmentTransaction.show(fragment);
				}
			}
			Stack<Fragment> previousStack = stacks.getStack(prev);
			if (previousStack != null) {
				Iterator<Fragment> it = previousStack.iterator();
				while (it.hasNext()) {
					Fragment fragment = it.next();
					fragmentTransaction.hide(fragment);
				}
			}
			fragmentTransaction.commit();
		} catch (Exception e) {
			Log.e("FragmentNavigator", "Could not switch tabs", e);
		}
	}

	public final void clearStacks() {
		stacks.clearStacks();
	}

}
