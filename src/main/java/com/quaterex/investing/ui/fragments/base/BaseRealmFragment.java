package com.quaterex.investing.ui.fragments.base;

import android.content.Context;

import com.quaterex.investing.data.realm.RealmManager;

/**
 * Base fragment for fragments using Realm.
 * A Fragment that uses Realm DB must extend this inorder to properly manage Realm instances.
 */
public abstract class BaseRealmFragment extends BaseFragment {

	/**
	 * Each attach adds one to the shared Realm usage count, and the matching onDetach removes it.
	 */
	@Override
	public void onAttach(Context context){
		super.onAttach(context);
		RealmManager.incrementCount();
	}

	@Override
	public void onDetach(){
		// The count is decremented before the superclass detach, the reverse of the order used in
		// onAttach.
		RealmManager.decrementCount();
		super.onDetach();
	}
}
