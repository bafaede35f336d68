// Stand-in for the Linphone app's LinphoneUtils: the call list, caller pictures and the bandwidth check.
package org.linphone;

import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ImageView;

import java.util.List;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

public final class LinphoneUtils {

	public static List<LinphoneCall> getLinphoneCalls(LinphoneCore lc) {
		return lc.getCalls();
	}

	/** No address book lookup here: no picture. */
	public static Uri findUriPictureOfContactAndSetDisplayName(LinphoneAddress address, ContentResolver resolver) {
		return null;
	}

	public static void setImagePictureFromUri(Context context, ImageView view, Uri uri, int notFoundResource) {
		if (uri == null) {
			view.setImageResource(notFoundResource);
		} else {
			view.setImageURI(uri);
		}
	}

	/** Any connection but a mobile one counts as high bandwidth. */
	public static boolean isHighBandwidthConnection(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_MOBILE;
	}
}
