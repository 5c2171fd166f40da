/*
 * Callback asking the owner to load more items of the given type.
 */
package com.belvinix.map.interfaces.common.listproduct;

import com.belvinix.map.util.Constant;

public interface OnListProductSelectedListener {
	public void fetchMoreData(Constant.HomeType type);
}
