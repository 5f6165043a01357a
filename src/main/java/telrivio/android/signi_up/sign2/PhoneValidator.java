package telrivio.android.signi_up.sign2;

import kotlin.jvm.internal.Intrinsics;

import telrivio.android.NetworkUtils;

/**
 * Maps typed text to whether it is a valid phone number, for use as a stream mapping step.
 */
final class PhoneValidator<T,R>  implements io.reactivex.functions.Function<T, R> {

    public static final PhoneValidator INSTANCE = new PhoneValidator<>();

    public final boolean isValidPhone(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return NetworkUtils.INSTANCE.isValidPhone(input.toString());
    }

    @Override
    public Object apply(Object o) {
        // The input must be a CharSequence; any other type throws ClassCastException.
        return isValidPhone((CharSequence) o);
    }

}
