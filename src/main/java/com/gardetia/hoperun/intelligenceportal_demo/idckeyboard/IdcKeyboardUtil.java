/*
 * Replaces the system soft keyboard with an in-layout identity-card keyboard for chosen EditText
 * fields. The constructor binds the keyboard layout to the activity's keyboard_view and installs
 * the key listener, so the activity's content view must already be set. addIdcEditText stops the
 * system keyboard on a field and makes touch or focus call showKeyboard. showKeyboard records the
 * field as currentEditText, which the key listener edits, and uses a padding view plus a parent
 * scroll to keep the field above the keyboard; hideKeyboard removes the padding and hides the
 * keyboard.
 */
package com.gardetia.hoperun.intelligenceportal_demo.idckeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.gardetia.pukou.R;

import java.lang.reflect.Method;

public class IdcKeyboardUtil {
	private Activity myActivity;

	private IdcKeyboardView keyboardView;

	private IdcKeyboard keyboradIdentityCard;

	/**
	 * The field that key presses edit and whose layout changes drive the padding; each
	 * showKeyboard call replaces it.
	 */
	private EditText currentEditText;

	/**
	 * Blank view whose height is set to the overlap between the current field and the keyboard;
	 * its parent is scrolled by the same amount, so the parent must be a ViewGroup.
	 */
	private View keyboardPadding;

	/**
	 * Created lazily on the first showKeyboard call and then shared by every field.
	 */
	private View.OnLayoutChangeListener layoutChangeListener;
	
	public IdcKeyboardUtil(Activity activity) {
		myActivity = activity;
		keyboradIdentityCard = new IdcKeyboard(myActivity, R.xml.indentitycard_keyboard);
		
		keyboardView = (IdcKeyboardView) myActivity.findViewById(R.id.keyboard_view);
		
		keyboardPadding = myActivity.findViewById(R.id.keyboard_padding);
		
		keyboardView.setKeyboard(keyboradIdentityCard);
		keyboardView.setEnabled(true);
		keyboardView.setPreviewEnabled(false); // do not show key preview
		keyboardView.setOnKeyboardActionListener(listener);
	}

