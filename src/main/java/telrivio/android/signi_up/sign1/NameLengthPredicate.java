package telrivio.android.signi_up.sign1;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class NameLengthPredicate<T, R> implements Function<T, R> {

    public static final NameLengthPredicate INSTANCE = new NameLengthPredicate();

    /**
     * Empty input is valid; otherwise at least 2 characters are needed, so "A" fails and "Al"
     * passes.
     */
    public final boolean test(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "input");
        boolean valid =input.length()==0 ;
        if (input.length() >= 2) {
            valid = true;
        }

        return valid;
    }

    @Override
    public Object apply(Object o) {
        return test((CharSequence) o);
    }
}
