/*
 * Declares an activity that adds nothing and inherits all behavior from UnityGameActivity.
 */
package org.telrorix.w;

import com.cznubu.UnityGameActivity;

public class AppActivity extends UnityGameActivity {
}
