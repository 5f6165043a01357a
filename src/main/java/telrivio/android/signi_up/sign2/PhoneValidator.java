package telrivio.android.signi_up.sign2;

import kotlin.jvm.internal.Intrinsics;

import telrivio.android.NetworkUtils;

/**
 * Maps the typed repeat password to whether it is empty or follows the password rule.
 */
final class PhoneValidator<T,R>  implements io.reactivex.functions.Function<T, R> {

    public static final PhoneValidator INSTANCE = new PhoneValidator<>();

    public final boolean isValidPassword(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return input.length() == 0 || NetworkUtils.INSTANCE.isValidPassword(input.toString());
    }

    @Override
    public Object apply(Object o) {
        // The input must be a CharSequence; any other type throws ClassCastException.
        return isValidPassword((CharSequence) o);
    }

}
