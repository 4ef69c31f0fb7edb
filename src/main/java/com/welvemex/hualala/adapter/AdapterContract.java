package com.welvemex.hualala.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Abstraction of adapter-related methods.
 */
public interface AdapterContract
{
	/**
	 * Like Android's Adapter.getView, convertView may be a recycled row to reuse.
	 */
	public View getView(int position, View convertView, ViewGroup parent);
	
	/**
	 * Returns the view for the empty state. ObservableDataAdapter returns null here by default.
	 */
	public View getEmptyView(View convertView,ViewGroup parent);

	/**
	 * getView accepts positions from 0 to getCount() - 1.
	 */
	public int getCount();

	/**
	 * Registers an observer with this adapter.
	 *
	 * @param observer
	 *            the observer to register.
	 */
	public void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregisters an observer that was previously registered with this
	 * adapter via {@link #registerDataSetObserver}.
	 *
	 * @param observer
	 *            the object to unregister.
	 */
	public void unregisterDataSetObserver(DataSetObserver observer);
}
