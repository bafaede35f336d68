/*
 * Title bar back handler for the privilege screen. When the host is MainActivity, it calls its
 * toggle method; in any other host the back action does nothing.
 */
package com.obtanex.ui.company;

import com.obtanex.common.widget.CompletionListener;
import com.obtanex.ui.MainActivity;

final class TitleBackClickListener implements CompletionListener {
	final CompPrivilegeFragment fragment;
	
    TitleBackClickListener (final CompPrivilegeFragment fragment) {
    	this.fragment = fragment;
    }
    
    @Override
    public void onComplete() {
        if (fragment.getActivity() instanceof MainActivity) {
            ((MainActivity)fragment.getActivity()).toggle();
        }
    }
}
