/*
 * RxJava mapping function, used through one shared instance, that turns the text of a field into
 * the String given by NetworkUtils.formatPassword.
 */
package telrivio.android.recovery.reset_password_step;

import telrivio.android.NetworkUtils;

final class PasswordFormatter<T, R> implements io.reactivex.functions.Function {
    public static final PasswordFormatter instance = new PasswordFormatter();

    public final String apply(CharSequence input) {
        return NetworkUtils.INSTANCE.formatPassword(input.toString());
    }

    /**
     * Entry point RxJava calls; the cast throws ClassCastException for anything that is not a
     * CharSequence.
     */
    @Override
    public Object apply(Object it) {
        return apply((CharSequence) it);
    }

    PasswordFormatter() {
    }
}
