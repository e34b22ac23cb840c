package com.gardetia.hoperun.intelligenceportal.components.taptwo;

/**
 * Flow indicator is used to show the current status of
 * ViewFlow.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	/**
	 * Set the current ViewFlow.
	 * 
	 * @param view
	 */
	public void setViewFlow(ViewFlow view);
	
	/**
	 * Be called when the ViewFlow is scrolling.
	 * 
	 * @param h Current horizontal scroll origin.
	 * @param v Current vertical scroll origin.
	 * @param oldh Original horizontal scroll origin.
	 * @param oldv Original vertical scroll origin.
	 */
	public void onScrolled(int h, int v, int oldh, int oldv); 
}
