/*
 * A single fixed-height product row in the home list. The constructor sizes the row, inflates its
 * child views and stores each one both in its own fields and in the adapter's holder. The adapter
 * binds data through the holder and sets productId and homeTitleString, and the fragment's click
 * handler reads those two values back from the view.
 */
package com.belvinix.map.interfaces.common.listproduct;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvinix.map.util.SizeUtil;
import com.talretra.map.R;

public class ListProductItemView extends RelativeLayout {

	private ImageView homeImageView;
	private ImageView homeTagArrowImage;
	private TextView homeTitleText;
	private TextView homeContentText;
	private TextView homeDescriptionText;
	private LinearLayout homeTagLayout;
	private TextView homeTagTitleText;
	private String productId;
	private String homeTitleString;

	public ListProductItemView(Context context, ListProductViewAdapter.HomeHolderItem item) {
		super(context);
		setBackgroundColor(getResources().getColor(R.color.pmh_list_item_color));
		// The row is a child of a ListView, so it needs AbsListView layout params: full width and
		// a fixed height of 80 dp converted to pixels.
		AbsListView.LayoutParams params =
	            new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,(int)SizeUtil.convertToPx(80f, getContext()));
	    setLayoutParams(params);
	    setPadding((int)SizeUtil.convertToPx(1f, getContext()),
		 		(int)SizeUtil.convertToPx(1f, getContext()), 
		 		(int)SizeUtil.convertToPx(1f, getContext()), 
		 		(int)SizeUtil.convertToPx(1f, getContext()));
		init(context, item);
	}
	
	
	private void init(Context context, ListProductViewAdapter.HomeHolderItem item) {
		String service = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater li = (LayoutInflater) context.getSystemService(service);
		// Inflating with this view as root and attach set to true makes the layout's children
		// children of this RelativeLayout, which is why the findViewById calls below can find
		// them.
		li.inflate(R.layout.home_list_item_layout, this, true);
		// Each lookup fills the view field and the holder field together, so both point at the
		// same child view.
		item.home_item_image = homeImageView = (ImageView)findViewById(R.id.home_product_image);
		item.home_item_title = homeTitleText = (TextView)findViewById(R.id.home_title_text);
		item.home_item_content = homeContentText = (TextView)findViewById(R.id.home_content_text);
		item.home_item_description = homeDescriptionText = (TextView)findViewById(R.id.home_descrip_text);
		item.home_item_tag_layout = homeTagLayout = (LinearLayout)findViewById(R.id.home_tag_linear);
		item.home_item_tag_title = homeTagTitleText = (TextView)findViewById(R.id.home_tag_text);
		item.home_item_tag_arrow = homeTagArrowImage = (ImageView)findViewById(R.id.home_tag_arrow);
		// homeTitleString is still null during construction, so the holder starts with a null
		// title until the adapter binds an item.
		item.homeHolderString = homeTitleString;
	}


	public ImageView getHomeImageView() {
		return homeImageView;
	}


	/**
	 * Only swaps the stored reference. The view tree and the holder still point at the inflated
	 * child. The other view setters behave the same way.
	 */
	public void setHomeImageView(ImageView homeImageView) {
		this.homeImageView = homeImageView;
	}


	public TextView getHomeTitleText() {
		return homeTitleText;
	}


	public void setHomeTitleText(TextView homeTitleText) {
		this.homeTitleText = homeTitleText;
	}


	public TextView getHomeContentText() {
		return homeContentText;
	}


	public void setHomeContentText(TextView homeContentText) {
		this.homeContentText = homeContentText;
	}


	public TextView getHomeDescriptionText() {
		return homeDescriptionText;
	}


	public void setHomeDescriptionText(TextView homeDescriptionText) {
		this.homeDescriptionText = homeDescriptionText;
	}


	public LinearLayout getHomeTagLayout() {
		return homeTagLayout;
	}


	public void setHomeTagLayout(LinearLayout homeTagLayout) {
		this.homeTagLayout = homeTagLayout;
	}


	public TextView getHomeTagTitleText() {
		return homeTagTitleText;
	}


	public void setHomeTagTitleText(TextView homeTagTitleText) {
		this.homeTagTitleText = homeTagTitleText;
	}


	public String getProductId() {
		return productId;
	}


	/**
	 * Set by the adapter on each bind and read on click, so a recycled row reports the id of the
	 * item it last showed.
	 */
	public void setProductId(String productId) {
		this.productId = productId;
	}


	public ImageView getHomeTagArrowImage() {
		return homeTagArrowImage;
	}


	public void setHomeTagArrowImage(ImageView homeTagArrowImage) {
		this.homeTagArrowImage = homeTagArrowImage;
	}


	public String getHomeTitleString() {
		return homeTitleString;
	}


	public void setHomeTitleString(String homeTitleString) {
		this.homeTitleString = homeTitleString;
	}

	
}
