/*
 * Works with the recovery store for the first recovery step: it builds the request that starts a
 * password reset for a user id, and records an id in the stored form state for the next step. The
 * request runs on the io scheduler and is answered on the Android main thread.
 */
package telrivio.android.recovery.set_user_step;

import java.util.LinkedHashMap;
import java.util.Map;

import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.data.response.FormState;
import telrivio.android.data.response.Response;

public final class SetUserModelImpl implements SetUserModel {
    private final RecoveryStore repository;

    @Override
    public io.reactivex.Single<Response> requestUserRecovery(String id) {
        FormState formState = this.repository.getRecovery();
        // LinkedHashMap keeps the parameters in the order they are put here.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("task", "passwordreset.recuperaPassword");
        params.put("option", "com_wsinit");
        params.put("format", "raw");
        params.put("uid", id);
        // The stored form token is sent as a parameter name with the value "1".
        params.put(formState.getFormToken(), "1");
        io.reactivex.Single<Response> request = this.repository.requestRecovery(params).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        return request;
    }

    @Override
    public void saveUserId(String id) {
        // Reads the current form state, replaces its form value with the id and writes it back,
        // which is where ResetPasswordModelImpl later reads it.
        FormState recoveryState = this.repository.getRecovery();
        recoveryState.setFormValue(id);
        this.repository.setRecovery(recoveryState);
    }

    public SetUserModelImpl(RecoveryStore repository) {
        super();
        this.repository = repository;
    }
}
