package telrivio.android.signi_up.sign1;

import d.b.o.f_2;
import f.r.c.g_2;

final class SurnameLengthPredicate<T, R> implements f_2<T, R> {

    public static final SurnameLengthPredicate INSTANCE = new SurnameLengthPredicate();

    /**
     * Empty input is valid; otherwise more than 2 characters are needed, so "Li" fails and "Lee"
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
