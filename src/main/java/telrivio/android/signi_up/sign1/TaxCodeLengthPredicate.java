package telrivio.android.signi_up.sign1;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class TaxCodeLengthPredicate<T, R> implements Function<T, R> {

    public static final TaxCodeLengthPredicate INSTANCE = new TaxCodeLengthPredicate();

    /**
     * Empty input is valid; otherwise the length must be exactly 16, so 15 or 17 characters fail.
     */
    public final boolean test(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "input");
        boolean valid = input.length()==0 ;
        if (input.length() == 16) {
            valid = true;
        }

        return valid;
    }

    @Override
    public Object apply(Object o) {
        return test((CharSequence) o);
    }
}
