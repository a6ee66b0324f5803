/*
 * Callback interface that hands a listener one type ID string.
 */
package com.bradatro.eforp.interfaces;

public interface GifAdpaterItemClickListener {
	public void getTypeID(String TypeId);
}
