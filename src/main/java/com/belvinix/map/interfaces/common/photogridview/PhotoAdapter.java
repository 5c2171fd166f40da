/*
 * Shows a list of Media items in an adapter view, one inflated row per item, with each row's image
 * loaded from the item's URL. The adapter keeps its own list. The constructor and setmItems copy
 * the caller's entries into that list, and setmItems also tells the view to redraw. Row views are
 * reused through a holder kept in each view's tag.
 */
package com.belvinix.map.interfaces.common.photogridview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belvinix.map.model.Media;
import com.belvinix.map.util.CommonUtil;
import com.talretra.map.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{
	/**
	 * The adapter's own list, separate from any list passed in, so clearing the caller's list does
	 * not change the rows until setmItems is called.
	 */
	List<Media> mItems = new ArrayList<Media>();

	LayoutInflater mInflater;
	int mResource;
	int mTextResId;
	private ImageView imageView;
	private Context mContext;

	public PhotoAdapter(Context context, int resource, ArrayList<Media> objects) {
		mInflater = LayoutInflater.from(context);
		mResource = resource;
		mItems.clear();
		mItems.addAll(objects);
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageHolder imageHolder;
		// A new view gets a holder stored as its tag, so findViewById runs once per inflated view;
		// a reused view takes its holder back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
			imageHolder = new ImageHolder();
			convertView.setTag(imageHolder);
			imageHolder.imageItem = (ImageView) convertView.findViewById(R.id.image);
		} else {
			imageHolder = (ImageHolder) convertView.getTag();
		}
		// Resets the image to the placeholder first, so a reused view does not keep the image of
		// the row it showed before.
		imageHolder.imageItem.setImageResource(R.drawable.emty_image);
        
		Media media = mItems.get(position);
		CommonUtil.downAndloadImageUrl(media.getUrl(), imageHolder.imageItem);
		return convertView;
	}

	public class ImageHolder{
		public ImageView imageItem;
	}
	@Override
	public int getCount() {
		return mItems.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	public List<Media> getmItems() {
		return mItems;
	}

	/**
	 * Clears before copying, so the list is replaced, not appended to. The caller may pass its own
	 * list, because clearing mItems does not touch it.
	 */
	public void setmItems(List<Media> mItems) {
		this.mItems.clear();
		this.mItems.addAll(mItems);
		this.notifyDataSetChanged();
	}
}
