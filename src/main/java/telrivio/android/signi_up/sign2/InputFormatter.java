package telrivio.android.signi_up.sign2;

import kotlin.jvm.internal.Intrinsics;

import telrivio.android.NetworkUtils;

/**
 * Maps the typed password to its format error, empty when there is none.
 */
final class InputFormatter<T,R>  implements io.reactivex.functions.Function {

    public static final InputFormatter INSTANCE = new InputFormatter<>();

    public final String apply(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return NetworkUtils.INSTANCE.formatPassword(input.toString());
    }

    @Override
    public Object apply(Object o) {
        // The input must be a CharSequence; any other type throws ClassCastException.
        return apply((CharSequence) o);
    }
}
