package telrivio.android.signi_up.sign2;

import f.r.c.g_2;

import telrivio.android.NetworkUtils;

/**
 * Maps typed text to its formatted form, which the presenter shows as the prefix.
 */
final class InputFormatter<T,R>  implements d.b.o.f_2 {

    public static final InputFormatter INSTANCE = new InputFormatter<>();

    public final String apply(CharSequence input) {
        g_2.b(input, "input");
        return NetworkUtils.INSTANCE.formatInput(input.toString());
    }

    @Override
    public Object apply(Object o) {
        // The input must be a CharSequence; any other type throws ClassCastException.
        return apply((CharSequence) o);
    }
}
