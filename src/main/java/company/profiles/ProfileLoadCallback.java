/*
 * Delivers the result of a ProfileLoader download after the merge finishes. It returns the cached
 * profile under the loader's name or, when no profile has that key, the profile owning a contact
 * whose phone equals the name. When neither is found, the loader's callback is not called.
 */
package company.profiles;

import org.fenberex.dialmyapp.util.ITypedCallback;

class ProfileLoadCallback extends ITypedCallback{

    private final ProfileLoader profileLoader;

    ProfileLoadCallback(ProfileLoader profileLoader) {
        this.profileLoader = profileLoader;
    }

    @Override
    public void onSucceed(Object o) {
        if (profileLoader.cache.getProfile2(profileLoader.profileName) == null){
            ProfileAction action = profileLoader.cache.getPhone(profileLoader.profileName);
            if (action!=null){
                profileLoader.callback.onSucceed(action.profile2);
            }
        } else {
            profileLoader.callback.onSucceed(profileLoader.cache.getProfile2(profileLoader.profileName));
        }
        profileLoader.cache.manager.i("successfully processed " + profileLoader.profileName);
    }
}
