/*
 * Callback that receives the id of the category a user tapped in the list.
 */
package com.belvinix.map.interfaces.common.categorieslistview;

public interface OnCategoryItemClickListener {
	void searchWithCateId(String cateId);
}
