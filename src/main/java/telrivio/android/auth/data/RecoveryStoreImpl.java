/*
 * Keeps the password-recovery form state in memory and passes recovery calls to the API service.
 * fetchRecovery and requestRecovery only return the service's Singles. getRecovery and setRecovery
 * read and replace a single FormState field.
 */
package telrivio.android.auth.data;

import io.reactivex.Single;

import java.util.Map;

import telrivio.android.auth.di.RecoveryStore;
import telrivio.android.data.response.FormState;
import telrivio.android.data.response.Response;
import telrivio.android.network.TelrivioApiService;

public final class RecoveryStoreImpl implements RecoveryStore {
  private final TelrivioApiService api;

  /**
   * Lives only in this instance and is not persisted, so a new store starts over with an empty
   * FormState.
   */
  private FormState recovery;

  @Override
  public Single<Response> requestRecovery(Map<String, String> map) {

    return api.submitForm(map);
  }

  @Override
  public FormState getRecovery() {
    return recovery;
  }

  @Override
  public void setRecovery(FormState initRecovery) {
    this.recovery = initRecovery;
  }

  @Override
  public Single<FormState> fetchRecovery() {
    return api.getPasswordResetInfo();
  }

  public RecoveryStoreImpl(TelrivioApiService telrivioApiService) {
    super();
    this.api = telrivioApiService;
    // Starts as a new FormState rather than null, so getRecovery never returns null unless
    // setRecovery is given null.
    this.recovery = new FormState();

  }
}
