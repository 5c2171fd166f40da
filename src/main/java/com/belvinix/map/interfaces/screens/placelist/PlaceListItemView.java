/*
 * Builds one row of the place list together with its overflow menu. init inflates the row, anchors
 * a PopupMenu to the overflow button and hides menu items by position for phone or tablet.
 * updateLayout then fills the texts, icon and distance from a Place, and shows, retitles or hides
 * the menu items it uses for call and email. onMenuItemClick hands the chosen item's title to
 * CommonUtil to place a call or compose a mail. Because items are addressed by index, the order in
 * custom_menu_option must match the positions used here.
 */
package com.belvinix.map.interfaces.screens.placelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belvinix.map.model.Category;
import com.belvinix.map.model.Place;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant;
import com.talretra.map.R;

public class PlaceListItemView extends LinearLayout implements
        PopupMenu.OnMenuItemClickListener {

    private ImageView imageIcon;
    private TextView titleTextView;
    private TextView addressTextView;
    private TextView websiteTextView;
    private TextView distaceTextView;
    private ImageView placeOptionButton;
    private PopupMenu popup;
    private LinearLayout placeLayout;

    public PlaceListItemView(Context context) {
        super(context);
        init(context);
    }

    public PlaceListItemView(Context context, Place place) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pmh_place_list_item, this, true);
        this.imageIcon = (ImageView) this.findViewById(R.id.pll_icon);
        this.titleTextView = (TextView) this.findViewById(R.id.pll_ds_title);
        this.addressTextView = (TextView) this.findViewById(R.id.pll_ds_address);
        this.websiteTextView = (TextView) this.findViewById(R.id.pll_ds_website);
        this.distaceTextView = (TextView) this.findViewById(R.id.pll_ds_distance);
        this.placeOptionButton = (ImageView) this
                .findViewById(R.id.pll_overflow_btn);

        // The menu is built on the main activity from MapDataManager rather than on the context
        // passed in.
        this.popup = new PopupMenu(MapDataManager.mainActivity(),
                this.placeOptionButton);
        this.popup.setOnMenuItemClickListener(this);
        this.popup.inflate(R.menu.custom_menu_option);
        // Indices are positions in custom_menu_option: phones hide 1, 3, 4 and 5, and tablets hide
        // 1, 2 and 3; updateLayout later decides the items it uses.
        if (Constant.IS_PHONE) {
            this.popup.getMenu().getItem(1).setVisible(false);
            this.popup.getMenu().getItem(3).setVisible(false);
            this.popup.getMenu().getItem(4).setVisible(false);
            this.popup.getMenu().getItem(5).setVisible(false);
        } else {
            this.popup.getMenu().getItem(1).setVisible(false);
            this.popup.getMenu().getItem(2).setVisible(false);
            this.popup.getMenu().getItem(3).setVisible(false);
        }

        this.placeLayout = (LinearLayout) this.findViewById(R.id.pll_layout);

        this.placeOptionButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PlaceListItemView.this.popup != null) {
                    PlaceListItemView.this.popup.show();
                }
            }
        });
    }

    /**
     * Does nothing for a null place. The popup is kept across calls, so each menu item this branch
     * uses is set visible or hidden every time, leaving nothing from an earlier place.
     */
    public void updateLayout(Place place) {
        if (place != null) {
            // The icon comes from the first category id. If that id has no category the icon is
            // left unchanged, and a place with no categories gets the residence pin.
            if (place.getCategoryList().size() > 0) {
                Category category = MapDataManager
                        .getMapDataManager()
                        .getCategoryForId(
                                place.getCategoryList().get(0).toString());
                if (category != null) {
                    this.imageIcon.setImageResource(category
                            .getPinIconImage());
                }
            } else {
                this.imageIcon.setImageResource(R.drawable.pin_residence);
            }
            this.titleTextView.setText(place.getName());
            this.addressTextView.setText(place.getAddress());
            // Website and telephone are joined by " | " only when both are non-empty; otherwise
            // they are concatenated, so an empty website and telephone "0123" show just "0123".
            if ((place.getWebsite().length() >= 1)
                    && (place.getTelephone().length() >= 1)) {
                this.websiteTextView.setText(place.getWebsite() + " | "
                        + place.getTelephone());
            } else {
                this.websiteTextView.setText(place.getWebsite()
                        + place.getTelephone());
            }

            // The distance text is the distance_string prefix followed by getDistace(), shown only
            // for places with a position.
            if (place.hasPosition()) {
                distaceTextView.setVisibility(View.VISIBLE);
                distaceTextView.setText(MapDataManager.mainActivity()
                        .getString(R.string.distance_string)
                        + place.getDistace());
            } else {
                distaceTextView.setVisibility(View.GONE);
            }

            // Phones offer call and email: the overflow button appears when either exists, item 0
            // becomes "Call: " plus the number and item 2 "Email: " plus the address.
            if (Constant.IS_PHONE) {
                if ((place.getTelephone().length() > 0)
                        || (place.getEmail().length() > 0)) {
                    this.placeOptionButton.setVisibility(View.VISIBLE);
                } else {
                    this.placeOptionButton.setVisibility(View.GONE);
                }

                if (place.getTelephone().length() > 0) {
                    this.popup.getMenu().getItem(0).setVisible(true);
                    this.popup.getMenu().getItem(0)
                            .setTitle("Call: " + place.getTelephone());
                } else {
                    this.popup.getMenu().getItem(0).setVisible(false);
                }
                this.popup.getMenu().getItem(1).setVisible(false);

                if (place.getEmail().length() > 0) {
                    this.popup.getMenu().getItem(2).setVisible(true);
                    this.popup.getMenu().getItem(2)
                            .setTitle("Email: " + place.getEmail());
                } else {
                    this.popup.getMenu().getItem(2).setVisible(false);
                }
            } else {
                // Tablets offer only email, through item 0.
                if (place.getEmail().length() > 0) {
                    this.placeOptionButton.setVisibility(View.VISIBLE);
                } else {
                    this.placeOptionButton.setVisibility(View.GONE);
                }

                if (place.getEmail().length() > 0) {
                    this.popup.getMenu().getItem(0).setVisible(true);
                    this.popup.getMenu().getItem(0)
                            .setTitle("Email: " + place.getEmail());
                } else {
                    this.popup.getMenu().getItem(0).setVisible(false);
                }
            }
        }
    }

    public LinearLayout getPlaceLayout() {
        return placeLayout;
    }

    public void setPlaceLayout(LinearLayout placeLayout) {
        this.placeLayout = placeLayout;
    }

    /**
     * The item title, which updateLayout set to a prefix plus the number or address, is passed
     * whole to CommonUtil with the current screen type. Both call ids are handled the same way,
     * and unknown ids return false so the click is not consumed.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.action_call_hcm:
            CommonUtil.callTelephone(MapDataManager.mainActivity(), item
                    .getTitle().toString(), MapDataManager.mainActivity()
                    .getScreenType());
            return true;
        case R.id.action_call_hn:
            CommonUtil.callTelephone(MapDataManager.mainActivity(), item
                    .getTitle().toString(), MapDataManager.mainActivity()
                    .getScreenType());
            return true;
        case R.id.action_email:
            CommonUtil
                    .sendMail(MapDataManager.mainActivity(), item.getTitle()
                            .toString(), "", MapDataManager.mainActivity()
                            .getScreenType());
            return true;
        case R.id.action_contact:
            return true;
        default:
            return false;
        }

    }
}
