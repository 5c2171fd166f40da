/*
 * Header row for the phone place list: the one-argument constructor inflates
 * place_list_header_layout into this view and keeps the category row and its label for the
 * fragment to use.
 */
package com.belvinix.map.interfaces.screens.placelist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talretra.map.R;

public class PlaceListHeaderView extends RelativeLayout {

    private LinearLayout categoryLayout;
    private TextView placeListTextView;

    /**
     * Does not inflate the layout, so both getters return null until the setters supply views.
     */
    public PlaceListHeaderView(Context context, AttributeSet atrset) {
        super(context, atrset);
    }

    public PlaceListHeaderView(Context context) {
        super(context);
        this.init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Attached to this view, so the lookups below search the freshly inflated children.
        inflater.inflate(R.layout.place_list_header_layout, this, true);
        this.categoryLayout = (LinearLayout) this
                .findViewById(R.id.pll_category_layout);
        this.placeListTextView = (TextView) this.findViewById(R.id.pll_category);
    }

    public LinearLayout getCategoryLayout() {
        return categoryLayout;
    }

    public void setCategoryLayout(LinearLayout categoryLayout) {
        this.categoryLayout = categoryLayout;
    }

    public TextView getPlaceListTextView() {
        return placeListTextView;
    }

    public void setPlaceListTextView(TextView placeListTextView) {
        this.placeListTextView = placeListTextView;
    }

}