	/**
	 * make system keyboard disable.
	 */
	@SuppressLint("NewApi")
	public void disableSysKeyboard(EditText editText) {
		try {
			// On API 10 and lower the field's input type is cleared so no soft keyboard opens;
			// later versions keep the input type and instead hide the window's soft input and turn
			// off show-on-focus.
			if (Build.VERSION.SDK_INT <= 10) {
				editText.setInputType(InputType.TYPE_NULL);
			} else {
				myActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				try {
					// The method is looked up by reflection: setShowSoftInputOnFocus from API 16,
					// setSoftInputShownOnFocus on 11 to 15. A failed lookup is only printed, and
					// the window-level hide still applies.
					Method method = EditText.class.getMethod((Build.VERSION.SDK_INT >= 16) ? "setShowSoftInputOnFocus" : "setSoftInputShownOnFocus", new Class[] { boolean.class });
					method.setAccessible(true);
					method.invoke(editText, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * is idc keyboard showing
	 */
	public boolean isIdcKeyboardShowing() {
		return keyboardView.getVisibility() == View.VISIBLE;
	}

	protected void showPadding(int height) {
		// scrollBy is relative, so each call adds height to the parent's current scroll offset.
		keyboardPadding.getLayoutParams().height = height;
		keyboardPadding.setVisibility(View.VISIBLE);
		((ViewGroup) keyboardPadding.getParent()).scrollBy(0, height);
	}

	protected void hidePadding() {
		// Acts only while the padding is shown, and resets the parent's scroll to the top rather
		// than undoing only the last scrollBy.
		if(keyboardPadding.getVisibility() == View.VISIBLE) {		
			keyboardPadding.setVisibility(View.GONE);
			((ViewGroup) keyboardPadding.getParent()).scrollTo(0, 0);
		}
	}


	/**
	 * set the EditText with idc keboard
	 */
	public void addIdcEditText(EditText editText){
		disableSysKeyboard(editText);
		editText.setOnTouchListener(new View.OnTouchListener() {
			
			// Returning true consumes the touch, so the EditText's own touch handling (caret
			// placement, system keyboard) never runs; the caret is moved to the end of any text
			// instead.
			public boolean onTouch(View v, MotionEvent event) {
				showKeyboard((EditText) v);
				if(editText.getText().toString().length()>0){
					editText.setSelection(editText.getText().length());
					
				}
				return true;
			}
		});
		// A focus listener is added only if none is set; showKeyboard later replaces it with its
		// own anyway.
		if(editText.getOnFocusChangeListener() == null){
			editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						if(keyboardView.getVisibility() != View.VISIBLE){
							showKeyboard((EditText) v);
						}						
					}
				}
			});
		}
	}
	
	
	protected void updatePadding(EditText editText) {
		int[] editTextLocation = new int[2];
		editText.getLocationInWindow(editTextLocation);
		
		int[] keyboardViewLocation = new int[2];
		keyboardView.getLocationInWindow(keyboardViewLocation);
		
		// The y position at which the keyboard's top edge would sit if it were at the bottom of
		// the root view. Example: root 1920 and keyboard 600 give 1320; a field at y=1200 with
		// height 150 ends at 1350, so the padding is 30.
		int rootHeight = keyboardView.getRootView().getHeight() - keyboardView.getHeight();
		
		if(rootHeight < editTextLocation[1]+editText.getHeight()) {
			showPadding(editTextLocation[1] +editText.getHeight() - rootHeight);
		}
	}

	/**
	 * show idc keyboard
	 */
	public void showKeyboard(final EditText editText) {
		hideSysKeyBoard();

		// Losing focus while this field is current hides the keyboard at once. Any other focus
		// event, including gaining focus or losing it after another field became current, shows
		// the keyboard for this field if it is not visible.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus && currentEditText.equals(v)) {
					hideKeyboard(false);
				} else {
					if (keyboardView.getVisibility() != View.VISIBLE) {
						showKeyboard(editText);
					}
				}
			}
		});

		// Set before the shared layout listener is built and added, because that listener always
		// reads the latest current field.
		currentEditText = editText;
		if (layoutChangeListener == null) {
			layoutChangeListener = new View.OnLayoutChangeListener() {
				@Override
				public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
					// The handling runs 200 ms after a layout change. Padding is recomputed only
					// if the changed view is still the current field and the keyboard is visible.
					currentEditText.getHandler().postDelayed(new Runnable() {
						public void run() {
			                if(v.equals(currentEditText) && keyboardView.getVisibility() == View.VISIBLE) {
			                	updatePadding(currentEditText);
			                }
						}
					}, 200);
				}
			};
		}
		// one listener for all fields, added to each field once
		currentEditText.removeOnLayoutChangeListener(layoutChangeListener);
		currentEditText.addOnLayoutChangeListener(layoutChangeListener);

		// Padding is computed from the keyboard's height before it is made visible, which works
		// because hiding uses INVISIBLE and so keeps its measured size.
		updatePadding(editText);
		
		int visibility = keyboardView.getVisibility();

		if (visibility == View.GONE || visibility == View.INVISIBLE) {

			keyboardView.setVisibility(View.VISIBLE);
			// Slides in from one keyboard height below its resting place to 0 over 200 ms, and
			// only when it was hidden. fillAfter false leaves no transform once the slide ends.
			TranslateAnimation animation = new TranslateAnimation(0, 0, keyboardView.getHeight(), 0);
			animation.setFillAfter(false);
			animation.setDuration(200);

			keyboardView.startAnimation(animation);
		}
		// By this point the keyboard is visible, so the focus listener that these requests trigger
		// does not call showKeyboard again.
		currentEditText.requestFocus();
		currentEditText.requestFocusFromTouch();
	}

	/**
	 * With ifTouchOther true, the keyboard slides down for 200 ms and becomes INVISIBLE when the
	 * animation ends; with false, it hides immediately. Padding is removed first in both cases,
	 * even when the keyboard is already hidden.
	 */
	public void hideKeyboard(boolean ifTouchOther) {
		int visibility = keyboardView.getVisibility();
		hidePadding();
		if (visibility == View.VISIBLE) {
			if (ifTouchOther) {
				TranslateAnimation animation = new TranslateAnimation(0, 0, 0, keyboardView.getHeight());
				animation.setDuration(200);
				animation.setFillAfter(false);
				keyboardView.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						keyboardView.setVisibility(View.INVISIBLE);
					}
				});
			} else {
				keyboardView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * hide system keyboard
	 */
	public void hideSysKeyBoard() {
		InputMethodManager imm = (InputMethodManager) myActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen.
		imm.hideSoftInputFromWindow(myActivity.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Only onKey edits text; the swipe, press, release and text callbacks just print.
	 */
	private IdcKeyboardView.OnKeyboardActionListener listener = new IdcKeyboardView.OnKeyboardActionListener() {
		@Override
		public void swipeUp() {
			System.out.println("---swipeUp---");
		}

		@Override
		public void swipeRight() {
			System.out.println("---swipeRight---");
		}

		@Override
		public void swipeLeft() {
			System.out.println("---swipeLeft---");
		}

		@Override
		public void swipeDown() {
			System.out.println("---swipeDown---");
		}

		@Override
		public void onText(CharSequence text) {
			System.out.println("---onText---" + text);
		}

		@Override
		public void onRelease(int primaryCode) {
			System.out.println("---onRelease---" + primaryCode);
		}

		@Override
		public void onPress(int primaryCode) {
			System.out.println("---onPress---" + primaryCode);
		}

		@Override
		public void onKey(int primaryCode, int[] keyCodes) {

			System.out.println("---onkey---" + primaryCode + "||" + keyCodes.length);
			Editable editable = currentEditText.getText();

			int start = currentEditText.getSelectionStart();
			// DONE and CANCEL both hide with the slide-down animation. DELETE removes the
			// character before the caret if there is one. Any other code is cast to a char and
			// inserted at the selection start, so code 49 inserts '1' and any selected text stays
			// in place.
			if (primaryCode == Keyboard.KEYCODE_DONE) {
				hideKeyboard(true);
			} else if (primaryCode == Keyboard.KEYCODE_CANCEL) {
				hideKeyboard(true);
			} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (editable != null && editable.length() > 0) {
					if (start > 0) {
						editable.delete(start - 1, start);
					}
				}
			} else {
				char c = (char) primaryCode;
				editable.insert(start, Character.toString(c));
				Log.i("YUNCUNCHU", c+"|||"+Character.toString(c));
			}

		}

	};
}
