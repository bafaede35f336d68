/*
 * Ends the create-and-join screen when a task completes: inside MainActivity it calls toggle() on
 * that activity, and in any other host it finishes the host activity.
 */
package com.obtanex.ui.pegroup;

import com.obtanex.common.widget.CompletionListener;
import com.obtanex.ui.MainActivity;

final class BackNavigationListener implements CompletionListener {
  final PegroupCreateAndJoinFragment fragment;

  BackNavigationListener(final PegroupCreateAndJoinFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onComplete() {
    if (fragment.getActivity() instanceof MainActivity) {
      ((MainActivity)fragment.getActivity()).toggle();
    } else {
      fragment.getActivity().finish();
    }
  }
}
