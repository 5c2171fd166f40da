/*
 * Builds a 40-unit-high action bar by inflating the menu_main layout into itself, finding its
 * buttons, search fields and overflow menu, and forwarding each user action to one
 * OnCustomBarSelectedListener. init wires every view once, at construction. The listener is set
 * afterwards through setmListener and must be present before the first click, focus change or
 * search, since every handler calls it directly. The small and big search fields share one submit
 * flow: onSearchAction, hide the keyboard, then searchWithText. A search from the big field also
 * copies its text into the small one. The overflow PopupMenu routes item clicks back through
 * onMenuItemClick.
 */
package com.belvinix.map.interfaces.common.actionbar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvinix.map.util.Constant;
import com.belvinix.map.util.SizeUtil;
import com.talretra.map.R;

public class CustomActionBar extends RelativeLayout implements
		PopupMenu.OnMenuItemClickListener {

	/**
	 * Receives every forwarded action; it stays null until setmListener is called, so it must be
	 * set before the user can interact with the bar.
	 */
	private OnCustomBarSelectedListener mListener;
	private ImageButton mapButton;
	private ImageButton mapRightButton;
	private ImageButton listButton;
	private ImageButton backButton;
	private ImageButton homeButton;
	private TextView titleTextView;
	private RelativeLayout smallSearchLayout;
	private EditText smallSearchEdit;
	private RelativeLayout bigSearchLayout;
	private EditText bigSearchEdit;
	private ImageButton logoButton;
	private ImageButton optionButton;
	private ImageButton pinButton;
	private ImageButton rightHomeButton;
	

	private Button cancelButton;
	private PopupMenu popupMenu;

	public CustomActionBar(Context context) {
		super(context);
		// Both constructors apply the same background, set a height of 40 converted to pixels by
		// SizeUtil for this device, and then call init, so a change to one should be copied to the
		// other.
		setBackgroundColor(getResources().getColor(R.color.pmh_background));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) SizeUtil.convertToPx(40, getContext()));
		setLayoutParams(params);
		init(context);
	}

	public CustomActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(getResources().getColor(R.color.pmh_background));
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) SizeUtil.convertToPx(40, getContext()));
		setLayoutParams(params);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated views as children of this bar, which is why the
		// findViewById calls below can find them.
		inflater.inflate(R.layout.menu_main, this, true);

		mapButton = (ImageButton) findViewById(R.id.menu_map_btn);
		// The right map and right home buttons, the list button, the big search field and the
		// cancel button are null-checked because the inflated layout may lack them. All other
		// views are assumed present and used directly.
		mapRightButton = (ImageButton) findViewById(R.id.menu_map_right_btn);
		
		if (mapRightButton != null) {
			mapRightButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.rightMapButtonOnClick(v);
				}
			});
		}
		
		rightHomeButton = (ImageButton) findViewById(R.id.menu_home_right_btn);
		if (rightHomeButton != null) {
			rightHomeButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListener.rightHomeButtonOnClick(v);
				}
			});
		}
		
		mapButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mapButtonOnClick(v);
			}
		});
		logoButton = (ImageButton) findViewById(R.id.menu_logo_btn);
		logoButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				logoButtonOnClick(v);
			}
		});

		// option
		optionButton = (ImageButton) findViewById(R.id.menu_overflow_btn);
		// The menu is anchored to the overflow button so it opens beside it; it is built once here
		// and only shown on later clicks.
		popupMenu = new PopupMenu(getContext(), optionButton);
		popupMenu.setOnMenuItemClickListener(this);
		popupMenu.inflate(R.menu.custom_menu_option);
		optionButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				optionButtonOnClick(v);
			}
		});
		listButton = (ImageButton) findViewById(R.id.menu_list_btn);
		if (listButton != null) {
			listButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					listButtonOnClick(v);
				}
			});
		}

		backButton = (ImageButton) findViewById(R.id.menu_back_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				backButtonOnClick(v);
			}
		});

		homeButton = (ImageButton) findViewById(R.id.menu_home_btn);
		homeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				homeButtonOnClick(v);
			}
		});
		titleTextView = (TextView) findViewById(R.id.menu_title_textView);

		smallSearchLayout = (RelativeLayout) findViewById(R.id.menu_small_edit_layout);
		smallSearchEdit = (EditText) findViewById(R.id.menu_small_edit_text);
		// Gaining focus, not a click, triggers smallSearchEditOnClick, so it fires every time the
		// field receives focus, including focus given by code.
		smallSearchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					mListener.smallSearchEditOnClick(v);
					// On devices other than phones, the keyboard is requested explicitly and the
					// field is reset to the R.string.empty text, so the previous query is replaced
					// as soon as the field gains focus.
					if (!Constant.IS_PHONE) {
						InputMethodManager imm = (InputMethodManager) getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(smallSearchEdit,
								InputMethodManager.SHOW_IMPLICIT);
						smallSearchEdit.setText(R.string.empty);
					}
				}
			}
		});

		smallSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the keyboard's search action is consumed; returning false for any other
				// action lets the EditText apply its default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Clearing focus ends the edit session, so the next tap focuses the field
					// again and fires the focus listener above.
					smallSearchEdit.clearFocus();
					mListener.onSearchAction(v);
					InputMethodManager imm = (InputMethodManager) getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(smallSearchEdit.getWindowToken(), 0);
					// searchWithText receives whatever the field holds at submit time, which may
					// be empty; it runs after onSearchAction and after the keyboard is hidden.
					mListener.searchWithText(smallSearchEdit.getText()
							.toString());
					handled = true;
				}
				return handled;
			}
		});

		bigSearchLayout = (RelativeLayout) findViewById(R.id.menu_big_edit_layout);
		bigSearchEdit = (EditText) findViewById(R.id.menu_big_edit_text);

		if (bigSearchEdit != null) {
			bigSearchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						InputMethodManager imm = (InputMethodManager) getContext()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(bigSearchEdit,
								InputMethodManager.SHOW_IMPLICIT);
						// Gaining focus clears the big field as it does the small one, but here
						// this happens on every device, not only when Constant.IS_PHONE is false.
						bigSearchEdit.setText(R.string.empty);
					}
				}
			});
			bigSearchEdit
					.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							boolean handled = false;
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								mListener.onSearchAction(v);
								InputMethodManager imm = (InputMethodManager) getContext()
										.getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(
										bigSearchEdit.getWindowToken(), 0);
								bigSearchEdit.clearFocus();
								// Copying the query into smallSearchEdit makes the small field
								// show the submitted text after the big field loses focus.
								smallSearchEdit.setText(bigSearchEdit.getText()
										.toString());
								mListener.searchWithText(bigSearchEdit
										.getText().toString());
								handled = true;
							}
							return handled;
						}
					});
		}

		cancelButton = (Button) findViewById(R.id.menu_cancel_btn);
		if (cancelButton != null) {
			cancelButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mListener.cancelButtonOnClick(v);
					// The keyboard is hidden using bigSearchEdit's window token, so a layout that
					// contains the cancel button is expected to contain the big search field as
					// well.
					InputMethodManager imm = (InputMethodManager) getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(bigSearchEdit.getWindowToken(),
							0);
				}
			});
		}
		
		pinButton = (ImageButton) findViewById(R.id.menu_pin_btn);
		pinButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				pinButtonOnClick(v);
			}
		});
		
	}
	
	/**
	 * The pin, home and back handlers are protected, unlike the private ones below, so a subclass
	 * can override them to add behaviour or replace the listener call.
	 */
	protected void pinButtonOnClick(View v) {
		mListener.pinButtonOnClick(v);
	}

	protected void homeButtonOnClick(View view) {
		this.mListener.homeButtonOnClick(view);
	}

	protected void backButtonOnClick(View view) {
		this.mListener.backButtonOnClick(view);
	}

	private void mapButtonOnClick(View v) {
		this.mListener.mapButtonOnClick(v);
	}

	private void logoButtonOnClick(View v) {
		this.mListener.logoButtonOnClick(v);
	}

	/**
	 * This only shows the menu; the chosen item arrives later in onMenuItemClick. The null check
	 * matters only after setPopupMenu has been given null.
	 */
	private void optionButtonOnClick(View v) {
		if (popupMenu != null) {
			popupMenu.show();
		}
	}

	private void listButtonOnClick(View v) {
		this.mListener.listButtonOnClick(v);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.action_call_hcm:
			mListener.optionCallButtonOnClick(item.getTitle().toString());
			handled = true;
			break;
		case R.id.action_call_hn:
			mListener.optionCallButtonOnClick(item.getTitle().toString());
			handled = true;
			break;
		case R.id.action_email:
			mListener.optionEmailButtonOnClick(item.getTitle().toString());
			handled = true;
			break;
		case R.id.action_contact:
			// The contact and feedback items share optionContactButtonOnClick and differ only in
			// the int passed: 0 here, 3 for feedback.
			mListener.optionContactButtonOnClick(0);
			handled = true;
			break;
		case R.id.action_language:
			// A language change is confirmed first. Only the button labelled language_yes calls
			// optionLanguageOnClick with the item title, while language_no just cancels the
			// dialog. The menu click counts as handled either way.
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage(R.string.language_confirm)
					.setNegativeButton(R.string.language_yes,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									mListener.optionLanguageOnClick(item
											.getTitle().toString());
								}
							})
					.setPositiveButton(R.string.language_no,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			// Create the AlertDialog and show it
			builder.create();
			builder.show();
			handled = true;
			break;
		case R.id.action_feedback:
			mListener.optionContactButtonOnClick(3);
			handled = true;
			break;
		default:
			handled = false;
		}
		return handled;
	}

	/**
	 * The setters below only replace the field. A view set this way gets none of the listeners
	 * init attached, and the view previously held stays in the layout.
	 */
	public OnCustomBarSelectedListener getmListener() {
		return mListener;
	}

	public void setmListener(OnCustomBarSelectedListener mListener) {
		this.mListener = mListener;
	}

	public ImageButton getMapButton() {
		return mapButton;
	}

	public void setMapButton(ImageButton mapButton) {
		this.mapButton = mapButton;
	}

	public ImageButton getMapRightButton() {
		return mapRightButton;
	}

	public void setMapRightButton(ImageButton mapRightButton) {
		this.mapRightButton = mapRightButton;
	}

	public ImageButton getListButton() {
		return listButton;
	}

	public void setListButton(ImageButton listButton) {
		this.listButton = listButton;
	}

	public ImageButton getBackButton() {
		return backButton;
	}

	public void setBackButton(ImageButton backButton) {
		this.backButton = backButton;
	}

	public ImageButton getHomeButton() {
		return homeButton;
	}

	public void setHomeButton(ImageButton homeButton) {
		this.homeButton = homeButton;
	}

	public TextView getTitleTextView() {
		return titleTextView;
	}

	public void setTitleTextView(TextView titleTextView) {
		this.titleTextView = titleTextView;
	}

	public RelativeLayout getSmallSearchLayout() {
		return smallSearchLayout;
	}

	public void setSmallSearchLayout(RelativeLayout smallSearchLayout) {
		this.smallSearchLayout = smallSearchLayout;
	}

	public EditText getSmallSearchEdit() {
		return smallSearchEdit;
	}

	public void setSmallSearchEdit(EditText smallSearchEdit) {
		this.smallSearchEdit = smallSearchEdit;
	}

	public RelativeLayout getBigSearchLayout() {
		return bigSearchLayout;
	}

	public void setBigSearchLayout(RelativeLayout bigSearchLayout) {
		this.bigSearchLayout = bigSearchLayout;
	}

	public EditText getBigSearchEdit() {
		return bigSearchEdit;
	}

	public void setBigSearchEdit(EditText bigSearchEdit) {
		this.bigSearchEdit = bigSearchEdit;
	}

	public ImageButton getLogoButton() {
		return logoButton;
	}

	public void setLogoButton(ImageButton logoButton) {
		this.logoButton = logoButton;
	}

	public ImageButton getOptionButton() {
		return optionButton;
	}

	public void setOptionButton(ImageButton optionButton) {
		this.optionButton = optionButton;
	}

	public ImageButton getPinButton() {
		return pinButton;
	}

	public void setPinButton(ImageButton pinButton) {
		this.pinButton = pinButton;
	}
	
	/**
	 * flag is the enabled state passed straight through: true enables every descendant, and false
	 * disables them.
	 */
	public void disalbeTouch(boolean flag) {
		enableDisableViewGroup(CustomActionBar.this, flag);
	}

	/**
	 * Recurses depth-first through nested ViewGroups and sets the state on every descendant but
	 * never on viewGroup itself; an empty group changes nothing. For example, disabling a search
	 * layout that holds an EditText disables the layout first and then the EditText.
	 */
	public void enableDisableViewGroup(ViewGroup viewGroup, boolean enabled) {
	    int childCount = viewGroup.getChildCount();
	    for (int i = 0; i < childCount; i++) {
	        View view = viewGroup.getChildAt(i);
	        view.setEnabled(enabled);
	        if (view instanceof ViewGroup) {
	        	enableDisableViewGroup((ViewGroup) view, enabled);
	        }
	    }
	}

	public Button getCancelButton() {
		return cancelButton;
	}

	public void setCancelButton(Button cancelButton) {
		this.cancelButton = cancelButton;
	}

	public PopupMenu getPopupMenu() {
		return popupMenu;
	}

	/**
	 * optionButtonOnClick reads this field on each click, so a replacement menu is shown next
	 * time, but it reports choices to this bar only if its own item listener was set.
	 */
	public void setPopupMenu(PopupMenu popupMenu) {
		this.popupMenu = popupMenu;
	}

	public ImageButton getRightHomeButton() {
		return rightHomeButton;
	}

	public void setRightHomeButton(ImageButton rightHomeButton) {
		this.rightHomeButton = rightHomeButton;
	}
	
}
