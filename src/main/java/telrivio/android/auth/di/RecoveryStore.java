/*
 * Recovery submission and fetch calls, plus a get/set slot for the current recovery FormState.
 */
package telrivio.android.auth.di;

import io.reactivex.Single;

import java.util.Map;

import telrivio.android.data.response.FormState;
import telrivio.android.data.response.Response;

public interface RecoveryStore {
  Single<Response> requestRecovery(Map<String, String> map);

  FormState getRecovery();

  void setRecovery(FormState initRecovery);

  Single<FormState> fetchRecovery();
}
