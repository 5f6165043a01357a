package telrivio.android.recovery.validation_step;

import d.b.i_2;
import telrivio.android.data.response.Response;

public interface ValidationModel {

    /**
     * Returns a stream that emits one Response for the given pin.
     */
    i_2<Response> validatePin(String pin);

}
