/*
 * Gives AdapterContract implementations observer bookkeeping and a null empty view; subclasses
 * still supply getView and getCount.
 */
package com.welvemex.hualala.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * 有关observer的实现
 *
 */
public abstract class ObservableDataAdapter implements AdapterContract
{
	/**
	 * Created lazily on the first registration; a LinkedList keeps duplicates, and each remove
	 * call drops one occurrence.
	 */
	private List<DataSetObserver> observers;
	
	@Override
	public View getEmptyView(View convertView, ViewGroup parent)
	{
		return null;
	}
	
	@Override
	public final void registerDataSetObserver(DataSetObserver observer)
	{
		if (observers==null)
		{
			observers = new LinkedList<>();
		}
		observers.add(observer);
	}
	@Override
	public final void unregisterDataSetObserver(DataSetObserver observer)
	{
		// Unregistering before any registration does nothing.
		if (observers!=null)
		{
			observers.remove(observer);
		}
	}
	

}
