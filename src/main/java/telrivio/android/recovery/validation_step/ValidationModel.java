/*
 * Contract for checking a recovery PIN; the answer is one server Response.
 */
package telrivio.android.recovery.validation_step;

import io.reactivex.Single;
import telrivio.android.data.response.Response;

public interface ValidationModel {

    Single<Response> validatePin(String pin);

}
