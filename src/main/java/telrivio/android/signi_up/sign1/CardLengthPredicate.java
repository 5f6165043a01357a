package telrivio.android.signi_up.sign1;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class CardLengthPredicate<T, R> implements Function<T, R> {

    public static final CardLengthPredicate INSTANCE = new CardLengthPredicate();

    /**
     * Empty input counts as valid so that no error shows before typing. Otherwise at least 4
     * characters are needed, so "123" fails and "1234" passes.
     */
    public final boolean test(CharSequence input) {
        Intrinsics.checkNotNullParameter(input, "input");
        boolean valid = input.length()==0 ;
        if (input.length() >=4) {
            valid = true;
        }

        return valid;
    }

    @Override
    public Object apply(Object o) {
        return test((CharSequence) o);
    }
}
