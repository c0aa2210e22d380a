/*
 * Keeps one stack of detached views for each view type so views can be reused. getRecycledView
 * returns the most recently added view of that type, or null when none is stored.
 */
package com.quaterex.investing.ui.components.twoDirectionScrollView;

import android.view.View;

import java.util.EmptyStackException;
import java.util.Stack;

public class Recycler {
	private Stack<View>[] views;

	public Recycler(int viewTypeCount) {
		this.views = new Stack[viewTypeCount];
		for (int i = 0; i < viewTypeCount; i++) {
			views[i] = new Stack<>();
		}
	}

	public void addRecycledView(View recycledView, int itemViewType) {
		views[itemViewType].push(recycledView);
	}

	public View getRecycledView(int itemViewType) {
		try{
			return views[itemViewType].pop();
		} catch (EmptyStackException e){
			return null;
		}
	}
}
