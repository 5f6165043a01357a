package telrivio.android.signi_up.sign2;

import kotlin.jvm.internal.Intrinsics;

import telrivio.android.NetworkUtils;

/**
 * Maps typed text to its formatted form, which the presenter shows as the prefix.
 */
final class InputFormatter<T,R>  implements io.reactivex.functions.Function {

    public static final InputFormatter INSTANCE = new InputFormatter<>();

    public final String apply(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "input");
        return NetworkUtils.INSTANCE.formatInput(input.toString());
    }

    @Override
    public Object apply(Object o) {
        // The input must be a CharSequence; any other type throws ClassCastException.
        return apply((CharSequence) o);
    }
}
