/*
 * Tracks navigation history for five bottom-menu tabs, with one fragment stack per tab id and a
 * menuStack of tab ids in first-visit order. getStack maps a menu id to its stack and returns null
 * for any other id, and pushFragment and popFragment both go through it. popFragment removes the
 * top fragment from the FragmentManager and from the stack, but never a tab's last fragment.
 */
package com.velvania.shopper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velvania.ofiskutusu.R;
import com.velvania.shopper.util.Logger;

import java.util.Stack;

public final class FragmentStackManager {

	private final String tag = FragmentStackManager.class.getSimpleName();
	private final Stack<Fragment> homeStack = new Stack<>();
	private final Stack<Fragment> categoriesStack = new Stack<>();
	private final Stack<Fragment> favoritesStack = new Stack<>();
	private final Stack<Fragment> basketStack = new Stack<>();
	private final Stack<Fragment> profileStack = new Stack<>();
	/**
	 * pushMenu skips ids already present, so each tab appears at most once: visiting home, basket,
	 * home leaves [home, basket].
	 */
	private final Stack<Integer> menuStack = new Stack<>();

	private boolean isInMenuStack(int menuId) {
		return menuStack.contains(menuId);
	}

	public Stack<Fragment> getStack(int menuId) {
		// Sizes of every stack are logged on each lookup, including the repeated lookups inside
		// pushFragment and popFragment.
		Logger.INSTANCE.d(tag, "homeStack : " + homeStack.size());
		Logger.INSTANCE.d(tag, "categoriesStack : " + categoriesStack.size());
		Logger.INSTANCE.d(tag, "favoritesStack : " + favoritesStack.size());
		Logger.INSTANCE.d(tag, "basketStack : " + basketStack.size());
		Logger.INSTANCE.d(tag, "profileStack : " + profileStack.size());
		Logger.INSTANCE.d(tag, "menuStack : " + menuStack.size() + "\n" + "\n");
		switch (menuId) {
			case R.id.home:
				return homeStack;
			case R.id.categories:
				return categoriesStack;
			case R.id.favorites:
				return favoritesStack;
			case R.id.basket:
				return basketStack;
			case R.id.profile:
				return profileStack;
		}
		return null;
	}

	public int getMenuStackSize() {
		return menuStack.size();
	}

	public void pushMenu(int menuId) {
		Logger.INSTANCE.d(tag, "updateMenuStack : " + menuId);
		if (!isInMenuStack(menuId)) menuStack.push(menuId);
	}

	public int getStackSize(int menuId) {
		Stack<Fragment> navStack = getStack(menuId);
		assert navStack != null;
		return navStack.size();
	}

	public int popMenu() {
		int menuStackSize = menuStack.size();
		Logger.INSTANCE.d(tag, "menuStackSize -> " + menuStackSize);
		// With [home, basket] this pops basket and returns home; a single entry is returned
		// without popping, and an empty menuStack makes peek throw EmptyStackException.
		if (menuStackSize > 1) {
			menuStack.pop();
			return menuStack.peek();
		}
		return menuStack.peek();
	}

	public void pushFragment(int menuId, final Fragment fragment) {
		if (getStack(menuId) != null) {
			assert getStack(menuId) != null;
			getStack(menuId).push(fragment);
		}
	}

	@SuppressWarnings("UnusedReturnValue")
	public boolean popFragment(int menuId, FragmentManager fragmentManager) {
		if (getStack(menuId) != null) {
			assert getStack(menuId) != null;
			// At least two entries are required, so each tab's root fragment is never removed
			// here.
			if (getStack(menuId).size() > 1) {

				try {
					FragmentTransaction ft = fragmentManager.beginTransaction();
					assert getStack(menuId) != null;
					// The remove is committed before the pop; if starting or committing the
					// transaction throws, the stack is left unchanged and false is returned.
					ft.remove(getStack(menuId).peek());
					ft.commit();
					getStack(menuId).pop();
					return true;
				} catch (Exception ignored) {
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Only the bookkeeping is cleared; no transaction runs, so the fragments stay in the
	 * FragmentManager.
	 */
	public void clearStacks() {
		homeStack.clear();
		categoriesStack.clear();
		favoritesStack.clear();
		basketStack.clear();
		profileStack.clear();
		menuStack.clear();
	}

}
