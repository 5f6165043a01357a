/*
 * Contract for asking the server to start recovery for an id and keeping an id locally.
 */
package telrivio.android.recovery.set_user_step;

import telrivio.android.data.response.Response;

public interface SetUserModel {

    io.reactivex.Single<Response> requestUserRecovery(String id);

    void saveUserId(String id);
}
