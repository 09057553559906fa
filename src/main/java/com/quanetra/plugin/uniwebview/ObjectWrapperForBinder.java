/*
 * Binder that holds an arbitrary object given at construction for later retrieval.
 */
package com.quanetra.plugin.uniwebview;

import android.os.Binder;

public class ObjectWrapperForBinder extends Binder {

	public ObjectWrapperForBinder(Object data){
		mData = data;
	}
	public Object getData() {
		return mData;
	}
    private final Object mData;
}
