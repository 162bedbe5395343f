/*
 * Base for the pages, with update and exit hooks that do nothing unless overridden.
 */
package com.soldetro.demo.custom;

import android.app.Fragment;
import android.os.Bundle;

public class BaseFragment extends Fragment {
	
	public void update(Bundle args) {}
	
	public void exit() {}

} // end class
