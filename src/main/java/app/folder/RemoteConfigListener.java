/*
 * On a successful Remote Config task, copies the SHOW_AD_IN_ADD_TEMPLATE string into results[0].
 * The caller's one-element array acts as an out-parameter, which the caller reads after the
 * callback has run.
 */
package app.folder;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigListener implements OnSuccessListener {
    public final String[] results;
    public final FirebaseRemoteConfig remoteConfig;

    public RemoteConfigListener(NavigationHelper navigationHelper, String[] results, FirebaseRemoteConfig remoteConfig) {
        this.results = results;
        this.remoteConfig = remoteConfig;
    }
    @Override
    public void onSuccess(Object object) {
        Boolean updated = (Boolean) object;
        String adFlag = remoteConfig.getString("SHOW_AD_IN_ADD_TEMPLATE");
        results[0] =adFlag;
    }
}
