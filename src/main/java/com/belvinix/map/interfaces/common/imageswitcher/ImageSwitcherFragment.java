/*
 * Runs a swipeable image slide show inside a fragment. Each slide in a SlideShowData list becomes
 * a full-size image view in an ImageViewFlipper that flips on its own, and a text view shows the
 * current slide's slogan. onCreateView builds the views and routes flipper touches through a
 * GestureDetector for taps and swipes. It then fills the slides either from MapDataManager's
 * cached list or by queuing a request with SlideShowService, whose result goes through
 * slideShowDidFetch into updateSlideData. The fragment's isAnimation flag and AppUtil.isAnimation
 * are flipped by animation listeners, so a swipe that arrives while a manual transition is still
 * running is ignored.
 */
package com.belvinix.map.interfaces.common.imageswitcher;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinix.framework.map.services.data.Request;
import com.belvinix.map.data.SlideShowData;
import com.belvinix.map.interfaces.screens.main.MainActivity;
import com.belvinix.map.interfaces.screens.main.MainFragment;
import com.belvinix.map.model.SlideShow;
import com.belvinix.map.services.data.MapDataManager;
import com.belvinix.map.services.web.SlideShowService;
import com.belvinix.map.util.CommonUtil;
import com.belvinix.map.util.Constant;
import com.belvinix.map.util.GAUtil;
import com.talretra.map.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import uk.co.senab.actionbarpulltorefresh.library.AppUtil;

public class ImageSwitcherFragment extends MainFragment {


	private TextView swTextView;
	private ImageViewFlipper imageSwitcher;
	private LinearLayout titleLayout;
	private ImageButton nextButton;
	private ImageButton previousButton;
	/**
	 * Read only by nextOnClick and previousOnClick, which wrap position over this array's indices,
	 * 0 to 3 for four entries.
	 */
	private int[] imgs = { R.drawable.img_1, R.drawable.img_2, R.drawable.img_3, R.drawable.img_4 };
	private int position = 0;


	private SlideShowData slideShowData;


	/**
	 * Created lazily by the runnable posted in initTimer. Both are cancelled and nulled together,
	 * and the teardown code dereferences timerTask whenever timer is non-null.
	 */
	private Timer timer;
	private TimerTask timerTask;
	private String slideId;

	/**
	 * Both values are 4000 ms. TIMER_SECOND is both the delay before the timer starts and its
	 * period, and FLIPPING_SECOND goes to setFlipInterval.
	 */
	public static long TIMER_SECOND = 1000 * 4;
	public static int FLIPPING_SECOND = 1000 * 4;

	/**
	 * Delay of 1500 ms before initAnimation fades the arrow buttons.
	 */
	public static long TIME_ARROW = 1500l;

	private Handler handler;
	private Runnable runable;

	/**
	 * Set true when showNext or showPrevious starts a transition and cleared in that transition's
	 * end callback. While it is true, further swipes do nothing.
	 */
	private boolean isAnimation = false;

