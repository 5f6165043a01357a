package telrivio.android.auth.di;

import d.b.i_2;

import java.util.Map;

import telrivio.android.data.response.FormState;
import telrivio.android.data.response.Response;

public interface RecoveryStore {
  i_2<Response> requestRecovery(Map<String, String> map);

  /**
   * Returns the in-memory form state held by the store.
   */
  FormState getRecovery();

  void setRecovery(FormState initRecovery);

  i_2<FormState> fetchRecovery();
}
