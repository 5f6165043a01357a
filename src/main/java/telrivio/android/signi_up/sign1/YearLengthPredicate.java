package telrivio.android.signi_up.sign1;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

final class YearLengthPredicate<T, R> implements Function<T, R> {

    public static final YearLengthPredicate INSTANCE = new YearLengthPredicate();

    /**
     * Empty input counts as valid so that no error shows before typing. Otherwise at least 4
     * characters are needed, so "199" fails and "1990" passes.
     */
    public final boolean test(CharSequence input) {
        Intrinsics.checkNotNullParameter((Object) input, "input");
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
