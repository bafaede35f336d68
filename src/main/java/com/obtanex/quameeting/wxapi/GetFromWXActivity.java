/*
 * An activity with no members of its own; it only inherits the default Activity behaviour.
 */
package com.obtanex.quameeting.wxapi;

import android.app.Activity;

public class GetFromWXActivity  extends Activity {
}
