/*
 * RxJava mapping function, used through one shared instance, that turns the text of a field into
 * whether NetworkUtils.isValidPassword accepts it.
 */
package telrivio.android.recovery.reset_password_step;

import telrivio.android.NetworkUtils;

final class PasswordValidityMapper<T, R> implements io.reactivex.functions.Function<T, R> {
    public static final PasswordValidityMapper instance = new PasswordValidityMapper();

    public final boolean isValidPassword(CharSequence input) {
        return NetworkUtils.INSTANCE.isValidPassword(input.toString());
    }

    /**
     * The boolean result is boxed to a Boolean for the stream; a non-CharSequence input throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object it) {
        return isValidPassword((CharSequence) it);
    }

    PasswordValidityMapper() {
    }
}
