package telrivio.android.signi_up.sign1;

import d.b.o.f_2;
import f.r.c.g_2;

final class NameLengthPredicate<T, R> implements f_2<T, R> {

    public static final NameLengthPredicate INSTANCE = new NameLengthPredicate();

    /**
     * Empty input is valid; otherwise more than 2 characters are needed, so "Al" fails and "Ann"
     * passes.
     */
    public final boolean test(CharSequence input) {
        g_2.b((Object) input, "input");
        boolean valid =input.length()==0 ;
        if (input.length() > 2) {
            valid = true;
        }

        return valid;
    }

    @Override
    public Object apply(Object o) {
        return test((CharSequence) o);
    }
}
