package com.pelnetro.wellapp.view;

/**
 * Interface for listening the ProgressBar changes 
 */
public interface OnProgressBarListener {
	
	/**
	 * Callback method to be invoked when progress bar value changed
	 * 
	 * @param progress A range of progress bar from 0-maxprogress
	 * @param maxprogress A range of max progress bar
	 */
	void onProgressChange(int progress, int maxprogress);
}