	public ImageSwitcherFragment() {
		super();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		setmViewGroup(container);

		View v = inflater.inflate(R.layout.image_switcher_layout, container, false);
		swTextView = (TextView) v.findViewById(R.id.swTextView);
		titleLayout = (LinearLayout) v.findViewById(R.id.swCoverBackground);
		
		nextButton = ((ImageButton) v.findViewById(R.id.swNextButton));
		nextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

		previousButton = ((ImageButton) v.findViewById(R.id.swPreviousButton));
		previousButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});

		imageSwitcher = (ImageViewFlipper) v.findViewById(R.id.swImageSwitcher);
		// Flipping starts before any slide is loaded. updateSlideData later removes every child
		// and starts or stops flipping according to the slide count.
		imageSwitcher.startFlipping();
		
		imageSwitcher.setInAnimation(getActivity(), R.anim.slide_in_right);
		imageSwitcher.setOutAnimation(getActivity(), R.anim.slide_out_left);
		imageSwitcher.showNext();
		imageSwitcher.setFlipInterval(FLIPPING_SECOND);
		// On each start of the default in-animation, the slogan is taken from the list entry at
		// the displayed child's index. This relies on child i matching list entry i, as
		// updateSlideData builds them.
		imageSwitcher.getInAnimation().setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				SlideShow slide = (SlideShow) slideShowData.getSlideShowObjects().get(imageSwitcher.getDisplayedChild());
				swTextView.setText(slide.getSlogan());
				AppUtil.isAnimation = false;
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				AppUtil.isAnimation = true;
			}
		});

		final GestureDetector gesture = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// A confirmed tap opens the displayed slide: Project home types push the project
				// screen, and every other type pushes the event screen. The size check keeps the
				// index inside the list, and the id is parsed to an int as the analytics event
				// value.
				MainActivity activity = (MainActivity) com.belvinix.map.util.AppUtil.appActivity;
				if (activity != null && imageSwitcher.getDisplayedChild() < slideShowData.getSlideShowObjects().size()) {
					
					SlideShow slide = (SlideShow) slideShowData.getSlideShowObjects().get(imageSwitcher.getDisplayedChild());
					
					// Add GA
					if(slide.getHomeType() == Constant.HomeType.Project){
						GAUtil.sendEvent("home", "Touch", "Detail Project", Integer.parseInt(slide.getProjectId()));
						activity.pushToProject(slide.getProjectId(), slide.getTitle());
					}else{
						GAUtil.sendEvent("home", "Touch", "Detail Event", Integer.parseInt(slide.getEventId()));
						activity.pushToEvent(slide.getEventId(), slide.getTitle());
					}
					
				}
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
					float velocityY) {
				return super.onFling(e1, e2, velocityX, velocityY);
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				// Uses the total displacement since the down event, not the per-call distance, and
				// only reacts when the motion is mostly horizontal. For example, diffX 40 and
				// diffY 5 shows the previous slide, while diffX -30 or diffX 5 with diffY 2 shows
				// the next slide. Because onScroll fires repeatedly during one drag, isAnimation
				// is what stops a second transition while the first is running.
				try {
					float diffY = e2.getY() - e1.getY();
					float diffX = e2.getX() - e1.getX();
					if (Math.abs(diffX) > Math.abs(diffY)) {
						if (Math.abs(diffX) > 1) {
							if (diffX > 10) {
								if (!isAnimation) {
									showPrevious();
								}
							} else {
								if (!isAnimation) {
									showNext();
								}
							}
						}
					}
				} catch (Exception exception) {
					exception.printStackTrace();
				}
				return super.onScroll(e1, e2, distanceX, distanceY);
			}
		});
		
		// Every touch goes to the detector, and returning true marks the event as handled.
		imageSwitcher.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent touchevent) {
				gesture.onTouchEvent(touchevent);
				return true;
			}
		});

		// A non-empty cached list is reused together with the manager's SlideShowData, so no
		// request is made. Otherwise fetchData loads the slides.
		if (MapDataManager.getMapDataManager().getListOfSlide().size() > 0) {
			this.slideShowData = MapDataManager.getMapDataManager().getSlideShowData();
			this.updateSlideData(MapDataManager.getMapDataManager().getListOfSlide());
		} else {
			fetchData();
		}

		// Fade out the arrow buttons after a delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				initAnimation();
			}
		}, TIME_ARROW);

		// The instance is kept across configuration changes, so fields such as slideShowData
		// survive while the views are rebuilt.
		setRetainInstance(true);

		return v;
	}

	/**
	 * Does nothing with zero or one slide or while a transition runs. It reuses the animations
	 * currently set, normally right-to-left, and the out-animation's end callback clears
	 * isAnimation.
	 */
	public void showNext() {
		if (!isAnimation) {
			if (slideShowData.getSlideShowObjects().size() > 1) {
				isAnimation = true;

				imageSwitcher.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						AppUtil.isAnimation = false;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						AppUtil.isAnimation = true;
						isAnimation = false;

					}
				});
				imageSwitcher.showNext();
			}
		}
	}

	/**
	 * Temporarily swaps in left-to-right animations. When the out-animation ends, it restores the
	 * right-to-left pair and reattaches a slogan listener to the new in-animation, so automatic
	 * flips keep updating the text.
	 */
	public void showPrevious() {
		if (!isAnimation) {
			if (slideShowData.getSlideShowObjects().size() > 1) {
				isAnimation = true;

				imageSwitcher.setInAnimation(getActivity(), R.anim.slide_in_left);
				imageSwitcher.setOutAnimation(getActivity(), R.anim.slide_out_right);
				imageSwitcher.getOutAnimation().setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
						// The swapped-in in-animation has no listener, so the slogan for the
						// incoming slide is set from the out-animation's start instead.
						SlideShow slide = (SlideShow) slideShowData.getSlideShowObjects().get(imageSwitcher.getDisplayedChild());
						swTextView.setText(slide.getSlogan());
						AppUtil.isAnimation = false;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						isAnimation = true;
						imageSwitcher.setInAnimation(getActivity(), R.anim.slide_in_right);
						imageSwitcher.setOutAnimation(getActivity(), R.anim.slide_out_left);
						imageSwitcher.getInAnimation().setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
								SlideShow slide = (SlideShow) slideShowData.getSlideShowObjects().get(imageSwitcher.getDisplayedChild());
								swTextView.setText(slide.getSlogan());
							}

							@Override
							public void onAnimationRepeat(Animation animation) {

							}

							@Override
							public void onAnimationEnd(Animation animation) {
								AppUtil.isAnimation = true;
								isAnimation = false;

							}
						});
						AppUtil.isAnimation = true;
						isAnimation = false;

					}
				});
				imageSwitcher.showPrevious();
			}
		}
	}

	/**
	 * Runs TIME_ARROW after view creation, when the fragment may already be detached, hence the
	 * activity check. Both buttons share one fade animation, and they are set to GONE on its end
	 * because the view returns to full opacity once a fade without fill-after finishes.
	 */
	protected void initAnimation() {
		if (getActivity() != null) {
			Animation animation1 = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_out);
			nextButton.startAnimation(animation1);
			previousButton.startAnimation(animation1);
			animation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					nextButton.setVisibility(View.GONE);
					previousButton.setVisibility(View.GONE);
				}
			});
		}
	}

	/**
	 * Removing the pending runnable stops a timer from being created after the view is gone. Any
	 * running timer and its task are then cancelled.
	 */
	@Override
	public void onDestroyView() {
		if (handler != null && runable != null) {
			handler.removeCallbacks(runable);
		}
		if (timer != null) {
			timer.cancel();
			timer = null;

			timerTask.cancel();
			timerTask = null;
		}
		super.onDestroyView();
	}

	/**
	 * After TIMER_SECOND on the main thread, schedules a timer that fires immediately and then
	 * every TIMER_SECOND on the timer's own thread. Each tick hops back to the UI thread and calls
	 * nextOnClick with null, so the timer is not restarted.
	 */
	private void initTimer() {
		handler = new Handler();
		runable = new Runnable() {
			@Override
			public void run() {
				if (timerTask == null) {
					timerTask = new TimerTask() {
						@Override
						public void run() {
							getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									nextOnClick(null);
								}
							});
						}
					};
				}
				if (timer == null) {
					timer = new Timer();
					timer.scheduleAtFixedRate(timerTask, 0, TIMER_SECOND);
				}
			}
		};
		handler.postDelayed(runable, TIMER_SECOND);
	}

	/**
	 * Reuses an existing SlideShowData, creating one only when none exists yet. The request it
	 * builds is given this fragment.
	 */
	public void fetchData() {

		if (slideShowData == null) {
			slideShowData = new SlideShowData();
		}
		SlideShowService.getSlideShowService().add(this.slideShowData.slideShowRequest(this));
	}

	/**
	 * Replaces the current data with the request's data object and rebuilds every slide view from
	 * its list.
	 */
	public void slideShowDidFetch(Request request) {
		slideShowData = (SlideShowData) request.getDataObject();
		updateSlideData(slideShowData.getSlideShowObjects());
	}

	/**
	 * Rebuilds every flipper child from the list. Flipping only runs with more than one slide, a
	 * single slide still gets its slogan, and an empty list leaves no children.
	 */
	public void updateSlideData(ArrayList<Object> listOfSlide) {

		imageSwitcher.removeAllViews();
		if (listOfSlide.size() <= 1) {
			imageSwitcher.stopFlipping();
			if (listOfSlide.size() == 1)
				swTextView.setText(((SlideShow) listOfSlide.get(0)).getSlogan());
		} else {
			imageSwitcher.startFlipping();

			SlideShow slide = (SlideShow) listOfSlide.get(imageSwitcher.getDisplayedChild());
			swTextView.setText(slide.getSlogan());
		}
		if (listOfSlide.size() > 0) {
			for (int i = 0; i < listOfSlide.size(); i++) {

				// Each slide is wrapped in a vertical layout that fills the flipper. Children are
				// added in list order, which the slogan and tap lookups rely on.
				LinearLayout linearLayout = new LinearLayout(getActivity());
				linearLayout.setOrientation(LinearLayout.VERTICAL);
				ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				linearLayout.setLayoutParams(linearParams);

				ImageView slideItem = new ImageView(MapDataManager.mainActivity());
				ViewGroup.LayoutParams linearParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
				slideItem.setLayoutParams(linearParams1);
				CommonUtil.downAndloadImageUrl(((SlideShow) listOfSlide.get(i)).getUrl(), slideItem);
				slideItem.setScaleType(ImageView.ScaleType.FIT_XY);

				linearLayout.addView(slideItem);
				imageSwitcher.addView(linearLayout);
			}

		}
	}

	/**
	 * Acts only when a timer already exists. It cancels the timer and its task, then calls
	 * initTimer so the next automatic tick comes a full TIMER_SECOND later.
	 */
	public void invalidateTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;

			timerTask.cancel();
			timerTask = null;

			initTimer();
		}
	}

	/**
	 * Advances position with wrap-around: 3 becomes 4, which exceeds 3, so it resets to 0. A
	 * non-null view restarts the timer, while timer ticks pass null.
	 */
	private void nextOnClick(View v) {
		Animation in = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
		Animation out = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);

		imageSwitcher.setInAnimation(in);
		imageSwitcher.setOutAnimation(out);
		position++;
		if (position > imgs.length - 1) {
			position = 0;
		}
		if (v != null) {
			invalidateTimer();
		}
		swTextView.setText("Sky Garden" + position);

	}

	/**
	 * Steps position back with wrap-around: 0 becomes -1, which resets to 3 for four entries.
	 */
	private void previousOnClick(View v) {
		Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
		Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_left);

		imageSwitcher.setInAnimation(in);
		imageSwitcher.setOutAnimation(out);
		position--;
		if (position < 0) {
			position = imgs.length - 1;
		}
		if (v != null) {
			invalidateTimer();
		}
		swTextView.setText("Sky Garden" + position);
	}

	/**
	 * Uses reflection to null the support Fragment's private child fragment manager field. A
	 * missing field or denied access is rethrown as a RuntimeException.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		// Reset the child fragment manager so a re-attached fragment gets a fresh one
		try {
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public String getSlideId() {
		return slideId;
	}

	/**
	 * slideId is only stored here and returned by getSlideId. No other method in this class reads
	 * it.
	 */
	public void setSlideId(String slideId) {
		this.slideId = slideId;
	}
}
