package telrivio.android.signi_up.sign2;

import f.r.c.g_2;

import telrivio.android.NetworkUtils;

/**
 * Maps typed text to whether it is a valid email, for use as a stream mapping step.
 */
final class EmailValidator<T,R>  implements d.b.o.f_2<T, R> {

    public static final EmailValidator INSTANCE = new EmailValidator<>();

    public final boolean isValidEmail(CharSequence input) {
        g_2.b(input, "input");
        return NetworkUtils.INSTANCE.isValidEmail(input.toString());
    }

    @Override
    public Object apply(Object o) {
        // The input must be a CharSequence; any other type throws ClassCastException.
        return isValidEmail((CharSequence) o);
    }

}
