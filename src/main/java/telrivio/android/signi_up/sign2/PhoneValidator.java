package telrivio.android.signi_up.sign2;

import f.r.c.g_2;

import telrivio.android.NetworkUtils;

/**
 * Maps typed text to whether it is a valid phone number, for use as a stream mapping step.
 */
final class PhoneValidator<T,R>  implements d.b.o.f_2<T, R> {

    public static final PhoneValidator INSTANCE = new PhoneValidator<>();

    public final boolean isValidPhone(CharSequence input) {
        g_2.b(input, "input");
        return NetworkUtils.INSTANCE.isValidPhone(input.toString());
    }

    @Override
    public Object apply(Object o) {
        // The input must be a CharSequence; any other type throws ClassCastException.
        return isValidPhone((CharSequence) o);
    }

}
